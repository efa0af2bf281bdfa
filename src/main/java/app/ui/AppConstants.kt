package app.ui

/**
 * Extra keys shared by the documents screens.
 */
object AppConstants {
    /** The DocumentType whose documents a screen shows. */
    const val CATEGORY = "documentCategory"
}
