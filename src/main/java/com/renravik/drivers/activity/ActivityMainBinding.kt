/*
 * A hand-written view binding for the main screen. It only holds the views passed to its
 * constructor, finds none itself, and returns rootView as the root.
 */
package com.renravik.drivers.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.mikepenz.iconics.view.IconicsTextView

/**
 * The views of layout activity_main that the main screen uses: the fragment container, the
 * start-stop banner with its button and title, and the toolbar.
 */
class ActivityMainBinding(
    @JvmField val rootView: LinearLayout,
    @JvmField val contentFragment: CoordinatorLayout,
    @JvmField val enableStartStopButton: Button,
    @JvmField val startStopDisabledContainer: LinearLayout,
    @JvmField val startStopDisabledTitle: IconicsTextView,
    @JvmField val toolbar: Toolbar
) : ViewBinding {
    /**
     * The root is the outer LinearLayout, not the CoordinatorLayout that holds the fragments.
     */
    override fun getRoot(): View = rootView
}
