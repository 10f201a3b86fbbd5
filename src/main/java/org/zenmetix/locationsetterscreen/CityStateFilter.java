/*
 * Narrows a catalog of cities grouped by state to those matching a typed query and hands the
 * result to a StateAndCityAdapter. performFiltering builds a new state-to-cities JSONObject and a
 * JSONArray of state names in catalog order. For queries longer than two characters it also starts
 * a geocoder lookup, whose addresses are stored in mPlaceMarks and merged into filtering passes.
 * publishResults unpacks the two-element result and calls setData on the adapter. The setters swap
 * the catalog read by the next pass.
 */
package org.zenmetix.locationsetterscreen;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Filter;

import java.util.List;

import org.zenmetix.locationdata.GeocoderQuery;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityStateFilter extends Filter {
    public static final String TAG = CityStateFilter.class.getSimpleName();
    private final StateAndCityAdapter mAdapter;
    private final Context context;
    private JSONObject mOriginalCitiesByState;
    private JSONArray mOriginalStates;
    private JSONArray mPlaceMarks;

    public CityStateFilter(JSONObject citiesByState, JSONArray states, StateAndCityAdapter adapter, Context context) {
        mOriginalCitiesByState = citiesByState;
        mOriginalStates = states;
        mAdapter = adapter;
        this.context = context;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        final String filterPattern = constraint.toString().toLowerCase();
        // An empty query returns the untouched catalog.
        if (TextUtils.isEmpty(constraint)) {
            results.values = new Object[]{mOriginalCitiesByState, mOriginalStates};
            results.count = 2;
            return results;
        }
        JSONObject newCitiesByState = new JSONObject();
        JSONArray newStates = new JSONArray();
        for (int i = 0; i < mOriginalStates.length(); i++) {
            try {
                String stateName = mOriginalStates.getString(i);
                JSONArray cities = mOriginalCitiesByState.getJSONArray(stateName);
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    String cityName = city.getString("city").toLowerCase();
                    String zipcode = city.getString("zipcode");
                    // A city is kept when its lowercased name contains the query, its zip code
                    // starts with the query, or its state name contains it. For example, "ban"
                    // keeps Albany, and "12" keeps zip 12345 but not 91203. A query that matches a
                    // state keeps all of that state's cities.
                    if (cityName.contains(filterPattern) || zipcode.startsWith(filterPattern) ||
                            stateName.toLowerCase().contains(filterPattern)) {
                        JSONArray stateCities;
                        // A state is appended to newStates on its first match, so groups keep the
                        // catalog's state order.
                        if (newCitiesByState.has(stateName)) {
                            stateCities = newCitiesByState.getJSONArray(stateName);
                        } else {
                            newStates.put(stateName);
                            stateCities = new JSONArray();
                            newCitiesByState.put(stateName, stateCities);
                        }
                        stateCities.put(city);
                    }
                }
            } catch (JSONException e) {
                // A malformed state entry is logged and its remaining cities skipped; cities
                // already added for that state stay in the result.
                Log.e(TAG, "performFiltering: ", e);
            }
        }
        if (filterPattern.length() > 2) {
            // The lookup runs on its own thread and fills mPlaceMarks later. The merge below
            // therefore reads whatever an earlier lookup left there, possibly for a different
            // query.
            performAddressLookup(filterPattern);
            if (mPlaceMarks != null && mPlaceMarks.length() > 0) {
                for (int i = 0; i < mPlaceMarks.length(); i++) {
                    try {
                        JSONObject place = mPlaceMarks.getJSONObject(i);

                        String stateName = place.getString("stateName");
                        // A placemark whose address had no locality, state or postal code lacks
                        // that key, because put with a null value removes it. getString then
                        // throws, and the entry is skipped.
                        String cityName = place.getString("city").toLowerCase();
                        String zipcode = place.getString("zipcode");
                        // Geocoder results are held to the same matching rule as catalog cities
                        // before they are merged.
                        if (cityName.contains(filterPattern) || zipcode.startsWith(filterPattern) ||
                                stateName.toLowerCase().contains(filterPattern)) {
                            JSONArray stateCities;
                            if (newCitiesByState.has(stateName)) {
                                stateCities = newCitiesByState.getJSONArray(stateName);
                            } else {
                                newStates.put(stateName);
                                stateCities = new JSONArray();
                                newCitiesByState.put(stateName, stateCities);
                            }
                            // A placemark is dropped when its state already lists a city with the
                            // same lowercased name, whether from the catalog or from an earlier
                            // placemark.
                            boolean exists = false;
                            for (int j = 0; j < stateCities.length(); j++) {
                                if (stateCities.getJSONObject(j).getString("city").toLowerCase().equals(cityName)) {
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                stateCities.put(place);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "performFiltering: ", e);
                    }
                }
            }
        }

        // Both return paths set count to 2; publishResults ignores any result with a smaller
        // count.
        results.values = new Object[]{newCitiesByState, newStates};
        results.count = 2;
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence,
                               FilterResults filterResults) {
        if (filterResults.count < 2) {
            return;
        }
        Object[] array = (Object[]) filterResults.values;
        final JSONObject citiesByStateFilter = (JSONObject) array[0];
        final JSONArray statesFilter = (JSONArray) array[1];
        mAdapter.setData(citiesByStateFilter, statesFilter);
    }

    private void performAddressLookup(String searchString) {
        final GeocoderQuery geocoderQuery = new GeocoderQuery(context, new GeocoderQuery.GeocoderListener() {
            @Override
            public void onGeocodeError(String location, Exception error) {
                Log.e(TAG, String.format("onGeocodeError: %s Could not find %s", error, location));
            }

            @Override
            public void onGeocodeResults(String location, List<Address> addresses) {
                // An empty answer leaves mPlaceMarks holding the previous list.
                if (addresses.size() > 0) {
                    mPlaceMarks = new JSONArray();
                    for (Address address : addresses) {
                        JSONObject place = new JSONObject();
                        try {
                            // These keys mirror the catalog's city objects, so the same matching
                            // and child view apply; stateAbbr takes the first address line.
                            place.put("stateName", address.getAdminArea());
                            place.put("stateAbbr", address.getAddressLine(0));
                            place.put("city", address.getLocality());
                            place.put("zipcode", address.getPostalCode());
                            place.put("latitude", address.getLatitude());
                            place.put("longitude", address.getLongitude());
                            mPlaceMarks.put(place);
                        } catch (JSONException e) {
                            Log.e(TAG, "onGeocodeResults: ", e);
                        }
                    }
                }
            }
        });
        geocoderQuery.execute(searchString);
    }

    public void setOriginalCitiesByState(JSONObject mOriginalCitiesByState) {
        this.mOriginalCitiesByState = mOriginalCitiesByState;
    }

    public void setOriginalStates(JSONArray mOriginalStates) {
        this.mOriginalStates = mOriginalStates;
    }
}
