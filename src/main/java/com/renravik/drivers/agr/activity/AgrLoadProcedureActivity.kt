/*
 * Hosts the AGR load procedure screen around AgrLoadProcedureViewModel. onCreate hands the load
 * selection from the intent to the view model once, wires every control to a numbered
 * LoadProcedureClickListener, and starts collecting the view model's ui state. Two local
 * broadcasts feed it from outside. A change of input settings makes the view model recheck manual
 * input and scan again. A VDM sync answer re-enables the sync button and passes the request on.
 * Manual barcode entry goes through showInputDialog, whose callback receives the typed digits.
 */
package com.renravik.drivers.agr.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.agr.coroutines.LoadProcedureClickListener
import app.agr.coroutines.UiStateCollectorLauncher
import app.databinding.AgrLoadBinding
import com.renravik.drivers.agr.activity.viewmodel.AgrLoadProcedureViewModel
import com.renravik.drivers.agr.model.AgrSyncRequest
import com.renravik.drivers.agr.model.LoadSelection
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.launch
import nl.filogic.drivers.R

/**
 * AGR load procedure (Netherlands): the driver scans or types the VDM slip, then the pot and lid
 * seals, for the device(s) of the load selection; the finish button starts the session. The steps
 * live in [AgrLoadProcedureViewModel]; the screen follows its ui state (UiStateCollectorLauncher).
 */
class AgrLoadProcedureActivity : AppCompatActivity() {
    lateinit var binding: AgrLoadBinding

    val viewModel: AgrLoadProcedureViewModel by viewModels()

    /** Input settings changed (manual scan input) and the server's answer to a VDM sync request. */
    private val loadProcedureReceiver = object : BroadcastReceiver() {
        // Registered from onCreate to onDestroy, so these broadcasts also reach the view model
        // while the screen is paused.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_INPUT_SETTING_CHANGED -> {
                    viewModel.checkAndSetManualInput()
                    viewModel.reScan()
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(applicationContext, "Input instellingen veranderd", 0).show()
                }
                ACTION_SYNC_VDM -> {
                    // The sync button is re-enabled before the extra is checked, so it becomes
                    // usable again after a failed sync as well.
                    binding.syncVdmButton.isEnabled = true
                    if (!intent.hasExtra(EXTRA_SYNC_REQUEST)) {
                        // Duration 1 is Toast.LENGTH_LONG; without the extra the sync is reported
                        // as not found and the view model is left unchanged.
                        Toast.makeText(applicationContext, getString(R.string.agr_sync_vdm_not_found), 1).show()
                        return
                    }
                    val agrSyncRequest = intent.getSerializableExtra(EXTRA_SYNC_REQUEST) as AgrSyncRequest
                    // The confirmation toast is shown first, then processSyncVdm updates the
                    // procedure with the synced request.
                    Toast.makeText(applicationContext, agrSyncRequest.vdm + " " + getString(R.string.agr_synced), 1).show()
                    viewModel.processSyncVdm(agrSyncRequest)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgrLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.agr_load_procedure)
        // The view model outlives a rotation; only a fresh one takes the selection from the intent.
        if (viewModel.uiState.value.loadSelection == null) {
            // The intent must carry EXTRA_LOAD_SELECTION, as
            // AgrLoadSelectionActivity.createLoadProcedureIntent provides; the non-null cast
            // throws without it.
            viewModel.setLoadSelection(intent.getSerializableExtra(EXTRA_LOAD_SELECTION) as LoadSelection)
        }
        // The number tells the shared listener class which control fired. Each input field and its
        // scan text share 4, 5 or 6, so tapping either one does the same.
        binding.rescanButton.setOnClickListener(LoadProcedureClickListener(this, 0))
        binding.finishButton.setOnClickListener(LoadProcedureClickListener(this, 1))
        binding.debugCodeButton.setOnClickListener(LoadProcedureClickListener(this, 2))
        // The debug code button shows only when preference "pref_debugscreen" is true; it defaults
        // to false, so the button is hidden otherwise.
        binding.debugCodeButton.visibility =
            if (PreferencesUtil.getBoolean(this, "pref_debugscreen", false)) View.VISIBLE else View.GONE
        binding.syncVdmButton.setOnClickListener(LoadProcedureClickListener(this, 3))
        binding.vdmInput.setOnClickListener(LoadProcedureClickListener(this, 4))
        binding.vdmScanText.setOnClickListener(LoadProcedureClickListener(this, 4))
        binding.potInput.setOnClickListener(LoadProcedureClickListener(this, 5))
        binding.potScanText.setOnClickListener(LoadProcedureClickListener(this, 5))
        binding.lidInput.setOnClickListener(LoadProcedureClickListener(this, 6))
        binding.lidScanText.setOnClickListener(LoadProcedureClickListener(this, 6))
        // Set from the view model before the listener is attached, so after a rotation the box
        // shows the kept value.
        binding.samplingCheckBox.isChecked = viewModel.isSampling
        binding.samplingCheckBox.setOnClickListener(LoadProcedureClickListener(this, 7))
        val filter = IntentFilter()
        filter.addAction(ACTION_INPUT_SETTING_CHANGED)
        filter.addAction(ACTION_SYNC_VDM)
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(loadProcedureReceiver, filter)
        // Runs in lifecycleScope, which is cancelled when the activity is destroyed.
        lifecycleScope.launch { UiStateCollectorLauncher(this@AgrLoadProcedureActivity) }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(loadProcedureReceiver)
        super.onDestroy()
    }

    /** Asks for one barcode by hand; OK hands the typed text to [callback] (BarcodeSubmitAction). */
    fun showInputDialog(title: String, message: String, callback: (String) -> Unit) {
        val editText = EditText(this)
        // The number input type makes the keyboard offer digits; the callback still receives the
        // text as a string.
        editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setView(editText)
            .setPositiveButton(R.string.ok) { _, _ ->
                // A null text skips the callback; empty text is still passed to it.
                if (editText.text != null) {
                    callback(editText.text.toString())
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        const val CLINIT = 0
        /**
         * These extra and action names are shared with whoever sends these intents and broadcasts,
         * so both sides must use identical strings.
         */
        const val EXTRA_LOAD_SELECTION = "nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_LOAD_SELECTION"
        const val EXTRA_SYNC_REQUEST = "nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_SYNC_REQUEST"
        const val ACTION_INPUT_SETTING_CHANGED = "nl.filogic.drivers.AgrLoadProcedureActivity.action.INPUT_SETTING_CHANGED"
        const val ACTION_SYNC_VDM = "nl.filogic.drivers.AgrLoadProcedureActivity.action.SYNC_VDM"
    }
}
