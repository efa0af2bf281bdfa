/*
 * Builds a ViewPager in code with one page for each entry of DocumentType.allTypes, in that list's
 * order. Each page is a DocumentCategoryFragment that gets its type as a serializable argument.
 * The page title comes from the type's display name resource.
 */
package com.renravik.drivers.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.DocumentCategoryFragment
import com.renravik.drivers.enums.DocumentType
import nl.filogic.drivers.R

/**
 * The documents screen of dashboard button 7: a page for each document category (general,
 * employee, vehicle, trailer), each listing that category's folders ([DocumentCategoryFragment]).
 */
class DocumentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager(this)
        // FragmentStatePagerAdapter adds page fragments to the container with this id, so the
        // pager must have one.
        pager.id = R.id.documents_container
        setContentView(pager)
        setTitle(R.string.menu_documents)
        val types = DocumentType.allTypes
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = types.size
            override fun getItem(position: Int): Fragment {
                val fragment = DocumentCategoryFragment()
                val arguments = Bundle()
                // The fragment has to read its type under this same key.
                arguments.putSerializable("documentCategory", types[position])
                fragment.arguments = arguments
                return fragment
            }
            override fun getPageTitle(position: Int): CharSequence = getString(types[position].displayNameRes)
        }
    }
}
