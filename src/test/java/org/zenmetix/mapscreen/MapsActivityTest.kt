/*
 * Robolectric test of the map screen. MapsActivity receives helpers and the user's location
 * through a parcelled intent and puts a clickable label marker for each helper that does not hide
 * its address. A marker's dialog either opens DetailActivity for that helper or starts a maps
 * directions intent from the user's location. The companion functions load helpers from the Room
 * DAO on a worker thread, build the intent as Android would deliver it, and walk the view tree for
 * TextViews. tearDown stops Koin, which startMainActivity brings up.
 */
package org.zenmetix.mapscreen

import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.detailscreen.DetailActivity
import org.zenmetix.repository.room.AnimalHelperDao
import org.zenmetix.repository.room.entities.AnimalHelper

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun markersOpenTheHelpersDetailsAndDirections() {
        // Starts the app first, so the Koin graph holding the DAO exists.
        TestSupport.startMainActivity()
        // The ids are out of order, so markers can be shown to follow list order and tags rather
        // than ids.
        val helpers = loadHelpers(1001, 1003, 1002)
        // Marks the first helper as a top helper, which gets the plain pointer; the others get the
        // additional pointer.
        helpers[0].displayInTop = true
        val here = Location("test").apply { latitude = 39.75; longitude = -105.0 }
        val activity = Robolectric.buildActivity(MapsActivity::class.java, mapIntent(helpers, here)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // 1003 hides its address, so it gets no marker; top and additional helpers get their pointers.
        val labels = textViews(activity.window.decorView).filter { it.isClickable }
        // Only the clickable TextViews are marker labels.
        assertEquals(listOf(helpers[0].name, helpers[2].name), labels.map { it.text.toString() })
        assertEquals(listOf(R.drawable.map_pointer, R.drawable.map_pointer_additional),
            labels.map { shadowOf(it.compoundDrawables[0]).createdFromResId })

        // The tag leads to the tapped helper, not the n-th marker.
        labels[1].performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button opens the details screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The extra holds the helper's id: 1002 for the second label.
        assertEquals(1002L, detail.getLongExtra("org.zenmetix.extra.detail", -1))
        // The details screen it starts shows that helper.
        val details = Robolectric.buildActivity(DetailActivity::class.java, detail).setup().get()
        val name = details.findViewById<TextView>(R.id.detail_helper_title)
        // Details load later, so the test idles until the title is filled.
        TestSupport.idleUntil { name.text.isNotEmpty() }
        assertEquals(helpers[2].name, name.text.toString())
        assertEquals(listOf("303-555-0111", "2200 Larch Street, Denver, CO 80202"),
            listOf(R.id.phone_view, R.id.address_view).map {
                details.findViewById<View>(it).findViewById<TextView>(R.id.detail_list_item_title).text.toString()
            })

        labels[0].performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button asks for directions: saddr is the passed location and daddr the
        // helper's coordinates.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("http://maps.google.com/maps?saddr=39.75,-105.0&daddr=40.015,-105.2705",
            directions.dataString)
    }

    companion object {
        /** Helpers as the app reads them back from Room (derived fields set). */
        fun loadHelpers(vararg ids: Long): List<AnimalHelper> {
            // Room rejects queries on the main thread, so the reads run on a thread that is joined
            // before returning. The join also makes the list's contents visible to the caller.
            val dao = KoinContextHandler.get().get<AnimalHelperDao>()
            val result = ArrayList<AnimalHelper>()
            val reader = Thread { ids.forEach { result.add(dao.getHelpersByPk(it)) } }
            reader.start()
            reader.join()
            return result
        }

        /** The map's intent as MapsActivity receives it: parcelled on its way, as Android does. */
        fun mapIntent(helpers: List<AnimalHelper>, here: Location): Intent {
            val sent = Intent(TestSupport.app, MapsActivity::class.java)
                .putParcelableArrayListExtra("org.zenmetix.extra.helpers", ArrayList(helpers))
                .putExtra("org.zenmetix.extra.location", here)
            // Writing and re-reading the Intent runs the helpers through their Parcelable code, as
            // crossing processes would.
            val parcel = Parcel.obtain()
            try {
                sent.writeToParcel(parcel, 0)
                // Rewinds before reading; otherwise createFromParcel would start at the end.
                parcel.setDataPosition(0)
                // The class loader lets the extras unparcel AnimalHelper when they are read.
                return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(AnimalHelper::class.java.classLoader) }
            } finally {
                // recycle returns the parcel to the pool even if reading throws.
                parcel.recycle()
            }
        }

        /**
         * Depth-first, so labels come in view order.
         */
        fun textViews(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
