package com.renravik.drivers.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.DocumentsFragment
import nl.filogic.drivers.R

/**
 * The documents screen of dashboard button 7: hosts [DocumentsFragment], the categories of the
 * driver's documents.
 */
class DocumentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.documents_container
        setContentView(container)
        setTitle(R.string.menu_documents)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.documents_container, DocumentsFragment())
                .commit()
        }
    }
}
