/*
 * Robolectric tests of HelperDataRepository.loadAnimalHelpers and of the AnimalHelper entity, run
 * against the data the app loads once MainActivity starts. Each query receives a branch JSON
 * naming helper types for the top and additional groups, a point, an address and a radius in
 * miles. The tests check which helper ids come back and in what order. With case flow "WE" the
 * types are matched within the distance limits. With "WC" the agency types are also matched by the
 * county, city and state of the address.
 */
package org.zenmetix.repository

import android.location.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.zenmetix.HomeTestKit
import org.zenmetix.TestSupport
import org.zenmetix.repository.room.AnimalHelperDao

@RunWith(RobolectricTestRunner::class)
class HelperQueriesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds the JSON that loadAnimalHelpers reads: "top" and "additional" hold arrays of objects
     * whose "text" names a helper type, and "case_flow" defaults to "WE".
     */
    private fun branch(top: List<String>, additional: List<String> = listOf(), caseFlow: String = "WE") = JSONObject()
        .put("top", JSONArray(top.map { JSONObject().put("text", it) }))
        .put("additional", JSONArray(additional.map { JSONObject().put("text", it) }))
        .put("case_flow", caseFlow)

    /**
     * Only latitude and longitude are set; "test" is just the provider name.
     */
    private fun location(lat: Double, lng: Double) = Location("test").apply { latitude = lat; longitude = lng }

    @Test
    fun helpersAreFoundByTypeDistanceAndJurisdiction() {
        TestSupport.startMainActivity()
        // The repository comes from the Koin context started along with the activity.
        val repository = KoinContextHandler.get().get<HelperDataRepository>()
        val boulder = location(40.015, -105.2705)
        // Defaults to a 250-mile radius around Boulder with Boulder's address. runBlocking waits
        // for the suspend call, and the ids keep the repository's order.
        fun ids(json: JSONObject, miles: Double = 250.0, address: android.location.Address? = HomeTestKit.boulder, at: Location = boulder) =
            runBlocking { repository.loadAnimalHelpers(at, address, json, miles) }.map { it.id }

        // Type and distance box: top keeps the helpers shown on top, nearest first; additional the others.
        assertEquals(listOf(1001L, 2001L), ids(branch(listOf("Rehabbers"))))
        // 2001 matches the type but lies between 50 and 250 miles from Boulder, so only 1001
        // stays.
        assertEquals(listOf(1001L), ids(branch(listOf("Rehabbers")), miles = 50.0))
        // The same two types in both lists still give each helper only once.
        assertEquals(listOf(1001L, 2001L, 1002L, 1003L, 2003L),
            ids(branch(listOf("Rehabbers", "Emergency Vets"), listOf("Rehabbers", "Emergency Vets"))))
        // The additional helpers are searched within 250 miles whatever the radius.
        assertEquals(listOf(2003L), ids(branch(listOf(), listOf("Emergency Vets")), miles = 50.0))
        // "Wildlife Emergency Vets" is matched as a type of its own, which here is 1002 alone.
        assertEquals(listOf(1002L), ids(branch(listOf("Wildlife Emergency Vets"))))

        // Jurisdiction: county, city and state agencies of the address.
        assertEquals(listOf(1004L, 1006L), ids(branch(listOf("Animal Control", "DOW"), caseFlow = "WC")))
        val denver = HomeTestKit.address("Denver", "Colorado", "Denver County", 39.7392, -104.9903)
        // The point moves with the address, so the distance filter does not drop Denver's agency
        // 1005.
        assertEquals(listOf(1005L), ids(branch(listOf("Animal Control"), caseFlow = "WC"), address = denver,
            at = location(39.7392, -104.9903)))
        val cheyenne = HomeTestKit.address("Cheyenne", "Wyoming", "Laramie County", 41.14, -104.8202)
        // A Wyoming address gets only its own agency, 2002.
        assertEquals(listOf(2002L), ids(branch(listOf("Animal Control", "DOW"), caseFlow = "WC"), address = cheyenne,
            at = location(41.14, -104.8202)))
        // Without a county in the address, the nearest helper's county stands in.
        val noCounty = HomeTestKit.address("Boulder", "Colorado", null, 40.015, -105.2705)
        val agencies = runBlocking { repository.loadAnimalHelpers(boulder, noCounty, branch(listOf("Animal Control"), caseFlow = "WC"), 250.0) }
        assertEquals(listOf(1004L), agencies.map { it.id })
        // The agencies found this way carry the agency flag and show in the top group.
        assertTrue(agencies.all { it.isAgency && it.displayInTop })
        // An address without its state still finds the helpers around it.
        val noState = HomeTestKit.boulder.apply { adminArea = null }
        // Animal Control adds no agency here, while the rehabbers are still found.
        assertEquals(listOf(1001L, 2001L), ids(branch(listOf("Rehabbers", "Animal Control"), caseFlow = "WC"), address = noState))
    }

    @Test
    fun aHelperIsKnownByItsIdAndItsAddressLeavesOutWhatIsMissing() {
        TestSupport.startMainActivity()
        // The DAO is queried on Dispatchers.IO so the query runs off the main thread.
        val helper = runBlocking(Dispatchers.IO) { KoinContextHandler.get().get<AnimalHelperDao>().getHelpersByPk(1002) }
        // An updated record of the same helper is the same helper, in a set as well.
        assertEquals(1, hashSetOf(helper, helper.copy(name = "Mile High Emergency Clinic")).size)
        // Joins street, city, state abbreviation and zip, as in "2200 Larch Street, Denver, CO
        // 80202".
        assertEquals("2200 Larch Street, Denver, CO 80202", helper.formattedAddress)
        val noAddress = helper.copy(streetAddressPub = null, cityPub = null, administrativeAreaLevel1 = null, zipCodePub = null)
        // The address itself is the failure message, so a failure shows the text that was built.
        assertFalse(noAddress.formattedAddress, noAddress.formattedAddress.contains("null"))
    }
}
