/*
 * Validates an entered activation hash and runs the activation on one fragment, or opens debug
 * preferences after repeated taps, depending on the action code. For action 0, it replaces any
 * earlier progress dialog and activation job with new ones before launching, and stores both on
 * the fragment. The job's completion handler re-enables the button and clears the dialog the
 * fragment holds. Any other action code counts taps in the fragment's attemptCount.
 */
package app.activation

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.renravik.drivers.activation.fragment.ActivationCharterFragment
import com.renravik.drivers.activity.PrefDebugActivity
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import android.app.ProgressDialog

class ActivationClickListener(val fragment: ActivationCharterFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 ->{
                val DEFAULT_FLAGS = ActivationCharterFragment.DEFAULT_FLAGS
                val activationHash = fragment.binding.hashCodeInput.text.toString()

                // An empty hash only shows a toast: no dialog, job or keyboard change happens.
                if (activationHash.isEmpty()) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.toast_activation_empty_hash,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Any dialog left from an earlier press is cancelled first so that only the
                    // new one stays on screen.
                    fragment.progressDialog2?.cancel();

                    val progress = ProgressDialog(fragment.activity)

                    progress.setTitle("App activeren")

                    progress.setMessage("Bezig met het activeren van de app")

                    progress.setCancelable(false)

                    progress.show()

                    fragment.progressDialog2 = progress


                    // Cancelling the previous job keeps at most one activation coroutine running
                    // for this fragment.
                    fragment.activationJob?.cancel(null)
                    val activity = fragment.activity
                    // currentFocus is checked because hiding the keyboard needs a focused view's
                    // window token.
                    if (activity != null && activity.currentFocus != null) {
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                        fragment.binding.hashCodeInput.clearFocus()
                    }

                    // The job runs in the fragment's lifecycleScope, so it is cancelled when that
                    // lifecycle is destroyed; the completion handler below still runs in that
                    // case.
                    val job = fragment.lifecycleScope.launch {
                        fragment.activateCharterCoroutine(activationHash)
                    }

                    job.invokeOnCompletion {
                        // The activate button is enabled again and any open dialog is cancelled and
                        // cleared, so a second press starts fresh.
                        fragment.binding.activateButton.isEnabled = true
                        fragment.progressDialog2?.cancel()
                        fragment.progressDialog2 = null
                    }

                    // The job is kept on the fragment so the next press can cancel it at the
                    // earlier step.
                    fragment.activationJob = job
                }
            }
            else ->{
                val DEFAULT_FLAGS = ActivationCharterFragment.DEFAULT_FLAGS
                // Repeated taps open the debug preferences
                if (fragment.attemptCount++ >= 5) {
                    fragment.attemptCount = 0

                    fragment.startActivity(
                        Intent(
                            fragment.activity,
                            PrefDebugActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
