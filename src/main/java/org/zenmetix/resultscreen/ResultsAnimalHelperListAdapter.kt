/*
 * Feeds an expandable list with three fixed groups at positions 0, 1 and 2: top results,
 * resources, then additional results. Callers fill the two result groups through addDataToGroup,
 * fill the resources group through setResourceData, and use setShowAnimalTypes to choose which
 * text leads each result row. Each child row is inflated fresh from one layout and filled
 * according to its group. The resource row whose title matches the resources string opens
 * ResourceHtmlActivity when clicked. Observer registration is a no-op, so data changes are never
 * announced through this adapter.
 */
package org.zenmetix.resultscreen

import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.TextView
import androidx.core.text.HtmlCompat
import kotlin.math.roundToLong
import kotlinx.android.synthetic.main.result_list_item.view.*
import org.zenmetix.ApplicationContext
import org.zenmetix.R
import org.zenmetix.kutils.getDistance
import org.zenmetix.locationdata.State
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.ResourceEntry
import org.zenmetix.util.kt.isNotNullOrEmpty
import org.zenmetix.util.kt.punctuateAsSentence
import org.zenmetix.web.ResourceHtmlActivity

/**
 * Both result lists default to new empty lists; a list passed in here is cleared and refilled in
 * place by addDataToGroup.
 */
