/*
 * Applies each save result from the view model to the photo question. Either result first clears
 * the answers when clearExisting is set. A problem reports its exception. A success saves the URI
 * with the option that getOption picks from the first answer's options and the file path. It then
 * hides the placeholder, resets the label and refreshes the answer-enabled state.
 */
package com.renravik.drivers.questions

import android.view.View

suspend fun QuestionPhotoFragment.collectSavedPhotos() {
    viewModel.savedPhotos.collect { saveResult ->
        when (saveResult) {
            is QuestionPhotoViewModel.SaveResult.Problem -> {
                if (saveResult.clearExisting) {
                    clearAnswers()
                }
                saveProblem(saveResult.exception)
            }
            is QuestionPhotoViewModel.SaveResult.Success -> {
                if (saveResult.clearExisting) {
                    clearAnswers()
                }
                // answers must hold at least one element; an empty list throws
                // IndexOutOfBoundsException here.
                saveAnswer(
                    saveResult.uri.toString(),
                    getOption(
                        answers[0].options,
                        saveResult.filePath
                    )
                )
                binding.placeholder.visibility = View.GONE
                resetDynamicLabel(answers[0])
                // getAnswerEnabledController returns a function, which is called at once.
                getAnswerEnabledController(this).invoke()
            }
        }
    }
}
