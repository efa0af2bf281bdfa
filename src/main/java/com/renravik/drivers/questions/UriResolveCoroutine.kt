/*
 * Passes the Uri's string form to deleteImportedUri, while clearSource passes null.
 */
package com.renravik.drivers.questions

import android.net.Uri

internal suspend fun QuestionPhotoFragment.resolveUri(uri: Uri) {
    deleteImportedUri(uri.toString())
}
