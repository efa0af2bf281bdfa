/*
 * onCreate makes a bare FrameLayout the content and sets the title. On first creation only, it
 * adds a DocumentCategoryFragment whose arguments copy the two extras.
 */
package com.renravik.drivers.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.DocumentCategoryFragment
import nl.filogic.drivers.R

/**
 * The documents of one folder of a category, opened from a folder of [DocumentCategoryFragment]:
 * hosts that screen for the category (extra [EXTRA_CATEGORY]) and folder (extra [EXTRA_FOLDER]),
 * with the folder's name as title.
 */
class ListDocumentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The fixed id lets the fragment manager put the restored fragment back into this
        // container after recreation.
        container.id = R.id.documents_container
        setContentView(container)
        // Without a folder extra, the title falls back to the documents menu label.
        title = intent.getStringExtra(EXTRA_FOLDER) ?: getString(R.string.menu_documents)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            val fragment = DocumentCategoryFragment()
            val arguments = Bundle()
            // The category goes in under the key documentCategory, while the folder keeps
            // EXTRA_FOLDER as its key, and a missing extra puts null.
            arguments.putSerializable("documentCategory", intent.getSerializableExtra(EXTRA_CATEGORY))
            arguments.putString(EXTRA_FOLDER, intent.getStringExtra(EXTRA_FOLDER))
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(R.id.documents_container, fragment).commit()
        }
    }

    companion object {
        const val EXTRA_CATEGORY = "nl.filogic.drivers.EXTRA_DOCUMENT_CATEGORY"
        const val EXTRA_FOLDER = "nl.filogic.drivers.EXTRA_DOCUMENT_FOLDER"
    }
}
