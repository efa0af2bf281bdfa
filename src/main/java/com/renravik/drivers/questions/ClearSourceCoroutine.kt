/*
 * Calls deleteImportedUri with null rather than a Uri string.
 */
package com.renravik.drivers.questions

internal suspend fun QuestionPhotoFragment.clearSource() {
    deleteImportedUri(null)
}
