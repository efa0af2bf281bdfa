/*
 * Renders the AGR load procedure screen from the view model's UI state while the activity is
 * started, and acts on the one-shot flags that the state carries. Each state sets the view
 * visibilities from the scan step, picks the instruction wording, fills the summary when the
 * procedure is finished, and routes the three codes through showCode. After that it toasts and
 * clears any error message and sends the DigiVdm start intent when flagged. Once processing has
 * finished, it opens AgrMonitorActivity and finishes the current activity.
 */
package app.agr.coroutines

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity
import com.renravik.drivers.agr.activity.AgrMonitorActivity
import com.renravik.drivers.agr.model.BarcodeScanState
import com.renravik.drivers.agr.model.LoadSelectionType
import com.renravik.drivers.agr.model.SensorDevice
import com.renravik.drivers.agr.model.VehicleType
import nl.filogic.drivers.R

import androidx.lifecycle.repeatOnLifecycle

/** Collects the ui state of the activity's view model while the activity is at least started. */
suspend fun UiStateCollectorLauncher(loadProcedureActivity: AgrLoadProcedureActivity)
{
    // repeatOnLifecycle runs the block each time the activity reaches STARTED and cancels it when
    // the activity drops below that state, so collection stops in the background and restarts on
    // return; the call itself suspends until the lifecycle is destroyed.
    loadProcedureActivity.repeatOnLifecycle(Lifecycle.State.STARTED)
    {
        loadProcedureActivity.viewModel.uiState.collect { state ->
            val activity = loadProcedureActivity
            // The pot hint is shown only at the pot step of an OPLEGGER load; 0 and 8 are
            // View.VISIBLE and View.GONE. Example: scanState POT with loadSelection.type OPLEGGER
            // gives 0, while POT with another type or a null selection gives 8.
            val potHintVisibility: Int
            if (state.scanState == BarcodeScanState.BARCODE_SCAN_STATE_POT) {
                val loadSelection = activity.viewModel.uiState.value.loadSelection
                if ((loadSelection?.type) == LoadSelectionType.OPLEGGER) {
                    potHintVisibility = 0
                } else {
                    potHintVisibility = 8
                }
            } else {
                potHintVisibility = 8
            }

            activity.binding.potOpleggerHint.visibility = potHintVisibility
            activity.binding.vdmScanHint.visibility = if (state.scanState == BarcodeScanState.BARCODE_SCAN_STATE_VDM) 0 else 8
            activity.binding.finishButton.visibility = if (state.scanState == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED) 0 else 8
            // Only in the finished step is the finish button both shown and enabled, and there the
            // summary replaces the scan container.
            val finished = state.scanState == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED
            activity.binding.finishButton.isEnabled = finished
            activity.binding.summaryContainer.visibility = if (state.scanState == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED) 0 else 8
            activity.binding.scanContainer.visibility = if (state.scanState != BarcodeScanState.BARCODE_SCAN_STATE_FINISHED) 0 else 8
            // This branches on the enum position, so the declaration order of BarcodeScanState
            // decides which instruction each step gets, and an ordinal above 3 leaves the text
            // unchanged; steps 0 to 2 choose typed or scanned wording from the view model's
            // isManualInput.
            when (state.scanState.ordinal) {
                0 -> if (activity.viewModel.isManualInput) {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_type_instruction_vdm)
                } else {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_scan_instruction_vdm)
                }
                1 -> if (activity.viewModel.isManualInput) {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_type_instruction_pot)
                } else {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_scan_instruction_pot)
                }
                2 -> if (activity.viewModel.isManualInput) {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_type_instruction_lid)
                } else {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_scan_instruction_lid)
                }
                // Step 3 fills the summary from the view model's devices, and a missing pot or lid
                // code shows "-". The second row is written only when a second device exists;
                // otherwise it keeps whatever text it had.
                3 -> {
                    activity.binding.instructionText.text = activity.getString(R.string.agr_scan_instruction_finished)
                    val configuringDevice: SensorDevice = activity.viewModel.configuringDevice
                    val secondDevice: SensorDevice? = activity.viewModel.secondDevice
                    val vehicleType: VehicleType = configuringDevice.vehicleType
                    val applicationContext: Context = activity.applicationContext
                    activity.binding.firstVehicleTypeText.text = applicationContext.resources.getString(vehicleType.labelResId)
                    activity.binding.firstVdmCodeText.text = configuringDevice.vdmCode
                    activity.binding.firstPotCodeText.text = configuringDevice.potCode ?: "-"
                    activity.binding.firstLidCodeText.text = configuringDevice.lidCode ?: "-"
                    if (secondDevice != null) {
                        val secondVehicleType: VehicleType = secondDevice.vehicleType
                        activity.binding.secondVehicleTypeText.text = applicationContext.resources.getString(secondVehicleType.labelResId)
                        activity.binding.secondVdmCodeText.text = secondDevice.vdmCode
                        activity.binding.secondPotCodeText.text = secondDevice.potCode ?: "-"
                        activity.binding.secondLidCodeText.text = secondDevice.lidCode ?: "-"
                    }
                }
            }

            val binding = activity.binding
            val manual = activity.viewModel.isManualInput
            showCode(state.vdmNumber, manual, binding.vdmStatusIcon, binding.vdmInput, binding.vdmScanText)
            showCode(state.potNumber, manual, binding.potStatusIcon, binding.potInput, binding.potScanText)
            showCode(state.lidNumber, manual, binding.lidStatusIcon, binding.lidInput, binding.lidScanText)

            // The icons and texts above follow the emitted codes and the view model's
            // isManualInput, but which set of fields is visible follows state.manualInput: one set
            // is shown and the other is gone.
            for (scanText in listOf(binding.vdmScanText, binding.potScanText, binding.lidScanText)) {
                scanText.visibility = if (state.manualInput) 8 else 0
            }
            for (input in listOf(binding.vdmInput, binding.potInput, binding.lidInput)) {
                input.visibility = if (state.manualInput) 0 else 8
            }

            // With more than one VDM number to scan, the count text is formatted from
            // totalScannedCount and totalVdmNumberToScanCount (e.g. 1 and 2) and the single-scan
            // hint is hidden; with one or none, the count text is hidden instead.
            if (state.totalVdmNumberToScanCount > 1) {
                activity.binding.scannedCountText.text = activity.getString(R.string.agr_vdm_numbers_scanned, state.totalScannedCount, state.totalVdmNumberToScanCount)
                activity.binding.singleScanHint.visibility = 8
            } else {
                activity.binding.scannedCountText.visibility = 8
            }

            // Null and empty messages are both skipped. The toast uses duration 0, which is
            // Toast.LENGTH_SHORT, and the message is then cleared through the view model so that
            // later states no longer carrying it do not toast again.
            if (!state.errorMessage.isNullOrEmpty()) {
                Toast.makeText(activity, state.errorMessage, 0).show()
                activity.viewModel.setErrorMessage(null)
            }

            if (state.digiVdmStarted) {
                activity.viewModel.sendDigiVdmStartIntent(activity)
            }

            // On completion the monitor screen is started and this activity is finished, so it
            // does not stay on the back stack.
            if (state.scanProcessedFinished) {
                activity.startActivity(Intent(activity, AgrMonitorActivity::class.java))
                activity.finish()
            }
        }
    }
}

/**
 * Shows one of the three codes: its status icon, and the code in the input field or the scan text
 * as [manual] says. An empty code clears both fields.
 */
private fun showCode(code: String?, manual: Boolean, icon: ImageView, input: EditText, scanText: TextView) {
    // Null and empty count alike as missing. With a code, only the field chosen by manual is
    // written and the other keeps its earlier text; without one, both fields are cleared and the
    // false icon is shown.
    if (!code.isNullOrEmpty()) {
        icon.setImageResource(R.drawable.ic_true)
        if (manual) {
            input.setText(code)
        } else {
            scanText.text = code
        }
    } else {
        icon.setImageResource(R.drawable.ic_false)
        input.setText("")
        scanText.text = ""
    }
}
