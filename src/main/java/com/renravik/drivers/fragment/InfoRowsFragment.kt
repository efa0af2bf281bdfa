/*
 * Base screen that builds a padded vertical list inside a ScrollView once per view. On every
 * resume it empties that list and refills it from rows(), so the values a subclass reads from
 * preferences are current each time the screen comes back. Each row becomes two TextViews: a small
 * label and a larger value under it.
 */
package com.renravik.drivers.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A dashboard screen that lists label/value rows; the subclass gives the rows, read again each
 * time the screen resumes.
 */
abstract class InfoRowsFragment : Fragment() {
    /**
     * Set by onCreateView. While it is null (before a view exists), onResume leaves the screen
     * alone.
     */
    private var list: LinearLayout? = null

    /** The rows to show: (label, value), a missing value shown as "-". */
    abstract fun rows(): List<Pair<String, String?>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val rowsView = LinearLayout(context)
        rowsView.orientation = LinearLayout.VERTICAL
        // 16dp is converted to pixels for this display and truncated to Int; at density 2.0 that
        // gives 32px on each side.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        rowsView.setPadding(padding, padding, padding, padding)
        list = rowsView
        val scroll = ScrollView(context)
        scroll.addView(rowsView)
        return scroll
    }

    override fun onResume() {
        super.onResume()
        val rowsView = list ?: return
        // Clearing first keeps each resume from appending a second copy of every row.
        rowsView.removeAllViews()
        for ((label, value) in rows()) {
            val labelView = TextView(requireContext())
            labelView.text = label
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            rowsView.addView(labelView)
            val valueView = TextView(requireContext())
            // An empty string counts as missing too, but a value of only spaces is shown as it is.
            valueView.text = if (value.isNullOrEmpty()) "-" else value
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            rowsView.addView(valueView)
        }
    }
}
