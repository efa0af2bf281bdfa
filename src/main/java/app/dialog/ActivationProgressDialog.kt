/*
 * Plain Dialog that inflates its own layout and exposes the found views through binding, so
 * callers set the title, message and progress directly.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import nl.filogic.drivers.R

/**
 * The progress dialog of the activation steps (layout dialog_activation_progress): a title, a
 * message and a horizontal bar from 0 to 100 that ActivationBaseFragment.showProgress sets.
 */
class ActivationProgressDialog(context: Context) : Dialog(context) {

    /** The views of dialog_activation_progress. */
    class Binding(val root: View) {
        val titleText: TextView = root.findViewById(R.id.titleText)
        val messageText: TextView = root.findViewById(R.id.messageText)
        val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    }

    /**
     * Inflated without a parent, so the root's layout parameters are dropped. It is declared above
     * init, so it already exists when setContentView runs.
     */
    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.dialog_activation_progress, null, false))

    init {
        setContentView(binding.root)
    }
}
