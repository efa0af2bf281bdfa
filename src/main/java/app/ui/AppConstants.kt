package app.ui

import com.renravik.drivers.activity.ListDocumentsActivity

/**
 * Extra keys shared by the documents screens.
 */
object AppConstants {
    /** The DocumentType whose documents a screen shows. */
    const val CATEGORY = ListDocumentsActivity.EXTRA_CATEGORY
}

/** The extra with the name of the folder whose documents ListDocumentsActivity shows. */
const val DOCUMENT_FOLDER = ListDocumentsActivity.EXTRA_FOLDER