class ResultsAnimalHelperListAdapter (
        private val mContext: Context,
        private val mTopData: MutableList<AnimalHelper> = ArrayList(),
        private val mAdditionalData: MutableList<AnimalHelper> = ArrayList()
) : ExpandableListAdapter {
    /**
     * Replaced by reference in setResourceData and empty until then; only getChild,
     * getChildrenCount and getChildView read it.
     */
    private var mResourceData: List<ResourceEntry> = ArrayList()
    /**
     * When true, result rows show the animal types on the first line and move the helper's name to
     * the second.
     */
    private var mShowAnimalTypes: Boolean = false

    companion object {
        const val TOP_GROUP = 0
        const val RESOURCES_GROUP = 1
        const val ADDITIONAL_GROUP = 2
    }

    /**
     * Replaces the whole contents of the top or additional list; any other position,
     * RESOURCES_GROUP included, is ignored.
     */
    fun addDataToGroup(groupPosition: Int, data: List<AnimalHelper>) {
        when (groupPosition) {
            TOP_GROUP -> {
                mTopData.clear()
                mTopData.addAll(data)
            }
            ADDITIONAL_GROUP -> {
                mAdditionalData.clear()
                mAdditionalData.addAll(data)
            }
        }
    }

    /**
     * Indexes directly into the group's list, so a childPosition past its size throws; a position
     * outside the three groups gives null.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? = when (groupPosition) {
        // results
        TOP_GROUP -> mTopData[childPosition]
        RESOURCES_GROUP -> mResourceData[childPosition]
        ADDITIONAL_GROUP -> mAdditionalData[childPosition]
        else -> null
    }

    /**
     * Resource rows use their negated position as id, so child 2 gets -2; result rows use the
     * helper's own id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = when (groupPosition) {
        RESOURCES_GROUP -> -childPosition.toLong()
        else -> (getChild(groupPosition, childPosition) as AnimalHelper).id
    }

    /**
     * Sizes are read live from the lists, so they reflect addDataToGroup and setResourceData right
     * away.
     */
    override fun getChildrenCount(groupPosition: Int): Int = when (groupPosition) {
        // results
        TOP_GROUP -> mTopData.size
        RESOURCES_GROUP -> mResourceData.size
        ADDITIONAL_GROUP -> mAdditionalData.size
        else -> 0
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup?): View? {
        // convertView is never reused; each call inflates a new row, handing parent over only for
        // layout params.
        val rowView = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.result_list_item, parent, false)
        when (groupPosition) {
            // results
            TOP_GROUP, ADDITIONAL_GROUP -> { // standard list item
                val animalHelper: AnimalHelper = getChild(groupPosition, childPosition) as AnimalHelper
                val resultName = rowView.findViewById<TextView>(R.id.primary_text)
                val animalTypes = rowView.findViewById<TextView>(R.id.secondary_text)
                // The distance is measured from the app's current location and shown only when the
                // helper allows its address and the value is positive; otherwise the distance view
                // is hidden.
                val miles = getDistance(animalHelper.location, ApplicationContext.location)
                if (animalHelper.displayAddress && miles > 0) {
                    // The choice goes by the rounded value: 1.4 rounds to 1 and takes the one-unit
                    // string, while 1.6 rounds to 2 and passes the unrounded value into the
                    // format.
                    val distanceText = if (miles.roundToLong() == 1L)  // singular
                        mContext.getString(R.string.distance_format_one)
                    else  // plural
                        mContext.getString(R.string.distance_format, miles)
                    rowView.findViewById<TextView>(R.id.distance).text = distanceText
                } else rowView.findViewById<View>(R.id.distance).visibility = View.GONE

                // The closed and after-hours strings are parsed as HTML; the after-hours string is
                // filled with the helper's after-hours phone, and the open string with today's
                // hours.
                rowView.availability_text.text = when (animalHelper.currentAvailability) {
                    AnimalHelper.Availability.TWENTY_FOUR_SEVEN -> mContext.getString(R.string.avail_24_7)
                    AnimalHelper.Availability.CLOSED -> HtmlCompat.fromHtml(mContext.getString(R.string.avail_closed), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    AnimalHelper.Availability.OPEN -> mContext.getString(R.string.avail_open, animalHelper.hoursForToday)
                    AnimalHelper.Availability.AFTER_HOURS -> HtmlCompat.fromHtml(mContext.getString(R.string.avail_after_hours, animalHelper.afterHoursPhone), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    AnimalHelper.Availability.UNKNOWN -> mContext.getString(R.string.avail_unknown)
                }

                // With types leading, the secondary line holds the name and is made visible;
                // otherwise it holds the types, plus notes when present.
                if (mShowAnimalTypes) { // need animal types in main headline
                    if (animalHelper.animalType.isNotNullOrEmpty()) {
                        resultName.text = mContext.getString(R.string.animal_types_string_format, animalHelper.animalTypesString.punctuateAsSentence())
                    } else {
                        resultName.text = mContext.getString(R.string.animal_info_not_available)
                    }
                    animalTypes.text = animalHelper.name
                    animalTypes.visibility = View.VISIBLE
                } else {
                    resultName.text = animalHelper.name
                    if (animalHelper.animalType.isNotNullOrEmpty()) {
                        // Comparing with true treats null notes the same as empty ones.
                        if (animalHelper.animalNotes?.isNotEmpty() == true) {
                            animalTypes.text = mContext.getString(R.string.animal_types_string_format_with_notes, animalHelper.animalTypesString.punctuateAsSentence(),
                                    animalHelper.animalNotes?.let { it.punctuateAsSentence() })
                        } else {
                            animalTypes.text = mContext.getString(R.string.animal_types_string_format, animalHelper.animalTypesString.punctuateAsSentence())
                        }
                    } else animalTypes.text = mContext.getString(R.string.animal_info_not_available)
                }

                val addressText = rowView.findViewById<TextView>(R.id.location_text)
                // Looks up the state from the app's current address. When its abbreviation differs
                // from the helper's state and the helper is not an agency, trimIndent drops the
                // raw string's blank first and last lines, which leaves a newline followed by the
                // warning text.
                val locMatch = State.valueOfName(ApplicationContext.address?.adminArea)
                val stateWarn = if ((locMatch.abbreviation != animalHelper.state) && !animalHelper.isAgency) {
                    """

                        ${mContext.getText(R.string.share_other_state_warn_plain)}
                        """.trimIndent()
                } else {
                    ""
                }
                addressText.text = animalHelper.getCityCountyStateCountry(mContext) + stateWarn
            }
            // resources
            RESOURCES_GROUP -> {
                if (mResourceData.size >= childPosition) {
                    val title = mResourceData[childPosition]?.mTitle
                    rowView.findViewById<TextView>(R.id.primary_text).text = title
                    // Only the row whose title equals the resources string gets a click handler;
                    // the other resource rows just show their title.
                    if (mContext.getString(R.string.resources) == title) {
                        rowView.setOnClickListener { onResourcesClick() }
                    }
                    // Hides the views that only result rows use, so a resource row shows its title
                    // alone.
                    rowView.secondary_text.visibility = View.GONE
                    rowView.availability_text.visibility = View.GONE
                    rowView.distance.visibility = View.GONE
                    rowView.location_text.visibility = View.GONE
                }
            }
        }
        return rowView
    }

    /**
     * Because of CLEAR_TOP with SINGLE_TOP, an instance already in the task is brought forward and
     * given the intent, and the activities above it are cleared. The intent carries the analytics
     * resource name and a flag that asks for resource analytics to be sent.
     */
    private fun onResourcesClick() {
        val intent = Intent(mContext, ResourceHtmlActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("RESOURCE_NAME", mContext.getString(R.string.resource_text_analytics))
            putExtra("SHOULD_SEND_RESOURCE_ANALYTICS", true)
        }
        mContext.startActivity(intent)
    }

    /**
     * Group ids equal positions 0 to 2, because the three groups never change order.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    // The high bit marks a child, the group id fills the next 31 bits and the child id the low 32.
    override fun getCombinedChildId(groupId: Long, childId: Long): Long =
        Long.MIN_VALUE or ((groupId and 0x7FFFFFFF) shl 32) or (childId and 0xFFFFFFFFL)

    override fun hasStableIds(): Boolean = true

    /**
     * Group ids pass through unchanged with the high bit clear, which keeps them apart from
     * combined child ids, where that bit is always set.
     */
    override fun getCombinedGroupId(groupId: Long): Long = groupId

    /**
     * Empty only when both result lists are empty; resource entries are not counted.
     */
    override fun isEmpty(): Boolean = mTopData.isEmpty() && mAdditionalData.isEmpty()

    /**
     * Observers are neither stored nor notified.
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver) {}

    override fun areAllItemsEnabled(): Boolean = true

    /**
     * The resources group has no group object and returns null.
     */
    override fun getGroup(groupPosition: Int): Any? = when (groupPosition) {
        //results
        TOP_GROUP -> mTopData
        ADDITIONAL_GROUP -> mAdditionalData
        // resources
        else -> null
    }

    override fun onGroupExpanded(groupPosition: Int) {}

    /**
     * Fixed at three, so every header is built even when its group has no children.
     */
    override fun getGroupCount(): Int = 3

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so layout params from the header XML are not applied; a new
        // header is inflated on each call.
        val view = inflater.inflate(R.layout.list_header, null, false)
        val stringResource: Int = when (groupPosition) {
            TOP_GROUP -> R.string.top_results
            ADDITIONAL_GROUP -> R.string.additional_results
            RESOURCES_GROUP -> R.string.more_info
            else -> 0
        }
        view.findViewById<TextView>(R.id.text1).text = mContext.getString(stringResource)
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun registerDataSetObserver(observer: DataSetObserver) {}

    override fun onGroupCollapsed(groupPosition: Int) {}

    fun setResourceData(resourceData: List<ResourceEntry>) {
        mResourceData = resourceData
    }

    /**
     * Applies only to rows built afterwards; rows already on screen keep their text.
     */
    fun setShowAnimalTypes(showAnimalTypes: Boolean) {
        mShowAnimalTypes = showAnimalTypes
    }
}
