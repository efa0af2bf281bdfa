/*
 * Stores ScanAvailability.check's result for the fragment's context in pendingScanRetry.
 */
package com.renravik.drivers.questions

import scan.ScanAvailability

internal suspend fun QuestionPhotoFragment.loadContext() {
    pendingScanRetry = ScanAvailability.check(requireContext())
}
