/*
 * Keeps the local database of animal helpers, states and the decision tree filled, and answers
 * helper searches from it. updateDb, createStateTable and parseDecisionTree seed or refresh the
 * Room tables from the network or bundled assets. loadAnimalHelpers takes the result codes of a
 * decision-tree outcome, maps each code to a HelperType query, and merges, deduplicates and
 * distance-sorts the helpers it finds. Most public methods switch to Dispatchers.IO, so the
 * private query helpers run on that dispatcher when reached from them.
 */
package org.zenmetix.repository

import android.location.Address
import android.location.Location

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.zenmetix.Config
import org.zenmetix.database.DecisionTreeDao
import org.zenmetix.database.DecisionTreeParser
import org.zenmetix.database.HelperType
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.kutils.getDistance
import org.zenmetix.network.HelpersDataService
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.network.configs.ZenmetixRemoteConfigsService
import org.zenmetix.repository.room.AnimalHelperDao
import org.zenmetix.repository.room.StatesDao
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.repository.room.fixQuotes
import org.zenmetix.repository.room.generateFilteredResultsRawQuery
import org.zenmetix.repository.room.generateLocalAgencyResultsRawQuery
import org.zenmetix.repository.room.getCountyFromLocationRawQuery
import org.zenmetix.util.AHNFileUtil
import org.zenmetix.util.filterDistantFromLocation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent

import timber.log.Timber

