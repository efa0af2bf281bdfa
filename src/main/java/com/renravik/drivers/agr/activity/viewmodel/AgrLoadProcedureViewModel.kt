/*
 * Drives the barcode scan flow that attaches VDM, pot and lid codes to the selected sensor devices
 * before a load, keeping all screen state in one state flow that each setter replaces with a copy.
 * A load selection must be set first, since most paths read the configuring device with !!. Input
 * is checked by validateBarcode, then submitBarcode stores it and moves the scan state from VDM to
 * POT to LID, or, when not sampling, straight from VDM to saving. Saving runs 500 ms later on a
 * Handler, writes the codes onto the device objects, and then either finishes or takes the next
 * queued VDM number. startProcess then opens the AgrService session, sends a stop code message and
 * saves the session.
 */
package com.renravik.drivers.agr.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import com.renravik.drivers.agr.model.AgrSyncRequest
import com.renravik.drivers.agr.model.LoadSelection
import com.renravik.drivers.agr.model.SensorDevice
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.model.DataMessage
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.agr.model.AgrState
import com.renravik.drivers.agr.model.AgrType
import com.renravik.drivers.agr.model.BarcodeScanState
import com.renravik.drivers.agr.model.LoadSelectionType
import com.renravik.drivers.agr.model.VehicleType
import java.util.LinkedList
import java.util.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.renravik.drivers.model.MessageType
import nl.filogic.drivers.R
import org.joda.time.DateTime

