/*
 * Collects the navigation view model's UI state flow and applies each state to the fragment's
 * views. Loading shows the progress bar, Success updates the forward and backward buttons, and
 * Empty and Error each show a toast. The collect call suspends for as long as the flow keeps
 * emitting, so it should run in a coroutine tied to the fragment's lifecycle.
 */
package com.renravik.drivers.questions

import android.view.View
import android.widget.Toast
import com.renravik.drivers.questions.viewmodel.QuestionNavigationViewModel
import nl.filogic.drivers.R

/**
 * Collects and applies UI state updates of the navigation view model.
 */
internal suspend fun NavigationQuestionFragment.collectUiState(
    viewModel: Lazy<QuestionNavigationViewModel>,
    fragment: NavigationQuestionFragment
) {
    with(fragment) {
        // Every emitted state is handled in the order it arrives, and this call does not return
        // while collection is active.
        viewModel.value.uiState.collect { state ->
            when (state) {
                is QuestionNavigationUiState.Loading -> {
                    // Loading state handled by progress bar
                    progressBar.visibility = View.VISIBLE
                }

                is QuestionNavigationUiState.Success -> {
                    // A Success state without a question leaves the navigation buttons as they
                    // were.
                    state.question?.let { question ->
                        updateNavigationButtons(state.canGoForward, state.canGoBackward)
                    }
                }

                is QuestionNavigationUiState.Empty -> {
                    // Empty reports that there are no previous questions, with a short toast.
                    val toast = Toast.makeText(
                        context,
                        R.string.no_trace_questions_in_previous,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }

                is QuestionNavigationUiState.Error -> {
                    // Error uses a long toast with the generic error text.
                    val toast = Toast.makeText(context, R.string.error_generic, Toast.LENGTH_LONG)
                    toast.show()
                }
            }
        }
    }
}
