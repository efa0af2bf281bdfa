package com.renravik.drivers.questions

/**
 * Updates the photo capture menu based on scan-app allow-setting.
 */
internal suspend fun QuestionPhotoDetailActivity.updatePhotoMenu(activity: QuestionPhotoDetailActivity) {
    // Suspends until the check answers, so the menu flag is set only after the result is known.
    val result = checkScanAppAllowed(activity)
    with(activity) {
        showPhotoMenu = result
        // Forces the options menu to be rebuilt so the new flag takes effect.
        invalidateOptionsMenu()
    }
}
