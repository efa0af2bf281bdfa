/*
 * Collects activityResultFlow into an ActionConfig for this fragment while its view is started.
 * Collection stops when the view is stopped and restarts on each start.
 */
package com.renravik.drivers.questions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun QuestionPhotoFragment.startedLifecycleJob() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        activityResultFlow.collect(ActionConfig(this@startedLifecycleJob))
    }
}
