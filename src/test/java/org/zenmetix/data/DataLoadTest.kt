/*
 * Checks how the bundled data loads offline, and how the helper list is updated from a
 * MockWebServer that serves both the configuration and a gzipped helper list. `served` holds the
 * list body and its Last-Modified time, read when each request arrives, so a test can change it
 * between updates. The checks cover the stored helpers, the states and decision-tree rows, the
 * stored update time, the home list, and the foreground notification. Only a list strictly newer
 * than the stored time replaces the stored one.
 */
package org.zenmetix.data

import android.app.Notification
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.activity.MainActivity
import org.zenmetix.database.AnimalHelpDatabase
import org.zenmetix.database.DecisionTreeDao
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.repository.HelperDataRepository
import org.zenmetix.repository.room.AnimalHelperDao
import org.zenmetix.repository.room.StatesDao
import org.zenmetix.services.DataLoaderService

/** The bundled data loaded offline, and the helper list updated from the server. */
@RunWith(RobolectricTestRunner::class)
class DataLoadTest {
    private val server = MockWebServer()
    /**
     * The helper JSON and its Last-Modified time in epoch milliseconds.
     */
    private var served = Pair("[]", 0L)

    @After
    fun tearDown() {
        // Stopping Koin, clearing the property and shutting the server keep the next test offline
        // and free to start Koin again.
        stopKoin()
        System.clearProperty("zenmetix.configs.url")
        server.shutdown()
    }

    private inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get()

    /** Helper names by pk, read off the main thread as Room wants. */
    private fun storedHelpers(): Map<Long, String> = runBlocking(Dispatchers.IO) {
        // Room rejects queries on the main thread, so the read runs on the IO dispatcher.
        koin<AnimalHelperDao>().getHelpers().associate { it.id to it.name }
    }

    /**
     * The path is relative to the working directory, which is the project module.
     */
    private fun bundledHelpers() = JSONArray(File("src/main/assets/databases/helpers.json").readText())

    /** Serves the configuration and, at the place it names, [helpers] gzipped with its Last-Modified. */
    private fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // The configuration points the database host back at this same server and gives a
                // last-modified time of 0.
                request.path == "/config/config_android.json" -> MockResponse().setBody(
                    """{"db_host_prod": "${server.url("/databases/helpers.json.gz")}", "db_last_mod_time": 0}""")
                request.path == "/databases/helpers.json.gz" -> {
                    val zipped = ByteArrayOutputStream()
                    GZIPOutputStream(zipped).use { it.write(served.first.toByteArray()) }
                    // HTTP dates have whole-second precision. That is why the last test counts
                    // 1_735_700_001_000 as newer but nothing under a second would be.
                    val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                    format.timeZone = TimeZone.getTimeZone("GMT")
                    MockResponse().setHeader("Last-Modified", format.format(served.second))
                        .setBody(Buffer().write(zipped.toByteArray()))
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The server starts first, so its URL and port exist before the property names it.
        server.start()
        System.setProperty("zenmetix.configs.url", server.url("/").toString())
    }

