/*
 * Launches the scan app with no picture URI, while grantPictureScan passes one.
 */
package com.renravik.drivers.questions

suspend fun QuestionPhotoFragment.resetPictureJob() {
    launchScanApp(null)
}
