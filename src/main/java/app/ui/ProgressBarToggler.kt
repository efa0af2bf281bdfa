/*
 * Shows the progress bar, builds the stop list on the IO dispatcher, then hides the bar once that
 * finishes.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun progressBarToggler(viewModel: StopsFilterFragment) {
    viewModel.progressBar.visibility = View.VISIBLE
    withContext(Dispatchers.IO) {
        entityListBuilder(viewModel)
    }
    viewModel.progressBar.visibility = View.GONE
}
