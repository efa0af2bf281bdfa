/*
 * Holds one immutable snapshot of the load procedure screen: scan counts, the numbers still to
 * scan, mode flags, the current scan step and the numbers captured so far. Defaults describe a
 * fresh start at the VDM step with sampling on.
 */
package com.renravik.drivers.agr.activity.viewmodel

import com.renravik.drivers.agr.model.BarcodeScanState
import com.renravik.drivers.agr.model.LoadSelection
import com.renravik.drivers.agr.model.SensorDevice
import java.util.LinkedList

/**
 * copy() reuses the same LinkedList, so changing it affects every copy.
 */
data class AgrLoadProcedureUiState(
    val scanProcessedFinished: Boolean = false,
    val errorMessage: String? = null,
    val totalVdmNumberToScanCount: Int = 0,
    val totalScannedCount: Int = 0,
    val vdmNumbersToScan: LinkedList<String> = LinkedList(),
    val digiVdm: Boolean = false,
    val digiVdmStarted: Boolean = false,
    val sampling: Boolean = true,
    val manualInput: Boolean = false,
    val scanState: BarcodeScanState = BarcodeScanState.BARCODE_SCAN_STATE_VDM,
    val loadSelection: LoadSelection? = null,
    val configuringDevice: SensorDevice? = null,
    val secondDevice: SensorDevice? = null,
    val vdmNumber: String? = null,
    val potNumber: String? = null,
    val lidNumber: String? = null
)
