/*
 * Collects scan results from the view model and passes each successful path to updateScan; other
 * results are ignored.
 */
package com.renravik.drivers.questions

suspend fun QuestionScangarooDetailActivity.collectScanUri() {
    viewModel.uri.collect { scanResult ->
        if (scanResult is QuestionScangarooDetailActivity.ScanResult.Success) {
            updateScan(scanResult.path)
        }
    }
}
