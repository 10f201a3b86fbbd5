/*
 * Drives DetailActivity and DetailFragment under Robolectric and checks what each contact line of
 * helpers 1001 to 1003 shows and which intent a tap on it starts. Most tests open a helper through
 * open, which starts MainActivity, builds DetailActivity with the detail extra and waits until the
 * title is filled; one test reaches the details from the results list instead. Taps go through
 * click and dialog choices through choose, and each idles the main looper so posted work runs
 * before the next started activity is read. Photo tests then answer the picture request through
 * sharePhoto, which relies on the controller that open stores.
 */
package org.zenmetix.detailscreen

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProviderResult
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.shadows.ShadowToast
import org.zenmetix.R
import org.zenmetix.FakeGeocoder
import org.zenmetix.HomeTestKit
import org.zenmetix.TestSupport
import org.zenmetix.activity.MainActivity
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.homescreen.HomeFragment
import org.zenmetix.kutils.SharingHelper
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.resultscreen.ResultsFragment

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class DetailFragmentTest {
    /** The device's Geocoder: every lookup finds Boulder, CO. */
    @Before
    fun setUp() {
        // Reset comes first so values left by an earlier test do not carry over; the reverse and
        // by-name lookups then share one list.
        FakeGeocoder.reset()
        FakeGeocoder.reverse = listOf(HomeTestKit.boulder)
        FakeGeocoder.byName = FakeGeocoder.reverse
    }

    @After
    fun tearDown() {
        // Stops the Koin container so the next test's app start can start it again, since Koin
        // refuses a second start while one is running.
        stopKoin()
    }

    /**
     * Set by open; sharePhoto reads it and may recreate it, so it is valid only after open has
     * run.
     */
    private lateinit var controller: ActivityController<DetailActivity>

    /** The app started, then the details of helper [id] as MapsActivity opens them. */
    private fun open(id: Long): DetailActivity {
        TestSupport.startMainActivity()
        val intent = Intent(TestSupport.app, DetailActivity::class.java).putExtra("org.zenmetix.extra.detail", id)
        controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        val activity = controller.get()
        // The helper loads after setup returns, so the test waits for the title text before
        // reading the other lines.
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.detail_helper_title).text.isNotEmpty() }
        return activity
    }

    /** The device's phone app, so numbers are offered for dialing. */
    private fun installDialer() {
        // The component name is arbitrary; what matters is the filter, which matches ACTION_DIAL
        // with a tel URI and the default category that implicit starts require.
        val dialer = ComponentName("com.example.dialer", "com.example.dialer.Dial")
        shadowOf(TestSupport.app.packageManager).apply {
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("tel")
            })
        }
    }

    /**
     * Each contact line has its own detail_list_item_title, so the line's id narrows the search to
     * that line's title.
     */
    private fun title(activity: Activity, line: Int) =
        activity.findViewById<View>(line).findViewById<TextView>(R.id.detail_list_item_title)

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps list entry item in the latest dialog, which must be an androidx AlertDialog; the
     * position and the id passed are both the index.
     */
    private fun choose(item: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the picture request with [photo], then taps the preview's share button (after a rotation if [rotate]). */
    private fun sharePhoto(request: Intent, photo: Uri?, rotate: Boolean = false): DetailActivity {
        // A gallery pick returns the photo as the result Intent's data; with null, as for the
        // camera, which wrote to EXTRA_OUTPUT, no data Intent is sent.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, photo?.let { Intent().setData(it) })
        shadowOf(Looper.getMainLooper()).idle()
        // A recreate replaces the activity, so the activity is fetched again and its title awaited
        // before the preview is looked up.
        if (rotate) controller.recreate()
        val activity = controller.get()
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.detail_helper_title).text.isNotEmpty() }
        // single() fails unless there is exactly one DetailFragment and one preview, so after a
        // rotation this shows the preview was restored and not duplicated.
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single()
        val preview = detail.childFragmentManager.fragments.filterIsInstance<SharePhotoDialogFragment>().single()
        click(preview.requireView().findViewById(R.id.share_button))
        return activity
    }

    /**
     * The screen the nav host shows is its primary navigation fragment, which is null while none
     * is set.
     */
    private fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    @Test
    fun helperInTheResultsOpensItsDetails() {
        val activity = TestSupport.startMainActivity().get()
        // The user picks Boulder, CO by hand, then the wildlife emergency topic shows its results
        // (as MainActivity does after the topic's warning; the topic tap itself is the home job's).
        val home = shown(activity) as HomeFragment
        home.onActivityResult(10000, Activity.RESULT_OK, Intent().putExtra("org.zenmetix.extra.manual_location",
            """{"stateAbbr":"CO","state":"Colorado","city":"Boulder","zipcode":"80301","latitude":40.015,"longitude":-105.2705}"""))
        // The address arrives asynchronously after the result, so the topic list is read only once
        // mAddress is set.
        TestSupport.idleUntil { home.mAddress != null }
        // Item 0 of the option list is the wildlife emergency topic, matching the order the
        // bundled tree gives.
        val emergency = activity.findViewById<ListView>(R.id.option_list).adapter.getItem(0) as NationalWildLifeTree
        home.navigateToResultsFragment(emergency.caseFlow, emergency.result)
        // Results count as ready once the list has an adapter and the refresh has ended.
        TestSupport.idleUntil { (shown(activity) as? ResultsFragment)?.run { mListView?.expandableListAdapter != null && !mIsRefreshing } == true }

        val list = (shown(activity) as ResultsFragment).mListView!!
        val adapter = list.expandableListAdapter
        // Pairs every group index with each of its child indexes and keeps the first child whose
        // AnimalHelper id is 1002, so the test does not depend on which group that helper lands
        // in.
        val (group, child) = (0 until adapter.groupCount).flatMap { g -> (0 until adapter.getChildrenCount(g)).map { g to it } }
            .first { (g, c) -> (adapter.getChild(g, c) as? AnimalHelper)?.id == 1002L }
        // performItemClick takes a flat list position, so the packed child position is converted
        // first; 1002 is passed as the row id.
        list.performItemClick(adapter.getChildView(group, child, false, null, list),
            list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 1002)
        TestSupport.idleUntil { (shown(activity) as? DetailFragment)?.view?.findViewById<TextView>(R.id.detail_helper_title)?.text?.isNotEmpty() == true }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
        assertEquals("Mile High Animal Emergency Clinic", activity.findViewById<TextView>(R.id.detail_helper_title).text.toString())
        assertEquals("303-555-0111", title(activity, R.id.phone_view).text.toString())
        val address = title(activity, R.id.address_view)
        assertEquals("2200 Larch Street, Denver, CO 80202", address.text.toString())
        // The helper is in Denver, CO and the chosen place is in Colorado too, and the
        // out-of-state line stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.out_of_state).visibility)
        assertTrue(listOf(R.id.email_view, R.id.email_photo_view, R.id.website_view)
            .all { activity.findViewById<View>(it).visibility == View.VISIBLE })
        assertTrue(listOf(R.id.alter_phone_view, R.id.after_phone_view, R.id.facebook_view, R.id.closed_now_text_view)
            .all { activity.findViewById<View>(it).visibility == View.GONE })

        click(address)
        // The map URI carries the helper's coordinates and its address as the query, with spaces
        // written as plus signs.
        assertEquals("geo:39.7392,-104.9903?q=2200+Larch+Street,+Denver,+CO+80202",
            shadowOf(activity).nextStartedActivity.dataString)
        click(title(activity, R.id.website_view))
        assertEquals("https://milehigh-er.example.com", shadowOf(activity).nextStartedActivity.dataString)
        // Show my location: the location set by hand.
        click(activity.findViewById(R.id.location_view))
        assertEquals("geo:40.015,-105.2705?q=40.015,-105.2705", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun numberThatTakesNoTextsOpensTheDialer() {
        installDialer()
        val activity = open(1002)
        val phone = title(activity, R.id.phone_view)
        assertEquals("303-555-0111", phone.text.toString())
        // This number takes no texts, so a tap starts the dial intent at once and shows no
        // call-or-text dialog.
        click(phone)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:303-555-0111", dial.dataString)
    }

    @Test
    fun numberThatTakesTextsOffersCallOrText() {
        installDialer()
        val activity = open(1003)
        assertEquals("970-555-0122", title(activity, R.id.alter_phone_view).text.toString())
        // This helper hides its street address: the line shows the area only and opens no map.
        val address = title(activity, R.id.address_view)
        assertEquals("Fort Collins, CO", address.text.toString())
        assertFalse(address.hasOnClickListeners())
        val phone = title(activity, R.id.phone_view)
        click(phone)
        // Entry 1 of the call-or-text dialog texts the main number, not the alternate line shown
        // above; entry 0 dials it.
        choose(1)
        val text = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, text.action)
        assertEquals("smsto:970-555-0121", text.dataString)

        click(phone)
        choose(0)
        assertEquals("tel:970-555-0121", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun emailLineWritesToTheHelper() {
        val activity = open(1002)
        click(title(activity, R.id.email_view))
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(SharingHelper.TYPE, email.type)
        assertArrayEquals(arrayOf("frontdesk@milehigh-er.example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(activity.getString(R.string.detail_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun addToContactsAsksForThePermissionThenStoresTheHelper() {
        val activity = open(1001)
        // Refused first: nothing is stored and a toast says why; then allowed.
        for (answer in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            click(activity.findViewById(R.id.contact_view))
            // The shadow keeps the code and names of the latest request, and the test answers it
            // by calling onRequestPermissionsResult itself.
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.WRITE_CONTACTS), request.requestedPermissions)
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is recorded before the callback, so any permission check made while
                // the callback runs sees it.
                shadowOf(TestSupport.app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            shadowOf(Looper.getMainLooper()).idle()
            if (answer == PackageManager.PERMISSION_DENIED) {
                assertEquals(activity.getString(R.string.detail_contacts_permission_denied), ShadowToast.getTextOfLatestToast())
                assertTrue(shadowOf(activity.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty())
            }
        }

        // Batched provider operations: the first inserts the raw contact and the rest insert data
        // rows that refer back to it.
        val ops = shadowOf(activity.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY)
        // A result for the raw contact insert, whose URI ends in 7, lets the back references
        // resolve to raw contact id 7.
        val rawContact = arrayOf(ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7")))
        // The 1 tells resolveValueBackReferences that one earlier result is available, and each
        // data row's RAW_CONTACT_ID refers to that first result.
        val rows = ops.drop(1).map { it.resolveValueBackReferences(rawContact, 1) }
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops[0].uri)
        assertTrue(rows.all { it.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == 7L })
        // DATA1 holds each data row's main value: the name, two phone numbers, then the email, in
        // insert order.
        assertEquals(listOf("Foothills Wildlife Rehab Center", "303-555-0101", "303-555-0102", "care@foothills-rehab.example.org"),
            rows.map { it.getAsString(ContactsContract.Data.DATA1) })
        assertEquals(activity.getString(R.string.detail_contact_added), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun photoFromTheGalleryIsSentByEmail() {
        val activity = open(1002)
        click(title(activity, R.id.email_photo_view))
        choose(1)
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)

        val photo = Uri.parse("content://media/external/images/media/5")
        // The preview survives a rotation and still sends the photo.
        val email = shadowOf(sharePhoto(pick, photo, rotate = true)).nextStartedActivity
        assertEquals(SharingHelper.TYPE, email.type)
        assertArrayEquals(arrayOf("frontdesk@milehigh-er.example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(photo, email.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun photoFromTheCameraIsSentByText() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
        val activity = open(1003)
        click(title(activity, R.id.text_photo_view))
        choose(0)
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera is told to write into a URI from the app's FileProvider, and that same URI
        // must come back as the shared stream.
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("org.zenmetix.fileprovider", photo.authority)

        // The camera answers with no data, so the share uses the saved output URI; it is wrapped
        // in a chooser whose EXTRA_INTENT holds the send with the number in the address extra.
        val chooser = shadowOf(sharePhoto(camera, null)).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("970-555-0121", text.getStringExtra("address"))
        assertEquals(photo, text.getParcelableExtra(Intent.EXTRA_STREAM))
    }
}
