/*
 * Shows cities grouped by state and filters them through a CityStateFilter. The constructor gives
 * the catalog only to the filter, so rows appear once a filter pass or setData supplies data. The
 * filter's publishResults then calls setData with the narrowed groups.
 */
package org.zenmetix.locationsetterscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateAndCityAdapter extends ExpandableJsonArrayListAdapter implements Filterable {


    public static final String TAG = StateAndCityAdapter.class.getSimpleName();
    private final CityStateFilter mFilter;
    private final Context context;

    public StateAndCityAdapter(final Context context, final int viewResId, final JSONObject citiesByState,
                               final JSONArray states) {
        super(context, viewResId);
        this.context = context;
        mFilter = new CityStateFilter(citiesByState, states, this, context);
    }


    @NonNull
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // The context must be a LocationSetterActivity, because its inflater creates new rows.
            view = ((LocationSetterActivity) context).getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        final TextView tv = view.findViewById(android.R.id.text1);
        tv.setTextColor(context.getResources().getColor(android.R.color.black));
        JSONObject jsonObject = (JSONObject) getChild(groupPosition, childPosition);
        if (jsonObject != null) {
            try {
                String stateAbbr;
                try {
                    stateAbbr = jsonObject.getString("stateAbbr");
                } catch (JSONException e) {
                    // "stateName" is read only when "state" is missing too; without either the
                    // row shows "Location Unknown".
                    stateAbbr = jsonObject.has("state") ? jsonObject.getString("state") : jsonObject.getString("stateName");
                }
                // Rows that carry a distance read as city and state; for example, {city: Austin,
                // stateAbbr: TX, distance: 3} shows "Austin, TX". Other rows show only the city.
                if (jsonObject.has("distance")) {
                    tv.setText(String.format("%s, %s", jsonObject.getString("city"), stateAbbr));
                } else {
                    tv.setText(jsonObject.getString("city"));
                }
            } catch (final JSONException e) {
                // A null child skips all of this and leaves a recycled row's old text in place.
                tv.setText("Location Unknown");
            }
        }

        return view;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Changes only what the filter reads on its next pass; the groups on screen stay until
     * filtering runs again.
     */
    public void setFilter(JSONObject citiesByState, JSONArray states) {
        mFilter.setOriginalCitiesByState(citiesByState);
        mFilter.setOriginalStates(states);
    }
}
