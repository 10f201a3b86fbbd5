/*
 * Shows a filterable, expandable list of cities grouped by state and returns the tapped city to
 * the caller. Each time the screen resumes, it fetches the cities as a JSON array from the
 * repository on the lifecycle scope and sorts them by their "state" value. It then groups them
 * into an ordered array of state names plus a JSONObject that maps each state to its cities. That
 * pair goes to the adapter both as filter source and as displayed data, while text typed in the
 * filter field is handed to the adapter's filter. Tapping a city puts its JSONObject into the
 * result intent as text and closes the activity.
 */
package org.zenmetix.locationsetterscreen

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import kotlinx.coroutines.launch

import org.zenmetix.R
import org.zenmetix.repository.HelperDataRepository
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class LocationSetterActivity : AppCompatActivity() {
    // Views
    private var mList: ExpandableListView? = null

    // Adapter
    private var mAdapter: StateAndCityAdapter? = null

    // Data
    private var mOriginalCitiesByState: JSONObject? = null
    private var mOriginalStates: JSONArray? = null

    // Location
    private var mLocation: Location? = null
    /**
     * Resolved from Koin when the activity object is constructed, so it is ready before onCreate
     * runs.
     */
    private val repository: HelperDataRepository = KoinJavaComponent.get(
        HelperDataRepository::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_setter)
        val actionBar = getSupportActionBar()

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // The list may be absent from the layout; each later use of mList is null-checked.
        mList = findViewById<View>(R.id.list) as ExpandableListView?
        if (mList != null) {
            mList!!.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(
                    parent: ExpandableListView?,
                    v: View?,
                    groupPosition: Int,
                    childPosition: Int,
                    id: Long,
                ): Boolean {
                    // The child is cast straight to JSONObject and sent back as its JSON text
                    // under the manual_location extra, with RESULT_OK, before this activity
                    // finishes.
                    val jo = mAdapter?.getChild(groupPosition, childPosition) as JSONObject
                    val data = Intent()
                    val serializedData = jo.toString()
                    data.putExtra("org.zenmetix.extra.manual_location", serializedData)

                    setResult(RESULT_OK, data)
                    finish()
                    return true
                }
            })
        }
        // Built before any data is loaded, so the adapter starts with the still-null original
        // fields; setFilter and setData fill it once initData has fetched the cities.
        mAdapter = StateAndCityAdapter(
            this,
            R.layout.state_header,
            mOriginalCitiesByState,
            mOriginalStates
        )


        val editFilter = findViewById<View>(R.id.filter_field) as EditText
        editFilter.clearFocus()
        editFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke re-runs the adapter's filter over the whole current text, not
                // just the changed part.
                mAdapter?.filter?.filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onResume() {
        super.onResume()

        // Re-read on every resume; later code only checks whether it is null.
        mLocation = intent.getParcelableExtra("org.zenmetix.extra.location")

        if (mList != null) {
            // The adapter is attached here rather than in onCreate, and initData below fetches and
            // regroups the cities again on every resume.
            mList!!.setAdapter(mAdapter)
        }

        initData()
    }

    // The action bar's home icon acts as Back, as in BaseActivity.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initData() {
        lifecycleScope.launch {
            try {
                // A JSONException from the fetch or from grouping, for example a city without a
                // "state" key, which getString rejects, is logged and closes the screen.
                val jsonArray = repository.getCitiesAsJson()
                setCitiesByStateData(jsonArray)
            } catch (e: JSONException) {
                Timber.e(e, "doInBackground: ")
                finish()
            }
        }

    }

    /**
     * Groups the sorted cities by state. For input [Texas A, Ohio B, Texas C] the sort gives [Ohio
     * B, Texas A, Texas C], so states becomes ["Ohio", "Texas"] and citiesByState becomes {Ohio:
     * [B], Texas: [A, C]}. A null input leaves both empty.
     */
    private fun setCitiesByStateData(allCitiesIn: JSONArray?) {
        val citiesByState = JSONObject()
        val states = JSONArray()

        // first sort the states array alphabetically
        // then populate the citiesByState lists from the same order
        val allCitiesSorted = sortJSONArrayByStateNameAlphabetically(allCitiesIn)

        if (allCitiesSorted != null) {
            val length = allCitiesSorted.length()
            for (i in 0..<length) {
                val city = allCitiesSorted.getJSONObject(i)
                val state = city.getString("state")
                val stateCities: JSONArray

                // A state is appended to states only the first time it is seen, so states holds
                // each name once, in sorted order; the JSONArray stored in the map is filled in
                // place.
                if (citiesByState.has(state)) {
                    stateCities = citiesByState.getJSONArray(state)
                } else {
                    states.put(state)
                    stateCities = JSONArray()
                    citiesByState.put(state, stateCities)
                }
                stateCities.put(city)
            }
        }
        // Kept as the unfiltered originals, and the adapter's filter receives the same objects.
        mOriginalCitiesByState = citiesByState
        mOriginalStates = states
        mAdapter?.setFilter(citiesByState, states)


        val locateByGps = if (mLocation != null) "" else null

        // View updates run on the UI thread; the progress view is hidden and the filter field
        // enabled only once the data is ready.
        runOnUiThread(Runnable {
            var groupToExpand = Integer.MAX_VALUE

            if (locateByGps != null) {
                val length = states.length()
                for (i in 0..<length) {
                    try {
                        val stateName = states[i] as String
                        if (locateByGps == stateName) {
                            groupToExpand = i
                            break
                        }
                    } catch (e: JSONException) {
                        Timber.e(e, "run: ")
                    }
                }
            }
            findViewById<View>(R.id.progress_all).visibility = View.GONE
            findViewById<View>(R.id.filter_field).setEnabled(true)

            mAdapter?.setData(citiesByState, states)


            // groupToExpand stays at Int.MAX_VALUE when no state name matched, so no group is
            // expanded.
            if (groupToExpand < Int.MAX_VALUE && mList != null) {
                mList!!.expandGroup(groupToExpand, true)
            }
        })
    }

    /**
     * Return a new JSONArray in which the same values are sorted alphabetically based on the 'state'
     * key in each JSONObject in the input JSONArray
     */
    private fun sortJSONArrayByStateNameAlphabetically(jsonArr: JSONArray?): JSONArray? {
        // Returns null for null input, otherwise a new array holding the same JSONObject instances
        // in sorted order.
        var newArr: JSONArray? = null

        if (jsonArr != null) {
            newArr = JSONArray()
            val list: MutableList<JSONObject> = ArrayList<JSONObject>()
            var i = 0
            val len = jsonArr.length()

            while (i < len) {
                list.add(jsonArr.getJSONObject(i))
                i++
            }

            //now sort
            Collections.sort<JSONObject>(list, object : Comparator<JSONObject> {
                val KEY_NAME = "state"

                // Compares the "state" strings with String.compareTo, which is case-sensitive:
                // "Ohio" sorts before "Texas", but "alabama" sorts after both. A missing key is
                // logged and the comparison continues with the initial values. Collections.sort is
                // stable, so cities of the same state keep their input order.
                override fun compare(a: JSONObject, b: JSONObject): Int {
                    var valA = ""
                    var valB = ""

                    try {
                        valA = a.get(KEY_NAME) as String
                        valB = b.get(KEY_NAME) as String
                    } catch (e: JSONException) {
                        Timber.e(e, "compare: ")
                    }

                    return valA.compareTo(valB)
                }
            })

            i = 0
            while (i < len) {
                newArr.put(list[i])
                ++i
            }
        }

        return newArr
    }
}
