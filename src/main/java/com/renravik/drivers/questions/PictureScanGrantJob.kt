/*
 * Records the picture in the view model, grants the scan app package persistable and read access
 * to the picture URI, then launches that app with the URI as a string.
 */
package com.renravik.drivers.questions

import android.content.Intent
import android.net.Uri

suspend fun QuestionPhotoFragment.grantPictureScan(pictureName: String, pictureUri: Uri) {
    viewModel.pictureCurrentlyOpenedInScanApp = Pair(pictureName, pictureUri)
    val packageName = "com.renravik.scan"
    requireActivity().grantUriPermission(
        packageName,
        pictureUri,
        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
    )
    requireActivity().grantUriPermission(
        packageName,
        pictureUri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
    launchScanApp(pictureUri.toString())
}