class HelperDataRepository(
    private val preferencesProvider: SharedPreferencesProvider,
    private val remoteConfigsService: ZenmetixRemoteConfigsService,
    private val helpersDataService: HelpersDataService,
    private val animalHelperDao: AnimalHelperDao,
    private val statesDao: StatesDao,
    private val decisionTreeDao: DecisionTreeDao,
    private val networkInfoProvider: NetworkInfoProvider
) : KoinComponent {
    /**
     * City JSON built by getCitiesAsJson, kept for the life of this instance; no method here
     * clears it, including updateDb.
     */
    private var cachedJsonCities: JSONArray? = null

    /**
     * Returns true only when helper rows were written: when offline, from assets and only into an
     * empty table; when online, from the server download.
     */
    suspend fun updateDb(forced: Boolean = false) : Boolean {
        return withContext(Dispatchers.IO) {
            if (!networkInfoProvider.isNetworkAvailable()) {
                updateHelpersFromAssets()
            } else {
                updateDbFromNetwork(forced)
            }
        }
    }

    /**
     * An empty download leaves the table and the stored update time untouched and returns false;
     * otherwise the rows are upserted before the server timestamp is saved.
     */
    private suspend fun updateDbFromNetwork(forced: Boolean) : Boolean {
        val configs = remoteConfigsService.getZenmetixDbRemoteConfig()
        val (helpers, timestamp) = helpersDataService.downloadHelpersFromServer(configs, forced)
        var dbUpdated = false
        if (helpers.isNotEmpty()) {
            animalHelperDao.upsert(helpers)
            preferencesProvider.setLastDbUpdatedTime(timestamp)
            Timber.d("db updated ${helpers.size} helpers downloaded ")
            dbUpdated = true
        }
        return dbUpdated
    }

    /**
     * Seeds the states table from the JSON asset only when it holds no rows, so repeated calls do
     * not re-import.
     */
    suspend fun createStateTable() {
        return  withContext(Dispatchers.IO) {
            if (statesDao.getNumberOfStates() <= 0) {
                val states = helpersDataService.getStatesFromJsonAsset()
                statesDao.upsert(states)
            }
        }
    }

    /**
     * Asset data is loaded only into an empty helpers table, so offline starts never overwrite
     * server data. The last update time is stored as 0, not a server timestamp.
     */
    private suspend fun updateHelpersFromAssets() : Boolean {
        val numHelpers = animalHelperDao.getNumberOfHelpers()
        return if (numHelpers > 0) {
            Timber.d("Loading db updated from assets, database already filled")
            false
        } else {
            val helpers = helpersDataService.getHelpersFromJsonAsset()
            animalHelperDao.upsert(helpers)
            preferencesProvider.setLastDbUpdatedTime(0)
            Timber.d("db updated from assets ${helpers.size} helpers added")
            true
        }
    }

    /**
     * Runs once: the preference flag is set only after every tree row is inserted, so a failure
     * part way leaves it unset and the next call parses again.
     */
    suspend fun parseDecisionTree() {
        return withContext(Dispatchers.IO) {
            if (!preferencesProvider.isDecisionTreeParsed()) {

                val parser = DecisionTreeParser()
                // AHNFileUtil is resolved from the root scope
                val util = getKoin()._scopeRegistry.rootScope.get<AHNFileUtil>()
                // The asset is copied to an app file first because the parser reads from a File.
                util.copyAssetToAppFile("National Wildlife Tree.xml","National Wildlife Tree.xml")

                val file = util.getAppFile("National Wildlife Tree.xml")

                val decisionTree = parser.getDecisionTreeData(file)
                Timber.i("item " + decisionTree.size)
                decisionTree?.let { list ->
                    for (item in list) {
                        val tree: NationalWildLifeTree = NationalWildLifeTree(
                            item.title,
                            item.caseFlow,
                            item.subTitle,
                            item.icon,
                            item.warningTitle,
                            item.warning,
                            item.result
                        )
                        // Rows are inserted one at a time, each mapped field for field from a
                        // parsed item.
                        decisionTreeDao.insertAllDecisionTree(tree)
                    }
                }

                preferencesProvider.setDecisionTreeParsed(true)
            }
        }
    }

    /**
     * Returns "" when no state matches the abbreviation.
     */
    suspend fun getStateFromAbbr(stateAbbr: String) : String {
        return withContext(Dispatchers.IO) {
            statesDao.getStateFromAbb(stateAbbr)?.name ?: ""
        }
    }

    suspend fun getCitiesAsJson() : JSONArray {
        return withContext(Dispatchers.IO) {
            cachedJsonCities?.let {
                return@withContext it
            }

            val cities = animalHelperDao.getCities()
            val json = JSONArray()

            // HashSet drops duplicates by the element's equals. Kotlin's sortedBy is stable, so
            // sorting by city and then by state gives state order with cities alphabetical inside
            // each state; blank city names are removed last.
            val sortedCities = HashSet(cities).sortedBy { it.cityName }.sortedBy { it.stateAbr }.filter { !it.cityName.isNullOrBlank() }

            for (city in sortedCities) {
                val cityJson = JSONObject()
                val state = city.stateAbr ?: ""
                cityJson.put("stateAbbr",state)
                // The state name comes from a per-city DAO lookup; if no state matches, put stores
                // null for this key.
                cityJson.put("state",statesDao.getStateFromAbb(state)?.name)
                cityJson.put("city", city.cityName ?: "")
                cityJson.put("zipcode", city.zipCodePub ?: "")
                cityJson.put("latitude", city.latitude )
                cityJson.put("longitude", city.longitude )
                json.put(cityJson)
            }

            cachedJsonCities = json

            return@withContext json
        }
    }

    suspend fun getHelpersById(id: Long) : AnimalHelper? {
        return withContext(Dispatchers.IO) {
            animalHelperDao.getHelpersByPk(id)
        }
    }

    /**
     * Top codes search within maxDistanceMiles and keep only helpers marked "True" for top
     * display, while additional codes search the wider Config radius and keep only those marked
     * "False". Each kept helper is flagged through displayInTop.
     */
    suspend fun loadAnimalHelpers(location: Location?, address: Address?, results: JSONObject, maxDistanceMiles: Double): List<AnimalHelper>{
        return withContext(Dispatchers.IO) {
            val listOfAnimalHelpers = ArrayList<AnimalHelper>()

            try {
                val topResultCodes = results.getJSONArray("top")
                for (i in 0 until topResultCodes.length()) {
                    val code = topResultCodes.getJSONObject(i).getString("text")
                    val filteredResults = getFilteredResults(code, location,address,maxDistanceMiles,false,results.getString("case_flow"))
                    val displayTopResults = filteredResults.filter{ it.displayInTopResults == "True"}
                    for(filteredResult in displayTopResults){
                        filteredResult.displayInTop = true
                        // Deduplication happens only inside one code's lookup, so a helper
                        // returned by two top codes is added twice here.
                        listOfAnimalHelpers.add(filteredResult)
                    }
                }
                val additionalResultCodes = results.getJSONArray("additional")
                for (i in 0 until additionalResultCodes.length()) {
                    val code = additionalResultCodes.getJSONObject(i).getString("text")
                    val filteredResults = getFilteredResults(code, location,address,Config.search.MAX_SEARCH_RADIUS_MI,false, results.getString("case_flow"))
                    val additionalResultsFiltered = filteredResults.filter{ it.displayInTopResults == "False"}
                    for(filteredResult in additionalResultsFiltered){
                        filteredResult.displayInTop = false
                        listOfAnimalHelpers.add(filteredResult)
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return@withContext listOfAnimalHelpers
        }
    }

    private fun getAbbrFromStateName(stateName: String): String {
        return statesDao.getStateFromName(stateName)?.abbreviation ?: ""
    }

    /**
     * A null location returns an empty list without querying. Rows from the raw query are filtered
     * by distance again on the Kotlin side against the same radius.
     */
    private fun getFilteredResults(
        helperType: HelperType, location: Location?, maxDistanceMiles: Double, helpsWildlife: Boolean, mayTransport: Boolean
        ): List<AnimalHelper> {
        return location?.let {
            val query = generateFilteredResultsRawQuery(it, maxDistanceMiles, helperType, helpsWildlife, mayTransport)
            animalHelperDao.getFilteredResultsFromRawQuery(query).filterDistantFromLocation(location, maxDistanceMiles)
        } ?: emptyList()
    }

    /**
     * Agency lookups match by state and county only; no distance radius is applied, and every
     * returned helper is marked isAgency.
     */
    private fun getLocalAgencyResults(helperType: HelperType, location: Location?, address: Address?): List<AnimalHelper> {
        // Without an address or its state the state is "". The county falls back to the nearest
        // helper's county.
        val state = address?.adminArea?.let { getAbbrFromStateName(it) } ?: ""
        val county = address?.subAdminArea ?: getCountyFromLocation(location)
        return animalHelperDao.getFilteredResultsFromRawQuery(
                generateLocalAgencyResultsRawQuery(
                helperType, address, fixQuotes(state), fixQuotes(county))).map{
                     it.apply { isAgency = true }
                }
    }

    /* Finds the administrativeAreaLevel2 of the nearest helper returned by the county query */
    private fun getCountyFromLocation(location: Location?): String {
        // With a null location every helper gets distance 0.0, so the first row (0.0 < MAX_VALUE)
        // sets the county and later rows (0.0 < 0.0 is false) never replace it.
        val countyQuery = getCountyFromLocationRawQuery(location)
        var closestCounty = ""
        var minDistanceFromCounty = Double.MAX_VALUE
        for(helper in animalHelperDao.getFilteredResultsFromRawQuery(countyQuery)){
            val helperDistance = location?.let{getDistance(it,helper.location)} ?: 0.0
            // Strict less-than keeps the earlier helper on equal distances.
            if (helperDistance < minDistanceFromCounty) {
                minDistanceFromCounty = helperDistance
                closestCounty = helper.administrativeAreaLevel2 ?: ""
            }
        }
        // Returns "" when the query yields no helpers. The caller escapes the quotes.
        return closestCounty
    }

    /**
     * Rehab searches always pass helpsWildlife as false and forward mayTransport.
     */
    private fun getFilteredRehabResults(helperType: HelperType, location: Location?, maxDistanceMiles: Double, mayTransport: Boolean) : List<AnimalHelper>{
        return getFilteredResults(helperType, location, maxDistanceMiles,helpsWildlife = false, mayTransport = mayTransport)
    }

    /**
     * Helper searches always pass mayTransport as false.
     */
    private fun getFilteredHelperResults(helperType: HelperType, location: Location?, maxDistanceMiles: Double, helpsWildlife: Boolean) : List<AnimalHelper>{
        return getFilteredResults(helperType, location,maxDistanceMiles, helpsWildlife = helpsWildlife, mayTransport = false)
    }

    private fun create911Instance(): AnimalHelper {
        TODO("Not implemented")
    }

    /**
     * keys is a comma-separated list of tree result codes, split without trimming. For example
     * "A,B" runs one lookup for "A" and one for "B" and merges their helpers, skipping any already
     * in the list by equals.
     */
    private fun getFilteredResults(keys: String, location: Location?, address: Address?, maxDistanceMiles: Double, helpsWildlife: Boolean, caseFlow: String = "") : List<AnimalHelper>{
        val listOfHelper: ArrayList<AnimalHelper> = ArrayList()
        for (key in keys.split(",")) {
            var results: List<AnimalHelper> = ArrayList()
            // The first HelperType whose isTreeResult accepts the key wins, and a key that no type
            // accepts adds nothing. EMERGENCY_VET is the only branch that forwards the caller's
            // helpsWildlife; the others fix it by type.
            if (HelperType.EMERGENCY_VET.isTreeResult(key)
                ) {
                results = getFilteredHelperResults(HelperType.EMERGENCY_VET, location, maxDistanceMiles, helpsWildlife)
            }  else if (HelperType.MOBILE_VET.isTreeResult(key)
                ) {
                results = getFilteredHelperResults(HelperType.MOBILE_VET, location, maxDistanceMiles, false)
            }  else if (HelperType.WILDLIFE_EMERGENCY_VET.isTreeResult(key)
                    ) {
                results = getFilteredHelperResults(HelperType.WILDLIFE_EMERGENCY_VET, location, maxDistanceMiles, true)
            }  else if (HelperType.WILDLIFE_MOBILE_VET.isTreeResult(key)
                    ) {
                results = getFilteredHelperResults(HelperType.WILDLIFE_MOBILE_VET, location, maxDistanceMiles, true)
            }  else if (HelperType.WILDLIFE_VET.isTreeResult(key)
                ) {
                results = getFilteredHelperResults(HelperType.WILDLIFE_VET, location, maxDistanceMiles, true)
            }  else if (HelperType.SHELTER.isTreeResult(key)) {
                results = getFilteredHelperResults(HelperType.SHELTER, location, maxDistanceMiles, false)
            }  else if (HelperType.REHABBER.isTreeResult(key)) {
                results = getFilteredRehabResults(HelperType.REHABBER, location, maxDistanceMiles, false)
            }  else if (HelperType.REHABBER_MAY_TRANSPORT.isTreeResult(key)) {
                results = getFilteredRehabResults(HelperType.REHABBER_MAY_TRANSPORT, location, maxDistanceMiles, true)
            } else if (HelperType.REHABBER_BY_JURISDICTION.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.REHABBER_BY_JURISDICTION, location, address)
            } else if (HelperType.ANIMAL_CONTROL.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.ANIMAL_CONTROL, location, address)
            } else if (HelperType.ADVOCATE.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.ADVOCATE, location, address)
            } else if (HelperType.CIA.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.CIA, location, address)
            } else if (HelperType.CIN.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.CIN, location, address)
            } else if (HelperType.CS.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.CS, location, address)
            } else if (HelperType.DOW.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.DOW, location, address)
            } else if (HelperType.STATE_PATROL.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.STATE_PATROL, location, address)
            } else if (HelperType.HWCC.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.HWCC, location, address)
            } else if (HelperType.HWCO.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.HWCO, location, address)
            } else if (HelperType.WILDLIFE_HOTLINE.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.WILDLIFE_HOTLINE, location, address)
            } else if (HelperType.WILDLIFE_RESCUE.isTreeResult(key)) {
                results = getLocalAgencyResults(HelperType.WILDLIFE_RESCUE, location, address)
            }
            if (results.isNotEmpty()) {
                for (item in results) {
                    listOfHelper.apply {
                        // contains is a linear scan, so merging is quadratic in the number of
                        // results; order of first appearance is kept.
                        if (!this.contains(item)) {
                            add(item)
                        }
                    }
                }
            }
        }
        // Only sort by distance if location is available and the case flow isn't "WC".
        if (caseFlow != "WC" && location != null && listOfHelper.size > 1) {
            listOfHelper.sortBy {
                getDistance(location, it.location)
            }
        }
        return listOfHelper
    }
}
