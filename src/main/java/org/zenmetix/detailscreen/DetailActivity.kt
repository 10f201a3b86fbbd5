package org.zenmetix.detailscreen

import android.os.Bundle
import org.zenmetix.activity.BaseActivity

/**
 * Helper details opened from outside the nav graph (MapsActivity): hosts DetailFragment with this
 * intent's extras as its arguments.
 */
class DetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DetailFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
