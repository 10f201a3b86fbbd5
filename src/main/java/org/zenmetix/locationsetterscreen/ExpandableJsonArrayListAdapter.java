/*
 * Adapts a JSONObject that maps group names to JSON arrays for an expandable list, with mKeys
 * giving the group order. A group is fetched by looking up its name from mKeys in mData, and a
 * child by its index in that array. A missing key or index yields null or a zero count instead of
 * throwing. Subclasses draw the children, while each group shows its name in android.R.id.text1.
 * setData swaps both structures and notifies every registered observer.
 */
package org.zenmetix.locationsetterscreen;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExpandableJsonArrayListAdapter implements ExpandableListAdapter {

    /**
     * Notified in registration order by notifyDataSetChanged.
     */
    private final List<DataSetObserver> mObservers;
    protected JSONObject mData;
    protected JSONArray mKeys;
    protected int mGroupResourceId;
    protected Context mContext;

    public ExpandableJsonArrayListAdapter(final Context context, final int viewResId) {
        mObservers = new ArrayList<>();
        mContext = context;
        mGroupResourceId = viewResId;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        final JSONArray groupValues = (JSONArray) getGroup(groupPosition);
        if (groupValues == null || childPosition >= groupValues.length()) {
            return null;
        }
        try {
            return groupValues.get(childPosition);
        } catch (final JSONException e) {
            return null;
        }
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Every child id is 0 and hasStableIds is false, so ids carry no identity.
        return 0;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                      ViewGroup parent);

    @Override
    public int getChildrenCount(final int groupPosition) {
        final JSONArray groupValues = (JSONArray) getGroup(groupPosition);
        return groupValues != null ? groupValues.length() : 0;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * mKeys must be set through setData first. A name missing from mData, or an index past the end
     * of mKeys, returns null.
     */
    @Override
    public Object getGroup(final int groupPosition) {
        try {
            final String key = mKeys.getString(groupPosition);
            return mData.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        // Zero before setData, which also makes isEmpty true.
        return mKeys == null ? 0 : mKeys.length();
    }


    @Override
    public long getGroupId(int pos) {
        return pos;
    }

    @Override
    public View getGroupView(final int position, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {
        View view;
        final LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflated without a parent, so the root layout parameters of the group layout are not
            // applied.
            view = li.inflate(mGroupResourceId, null, false);
        }
        // The group layout must contain a TextView with the id android.R.id.text1.
        final TextView tv = view.findViewById(android.R.id.text1);
        try {
            tv.setText(mKeys.getString(position));
        } catch (JSONException e) {
            tv.setText("");
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return getGroupCount() == 0;
    }

    public void notifyDataSetChanged() {
        for (final DataSetObserver ob : mObservers) {
            ob.onChanged();
        }
    }

    public void notifyDataSetInvalidated() {
        // Observers receive onChanged here too, never onInvalidated.
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(final int groupPosition) {
        // Do nothing.
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        // Do nothing.
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        mObservers.add(observer);
    }

    /**
     * Data and keys are replaced together; a key that names no array in data gives a group with no
     * children.
     */
    public void setData(final JSONObject data, final JSONArray keys) {
        mData = data;
        mKeys = keys;
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        mObservers.remove(observer);
    }
}
