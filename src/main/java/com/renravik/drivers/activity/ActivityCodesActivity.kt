/*
 * Builds a bare FrameLayout with a fixed id and places an ActivityCodesFragment in it. The intent
 * extras are passed through unchanged as the fragment's arguments, or an empty Bundle when there
 * are none.
 */
package com.renravik.drivers.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.ActivityCodesFragment
import nl.filogic.drivers.R

/**
 * The activity codes on a screen of their own (a stop's detail, the "correct" button of an
 * irresponsible activity): hosts [ActivityCodesFragment], which reads the intent's extras
 * (SET_ACTIVITY, EDIT_ACTIVITY, EXTRA_EXTRA, EXTRA_FOREIGN_ID) as its arguments.
 */
class ActivityCodesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.activity_codes_container
        setContentView(container)
        // On recreation the fragment manager restores the fragment into the container by its id,
        // so adding one again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ActivityCodesFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(R.id.activity_codes_container, fragment).commit()
        }
    }
}
