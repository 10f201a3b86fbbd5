/*
 * Static helpers that read the app's version from the package manager and compare it with a code
 * kept in default shared preferences. They also format the date, the time and address lines, and
 * convert metres to yards. The version helpers chain together: isNewerVersion calls both version
 * readers, and the current-code reader falls back to the stored code.
 */
package org.zenmetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {

	public static final double METRES_TO_YARDS = 1.0936133;

	public static final long MSECS_IN_24_HOURS = 24 * 60 * 60 * 1000;

	/**
	 * Maps state names, spelled as they are written in the static block, to two-letter codes.
	 */
	private static final HashMap<String, String> STATES;

	public static final String PREVIOUS_VERSION_CODE = "previousVersionCode";

	static {
		STATES = new HashMap<String, String>();
		STATES.put("Arizona", "AZ");
		STATES.put("Colorado", "CO");
		STATES.put("Kansas", "KS");
		STATES.put("Nebrasks", "NE");
		STATES.put("New Mexico", "NM");
		STATES.put("Oklahoma", "OK");
		STATES.put("Utah", "UT");
		STATES.put("Wyoming", "WY");
	}

	/**
	 * Returns the manifest versionName, or "Latest" when the lookup of this package fails.
	 */
	public static String getAppVersionName(Context context) {

		String versionName = "Latest";
		try {

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getCurrentAppVersionCode(Context context) {

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The fallback makes the current and previous codes equal, so isNewerVersion then returns
		// false.
		return getPreviousAppVersionCode(context);
	}

	public static int getPreviousAppVersionCode(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Returns 0 when the key has never been written, so isNewerVersion reports true for any
		// positive version code.
		return prefs.getInt(Utils.PREVIOUS_VERSION_CODE, 0);
	}

	public static Boolean isNewerVersion(Context context) {
		int current = getCurrentAppVersionCode(context);
		int previous = getPreviousAppVersionCode(context);

		return previous < current;
	}

	public static int getImageResourceForName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String joinAddressLines(Address address, String joinString) {
		if (address == null) {
			return "";
		} else {
			List<String> addressLines = new ArrayList<String>();
			int maxIndex = address.getMaxAddressLineIndex();
			// The index is inclusive, hence <=. getMaxAddressLineIndex returns -1 when there are
			// no lines, which leaves the list empty.
			for (int i = 0; i <= maxIndex; i++) {
				addressLines.add(address.getAddressLine(i));
			}
			return IterUtil.join(joinString, addressLines);
		}
	}

	public static String getTodaysDate() {
		DateFormat dateFormat = DateFormat.getDateInstance();
		return dateFormat.format(new Date());
	}

	public static String getTimeOfDay() {
		// Gives 12-hour time with no leading zero on the hour, e.g. 9:05 PM, with the AM/PM text
		// taken from the default locale.
		String pattern = "h:mm a";
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(new Date());
	}

	public static double metresToYards(double metres) {
		// Example: 100 metres times 1.0936133 gives 109.36133 yards.
		return metres * METRES_TO_YARDS;
	}

}
