// Stand-in for the Kotlin Android Extensions plugin's synthetic views of result_list_item (the
// plugin cannot run in this build): each property looks its view up by id.
package kotlinx.android.synthetic.main.result_list_item.view

import android.view.View
import android.widget.TextView
import org.zenmetix.R

val View.availability_text: TextView get() = findViewById(R.id.availability_text)
val View.secondary_text: TextView get() = findViewById(R.id.secondary_text)
val View.distance: TextView get() = findViewById(R.id.distance)
val View.location_text: TextView get() = findViewById(R.id.location_text)