    @Test
    fun offlineStartLoadsTheBundledDataAndShowsTheTopics() {
        val activity = TestSupport.startMainActivity(online = false).get()

        // 10 helpers come from the bundled asset file.
        assertEquals(10, storedHelpers().size)
        assertEquals("Rio Grande Raptor Rehab", storedHelpers()[3001L])
        runBlocking(Dispatchers.IO) {
            // The bundled data holds 52 states and 3 decision-tree rows.
            assertEquals(52, koin<StatesDao>().getNumberOfStates())
            koin<AnimalHelpDatabase>().query("SELECT count(*) FROM NationalWildLifeTree", null).use {
                it.moveToFirst()
                assertEquals(3, it.getInt(0))
            }
        }
        // An offline start stores no update time.
        assertEquals(0L, koin<SharedPreferencesProvider>().getLastDbUpdatedTime())
        // A tree row whose caseFlow is stored already is skipped, not written over.
        runBlocking(Dispatchers.IO) {
            koin<DecisionTreeDao>().insertAllDecisionTree(NationalWildLifeTree("Other", "WE"))
            // Reads back the stored row for the duplicated caseFlow.
            koin<AnimalHelpDatabase>().query("SELECT title FROM nationalwildlifetree WHERE caseFlow = ?", arrayOf("WE")).use {
                it.moveToFirst()
                assertEquals("Wildlife Emergency", it.getString(0))
            }
        }

        // The spinner is gone and the list shows the tree's three topics with their icons.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_progressbar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_soon).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_layout).visibility)
        val list = activity.findViewById<ListView>(R.id.option_list)
        // The adapter is filled from Room's thread, so the test waits for it.
        TestSupport.idleUntil { list.adapter?.count == 3 }
        assertTrue(list.isEnabled)
        assertEquals(3, list.adapter.count)
        // Rows are built straight from the adapter with no recycled view.
        val rows = (0 until 3).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("Wildlife Emergency", "Wildlife Conflict", "Other Wildlife Issue"),
            rows.map { it.findViewById<TextView>(R.id.item_title).text.toString() })
        assertEquals("A wild animal is injured, sick or orphaned",
            rows[0].findViewById<TextView>(R.id.item_sub_title).text.toString())
        // The shadow records the resource each icon was created from.
        assertEquals(listOf(R.drawable.wildlife_emergency, R.drawable.wildlife_conflict, R.drawable.other_wildlife_issue),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.item_image).drawable).createdFromResId })
    }

    @Test
    fun onlineStartStoresTheNewerListAndItsTimeUnderTheUpdatingNotification() {
        // Renames the first bundled helper so the update can be seen; that entry is stored under
        // id 1001.
        val newer = bundledHelpers().apply { getJSONObject(0).put("Name_Pub", "Foothills Wildlife Rehab (new site)") }
        served = Pair(newer.toString(), 1_735_700_000_000L)
        startServer()
        TestSupport.setNetwork(true)
        // The service is registered before the activity is built, so the activity's binding finds
        // it.
        val service = TestSupport.registerDataLoaderService()

        // The service is in the foreground with the "updating helpers" notification while it works.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Updating helpers…", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertFalse(shadowOf(service).isForegroundStopped)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.idleUntil { service.dataLoaderState.value == DataLoaderService.DataLoadingState.DONE }
        // Also waits until the service leaves the foreground after finishing.
        TestSupport.idleUntil { shadowOf(service).isForegroundStopped }

        assertEquals("Foothills Wildlife Rehab (new site)", storedHelpers()[1001L])
        assertEquals(10, storedHelpers().size)
        // The stored time is the served Last-Modified time.
        assertEquals(1_735_700_000_000L, koin<SharedPreferencesProvider>().getLastDbUpdatedTime())
        // Exactly two requests, in this order: the configuration, then the list it names.
        assertEquals(listOf("/config/config_android.json", "/databases/helpers.json.gz"),
            (1..server.requestCount).map { server.takeRequest().path })
        // Room hands the stored tree to the list from its own thread, after the service is done.
        TestSupport.idleUntil { activity.findViewById<ListView>(R.id.option_list).adapter?.count == 3 }
        assertEquals(3, activity.findViewById<ListView>(R.id.option_list).adapter.count)
    }

    @Test
    fun aListThatIsNotNewerIsSkipped() {
        // Started offline; later online, the server's list older than the one stored, then as
        // old, is skipped.
        startServer()
        TestSupport.startMainActivity()
        TestSupport.setNetwork(true)
        val repository = koin<HelperDataRepository>()
        val preferences = koin<SharedPreferencesProvider>()
        // The stored time that each served list is compared against.
        preferences.setLastDbUpdatedTime(1_735_700_000_000L)
        val other = bundledHelpers().apply { getJSONObject(0).put("Name_Pub", "Moved") }.toString()
        for (time in listOf(1_735_600_000_000L, 1_735_700_000_000L)) {
            served = Pair(other, time)
            // An older time, then an equal time: both return false and leave the stored name and
            // time unchanged.
            assertFalse(runBlocking { repository.updateDb() })
            assertEquals("Foothills Wildlife Rehab Center", storedHelpers()[1001L])
            assertEquals(1_735_700_000_000L, preferences.getLastDbUpdatedTime())
        }
        // One second newer is newer.
        served = Pair(other, 1_735_700_001_000L)
        // Exactly one second later counts as newer, so the list and its time are stored.
        assertTrue(runBlocking { repository.updateDb() })
        assertEquals("Moved", storedHelpers()[1001L])
        assertEquals(1_735_700_001_000L, preferences.getLastDbUpdatedTime())
    }
}