class AgrLoadProcedureViewModel(application: Application) : AndroidViewModel(
    application
) {
    private val _uiState = MutableStateFlow(AgrLoadProcedureUiState())
    val uiState: StateFlow<AgrLoadProcedureUiState> = _uiState.asStateFlow()
    /**
     * Set only by processSyncVdm and cleared by the next saveDataForDevice, so only the first save
     * after a sync puts the device in WAIT_FOR_UNLOAD_SIGNAL.
     */
    var syncing = false

    init {
        checkAndSetManualInput()
    }

    // VDM numbers ending in 0 are accepted without the weighted digit check
    private fun check11Proof(vdmNumber: String): Boolean {
        // Other lengths are rejected. Weights run 1 to 10 because ++i is applied before the
        // multiply, e.g. "1000000001" gives 1*1 + 1*10 = 11, which divides by 11 and passes.
        if (vdmNumber.length == 10) {
            if (vdmNumber[9] == '0') {
                return true
            }
            var i = 0
            var som = 0
            while (i < 10) {
                // Any non-digit rejects the whole number, but only once the early return for a
                // trailing '0' has not fired.
                if (!Character.isDigit(vdmNumber[i])) {
                    return false
                }
                som += Character.getNumericValue(vdmNumber[i]) * ++i
            }
            if (som % 11 == 0) {
                return true
            }
        }
        return false
    }

    fun checkAndSetManualInput() {
        var manualInput = false
        if (PreferencesUtil.getBoolean2(
                getApplication(),
                "PREF_AGR_MANUAL_SCAN_INPUT",
                false
            )
        ) {
            val manualInputDateTime = PreferencesUtil.getDateTime(
                getApplication(), "PREF_AGR_MANUAL_SCAN_INPUT_DATE_TIME"
            )
            // The manual flag stays on for 30 days after its stored time; with no stored time it
            // never expires.
            if (manualInputDateTime == null || manualInputDateTime.plusDays(30).millis >= DateTime().millis) {
                manualInput = true
            } else {
                // Both the flag and its time are cleared so the next call starts from the default
                // of false.
                PreferencesUtil.putBoolean(getApplication(), "PREF_AGR_MANUAL_SCAN_INPUT", false)
                PreferencesUtil.putDateTime(
                    getApplication(),
                    "PREF_AGR_MANUAL_SCAN_INPUT_DATE_TIME",
                    null
                )
                AppLogger.info("AGR", "manual scan input is now automatically disabled because a month has passed")
            }
        }
        _uiState.update { it.copy(manualInput = manualInput) }
    }

    val configuringDevice: SensorDevice
        get() = uiState.value.configuringDevice!!

    val loadSelection: LoadSelection
        get() = uiState.value.loadSelection!!

    fun getNextVdmNumberToScan(): String {
        val vdmNumbersToScan = uiState.value.vdmNumbersToScan
        // pop throws on an empty list; the list is changed in place, so the copy below carries the
        // same, now shorter, list.
        val vdmNumber: String = vdmNumbersToScan.pop()
        _uiState.update { it.copy(vdmNumbersToScan = vdmNumbersToScan) }
        return vdmNumber
    }

    val scanState: BarcodeScanState
        get() = uiState.value.scanState

    val secondDevice: SensorDevice?
        get() = uiState.value.secondDevice

    val vdmNumbersToScan: LinkedList<String>
        get() {
            return uiState.value.vdmNumbersToScan
        }
    val isManualInput: Boolean
        get() = uiState.value.manualInput
    val isSampling: Boolean
        get() = uiState.value.sampling

    fun processSyncVdm(syncRequest: AgrSyncRequest) {
        // Ignored while a session exists, so a sync reply cannot overwrite codes of a running
        // session.
        if (AgrService.session == null) {
            val syncVdm = syncRequest.vdm
            // Blank pot or lid codes from the server are stored as null, the same as when nothing
            // was scanned.
            val syncPotCode = if (syncRequest.pot.isNullOrBlank()) null else syncRequest.pot
            val syncLidCode = if (syncRequest.lid.isNullOrBlank()) null else syncRequest.lid
            _uiState.update {
                it.copy(vdmNumber = syncVdm, potNumber = syncPotCode, lidNumber = syncLidCode)
            }
            configuringDevice.loadLocation = syncRequest.location
            configuringDevice.loadDateTime = syncRequest.dateTime
            configuringDevice.isCanDisturbance = syncRequest.isDisturbance
            configuringDevice.loadCount = 1
            // Must be set before setNextVdmOrFinish, whose delayed save reads it to choose the
            // unload state.
            syncing = true
            // Throws if the sync request carried no VDM, after the state has already been updated.
            setNextVdmOrFinish(syncVdm!!, syncPotCode, syncLidCode)
        }
    }

    fun reScan() {
        // Returns to the first step and drops the codes collected so far on the device and in the
        // screen state.
        setState(BarcodeScanState.BARCODE_SCAN_STATE_VDM)
        configuringDevice.resetSessionVariables()
        _uiState.update {
            it.copy(
                vdmNumber = null,
                potNumber = null,
                lidNumber = null,
            )
        }
    }

    fun requestSyncVdm() {
        val device = configuringDevice
        // Only OPLEGGER devices ask the server; other vehicle types send nothing.
        if (device.vehicleType == VehicleType.OPLEGGER) {
            // Ask the server for the VDM info of this device
            val application = getApplication<Application>()
            val queueMessage =
                DataMessage(MessageType.REQ, _uiState.value.vdmNumber!! + "_" + device.deviceId, null)
            ServerQueueService.enqueueMessage(application, queueMessage)
        }
    }

    fun sendDigiVdmStartIntent(activity: Activity) {
        val selectedDevice = uiState.value.configuringDevice!!
        val sendIntent = Intent(Intent.ACTION_SEND)
        // An explicit intent to another app's activity; startActivity throws
        // ActivityNotFoundException if that app is not installed.
        sendIntent.setClassName("nl.vdmadmin.digivdm", "nl.vdmadmin.digivdm.MainActivity")
        sendIntent.putExtra("launchingAppPackage", "nl.filogic.drivers")
        sendIntent.putExtra("vdmnummer", selectedDevice.vdmCode)
        sendIntent.putExtra("agrgestart", "1")
        // Missing pot or lid codes are passed as empty strings rather than left out.
        sendIntent.putExtra("dekselsealnummer", selectedDevice.lidCode ?: "")
        sendIntent.putExtra("potnummer", selectedDevice.potCode ?: "")
        // Reset before handing control to the other app.
        AgrService.pendingCount = 0
        activity.startActivity(sendIntent)
    }

    fun setConveyorBelt(conveyorBelt: Boolean) {
        // Does nothing when no device is being configured.
        _uiState.value.configuringDevice?.isConveyorBelt = conveyorBelt
    }

    fun setDigiVdm(digiVdm: Boolean) {
        _uiState.update { it.copy(digiVdm = digiVdm) }
    }

    fun setErrorMessage(message: String?) {
        _uiState.update { it.copy(errorMessage = message) }
    }

    fun setLoadSelection(loadSelection: LoadSelection) {
        val firstLoadDevice = AgrService.findDeviceById(loadSelection.firstDeviceId)
        val secondLoadDevice = AgrService.findDeviceById(loadSelection.secondDeviceId)
        val session = AgrService.session
        // A session that follows a recent swap keeps the devices' collected session values;
        // otherwise both devices start clean.
        if (session == null || !session.isRecentSwap) {
            // reset unless this session follows a recent swap
            firstLoadDevice.resetSessionVariables()
            secondLoadDevice?.resetSessionVariables()
        }
        _uiState.update {
            it.copy(
                loadSelection = loadSelection,
                configuringDevice = firstLoadDevice,
                secondDevice = secondLoadDevice
            )
        }
    }

    fun setSampling(sampling: Boolean) {
        _uiState.update { it.copy(sampling = sampling) }
    }

    fun setState(state: BarcodeScanState) {
        _uiState.update { it.copy(scanState = state) }
    }

    fun setVdmNumbersToScan(vdmNumbers: LinkedList<String>) {
        // The total is fixed when the list is set, so it stays the same while
        // getNextVdmNumberToScan shrinks the list.
        _uiState.update { it.copy(totalVdmNumberToScanCount = vdmNumbers.size, vdmNumbersToScan = vdmNumbers) }
    }

    private fun setNextVdmOrFinish(vdmNumber: String, potCode: String?, lidCode: String?) {
        // The no-argument Handler posts to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler().postDelayed({
            saveDataForDevice(vdmNumber, potCode, lidCode)
            // saveDataForDevice has already set FINISHED; a non-empty queue overrides that by
            // moving on to the next number.
            if (vdmNumbersToScan.isEmpty()) {
                setState(BarcodeScanState.BARCODE_SCAN_STATE_FINISHED)
            } else {
                setNextVdmToScan()
            }
        }, 500)
    }

    private fun saveDataForDevice(vdmCode: String?, potCode: String?, lidCode: String?) {
        val selectedDevice = _uiState.value.configuringDevice!!
        selectedDevice.addVdmCode(vdmCode)
        selectedDevice.addPotCode(potCode)
        selectedDevice.addLidCode(lidCode)
        // The second device in a combination always gets WAIT_FOR_LOAD_SIGNAL, even after a sync.
        selectedDevice.agrState =
            if (syncing) AgrState.WAIT_FOR_UNLOAD_SIGNAL else AgrState.WAIT_FOR_LOAD_SIGNAL
        syncing = false
        val loadSelection = this.loadSelection

        if (loadSelection.type == LoadSelectionType.COMBINATION) {
            val secondDevice: SensorDevice? = _uiState.value.secondDevice
            // A COMBINATION selection requires a second device; without one this throws.
            secondDevice!!.addVdmCode(vdmCode)
            secondDevice.addPotCode(potCode)
            secondDevice.addLidCode(lidCode)
            secondDevice.agrState = AgrState.WAIT_FOR_LOAD_SIGNAL
        }
        // After a swap, the first save clears the session's recent-swap flag, so later
        // setLoadSelection calls reset devices again.
        if (loadSelection.isAfterSwap) {
            AgrService.session.isRecentSwap = false
            selectedDevice.isTransportEnded = false
        }
        setState(BarcodeScanState.BARCODE_SCAN_STATE_FINISHED)
    }

    private fun setNextVdmToScan() {
        // A queued number is not scanned, so the flow goes through VDM and on to POT, clearing the
        // previous pot and lid.
        setState(BarcodeScanState.BARCODE_SCAN_STATE_VDM)
        val vdmNumber: String = getNextVdmNumberToScan()
        _uiState.update { it.copy(vdmNumber = vdmNumber, potNumber = null, lidNumber = null) }
        setState(BarcodeScanState.BARCODE_SCAN_STATE_POT)
    }

    fun startProcess() {
        // Must run first because every following AgrService.session access relies on the session
        // it creates.
        AgrService.configureSession(AgrType.NETHERLANDS)
        AppLogger.info("AGR_LOAD_PROCEDURE_ACTIVITY", "Created new session")

        // a device must be selected before the process starts
        uiState.value.configuringDevice!!
        val loadSelection = this.loadSelection
        AgrService.session.previousLoadSelectionType = loadSelection.type
        AgrService.session.addDeviceIdToSession(loadSelection.firstDeviceId)
        // The second id is passed even when the selection has only one device.
        AgrService.session.addDeviceIdToSession(loadSelection.secondDeviceId)
        // Combination loads send stop code 993, all others 992, each with the current pressure
        // description.
        if (loadSelection.type == LoadSelectionType.COMBINATION) {
            ServerQueueService.sendStopCodeMessage(
                getApplication(), "993", AgrService.describePressures()
            )
        } else {
            ServerQueueService.sendStopCodeMessage(
                getApplication(), "992", AgrService.describePressures()
            )
        }
        AgrService.saveSession(getApplication())
        if (uiState.value.digiVdm) {
            _uiState.update { it.copy(digiVdmStarted = true) }
        }
        // Set on every call, while digiVdmStarted is only set when DigiVDM is chosen.
        _uiState.update { it.copy(scanProcessedFinished = true) }
    }

    fun submitBarcode(input: String) {
        if (!validateBarcode(input)) {
            return
        }
        // validateBarcode strips the '#' only from its own copy, so it is removed again here.
        val input = input.removePrefix("#")
        when (_uiState.value.scanState) {
            BarcodeScanState.BARCODE_SCAN_STATE_VDM -> {
                AppLogger.info("AGR_LOAD_PROCEDURE_ACTIVITY", "Scanned VDM $input")
                _uiState.update { it.copy(vdmNumber = input) }
                PreferencesUtil.putString(getApplication(), "PREF_AGR_LAST_VDM", input)
                // Without sampling no pot or lid is asked for and the VDM is saved on its own.
                if (!_uiState.value.sampling) {
                    val vdm = _uiState.value.vdmNumber!!
                    setNextVdmOrFinish(vdm, null, null)
                } else {
                    setState(BarcodeScanState.BARCODE_SCAN_STATE_POT)
                }
            }

            BarcodeScanState.BARCODE_SCAN_STATE_POT -> {
                AppLogger.info("AGR_LOAD_PROCEDURE_ACTIVITY", "Scanned pot $input")
                // Validation guarantees six characters; only the first five are kept, e.g.
                // "123456" becomes "12345".
                val potCode = input.substring(0, 5)
                _uiState.update { it.copy(potNumber = potCode) }
                PreferencesUtil.putString(getApplication(), "PREF_AGR_LAST_POT", potCode)
                setState(BarcodeScanState.BARCODE_SCAN_STATE_LID)
            }

            BarcodeScanState.BARCODE_SCAN_STATE_LID -> {
                AppLogger.info("AGR_LOAD_PROCEDURE_ACTIVITY", "Scanned deksel $input")
                // Validation guarantees eight characters; the first seven form the lid code, e.g.
                // "12345678" becomes "1234567".
                val lidCode = input.substring(0, 7)
                _uiState.update {
                    it.copy(
                        totalScannedCount = _uiState.value.totalScannedCount + 1,
                        lidNumber = lidCode
                    )
                }
                PreferencesUtil.putString(getApplication(), "PREF_AGR_LAST_LID", lidCode)
                val vdmNumber = _uiState.value.vdmNumber!!
                val potNumber = _uiState.value.potNumber
                setNextVdmOrFinish(vdmNumber, potNumber, lidCode)
            }

            else -> {}
        }
    }

    fun submitDebugCode() {
        // Stops once a lid code is stored, so the generated codes end after one full VDM, pot and
        // lid round.
        if (!_uiState.value.lidNumber.isNullOrEmpty()) {
            return
        }
        if (PreferencesUtil.getBoolean2(getApplication(), "pref_debugscreen", false)) {
            val rand = Random()
            when (_uiState.value.scanState) {
                BarcodeScanState.BARCODE_SCAN_STATE_VDM -> submitBarcode(
                    (9000000000L + rand.nextInt(999999999))
                        .toString()
                )

                BarcodeScanState.BARCODE_SCAN_STATE_POT -> submitBarcode(
                    (100000 + rand.nextInt(999999))
                        .toString()
                )

                BarcodeScanState.BARCODE_SCAN_STATE_LID -> submitBarcode(
                    (10000000 + rand.nextInt(99999999))
                        .toString()
                )

                else -> {}
            }
        }
    }

    private fun validateBarcode(barcode: String): Boolean {
        var barcode = barcode
        // Only one leading '#' is removed.
        if (barcode.length > 0 && barcode[0] == '#') {
            barcode = barcode.substring(1)
        }

        when (uiState.value.scanState) {
            BarcodeScanState.BARCODE_SCAN_STATE_VDM -> {
                // Each failure stores a user message and returns false without changing the scan
                // state, so the same step can be scanned again.
                if (!check11Proof(barcode)) {
                    setErrorMessage("Het gescande VDM nummer is onjuist")
                    return false
                }
            }

            BarcodeScanState.BARCODE_SCAN_STATE_POT -> {
                if (barcode.length != 6) {
                    setErrorMessage("De gescande pot barcode is onjuist")
                    return false
                }
                val potCode = barcode.substring(0, 5)
                // Duplicates are checked against the codes already saved on the configuring
                // device, using the same five-character prefix that is stored.
                if (configuringDevice.potCodes.contains(potCode)) {
                    setErrorMessage("Potnummer " + potCode + " is al gescand")
                    return false
                }
            }

            BarcodeScanState.BARCODE_SCAN_STATE_LID -> {
                if (barcode.length != 8) {
                    setErrorMessage("De gescande deksel barcode is onjuist")
                    return false
                }
                val lidCode = barcode.substring(0, 7)
                if (configuringDevice.lidCodes.contains(lidCode)) {
                    setErrorMessage("Dekselnummer " + lidCode + " is al gescand")
                    return false
                }
                // In manual input a lid that does not contain the pot number only sets a warning;
                // validation still passes. It needs a pot number in the state, and the match is
                // case-sensitive.
                if (isManualInput) {
                    if (!barcode.contains(
                            uiState.value.potNumber!!,
                            false
                        )
                    ) {
                        setErrorMessage(getApplication<D2TApplication>().getString(R.string.agr_pot_not_in_lid_code_warning))
                    }
                }
            }

            else -> {}
        }
        return true
    }
}
