/*
 * Applies each save result from the view model to the scan question. A problem with clearExisting
 * empties the adapter and the answers before the exception is reported. A success is handed to
 * pictureSaved, which also gets the clear flag, and the first answer's label is reset.
 */
package com.renravik.drivers.questions

suspend fun ScangarooQuestionFragment.observeSavedPhotos() {
    viewModel.savedPhotos.collect { saveResult ->
        when(saveResult) {
            is ScangarooQuestionViewModel.SaveResult.Problem -> {
                if(saveResult.clearExisting) {
                    adapter.clear()
                    clearAnswers()
                }
                saveProblem(saveResult.exception)
            }
            is ScangarooQuestionViewModel.SaveResult.Success -> {
                pictureSaved(saveResult.path, saveResult.clearExisting)
                resetDynamicLabel(answers[0])
            }
        }
    }
}
