/*
 * inflate builds the layout without a parent and passes it to bind. bind looks up the five views
 * by id and keeps them together with the root that getRoot returns. The private constructor makes
 * these two functions the only way to create a binding.
 */
package com.renravik.drivers.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import nl.filogic.drivers.R

/**
 * The views of the tenant sign-in form (layout activity_filogic_login) of [FilogicLoginActivity].
 */
class FilogicLoginBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val logoImage: ImageView,
    @JvmField val inputView: LinearLayout,
    @JvmField val tenantInput: EditText,
    @JvmField val nameInput: EditText,
    @JvmField val signInButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FilogicLoginBinding =
            bind(inflater.inflate(R.layout.activity_filogic_login, null, false))

        /**
         * The root must be a LinearLayout and every id must be present. A wrong root throws
         * ClassCastException, and a missing view throws NullPointerException at its !!.
         */
        @JvmStatic
        fun bind(root: View): FilogicLoginBinding = FilogicLoginBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.logoImage)!!,
            root.findViewById<LinearLayout>(R.id.inputView)!!,
            root.findViewById<EditText>(R.id.tenantInput)!!,
            root.findViewById<EditText>(R.id.nameInput)!!,
            root.findViewById<Button>(R.id.signInButton)!!
        )
    }
}
