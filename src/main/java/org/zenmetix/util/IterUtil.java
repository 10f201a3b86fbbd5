/*
 * Joins strings with a separator through Android's TextUtils.join.
 */
package org.zenmetix.util;

import android.text.TextUtils;

import java.util.List;

public class IterUtil {

	public static String join(String joinString, List<String> items) {
		return TextUtils.join(joinString, items);
	}
}
