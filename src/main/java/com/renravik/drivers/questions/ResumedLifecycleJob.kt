/*
 * Collects activityResultFlow into a LaunchPhotoCoroutine for this fragment while its view is
 * resumed. repeatOnLifecycle cancels collection when the view drops below RESUMED and restarts it
 * on each resume.
 */
package com.renravik.drivers.questions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ScangarooQuestionFragment.resumedLifecycleJob() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        activityResultFlow.collect(LaunchPhotoCoroutine(this@resumedLifecycleJob))
    }
}
