/*
 * A question that offers a spinner of employee names, leaving out names listed in the first
 * answer's "excludedDriverIDs" option and sorting the rest. While the view is started, the spinner
 * is moved to the previously saved answer. getNextQuestionId2 saves the selected name and returns
 * the first answer's next question id. binding is set in createQuestionView and cleared in
 * onDestroyView, so it may only be used in between.
 */
package com.renravik.drivers.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renravik.drivers.model.Answer
import com.renravik.drivers.util.AppSettings
import app.databinding.QuestionSpinnerBinding
import com.google.gson.JsonArray
import kotlinx.coroutines.launch
import nl.filogic.drivers.R

class SecondDriverSwapFragment : BaseQuestionFragment(), AnswerableQuestion {
    companion object {
        const val initialValue = 0
    }

    private var binding: QuestionSpinnerBinding? = null
    private var excludedDriverNames: List<String>? = null
    /**
     * Assigned only by loadEmployeeAnswers when it gets a non-empty list; reading it before that
     * throws.
     */
    private lateinit var employeeAnswers: List<Answer>

    override fun createQuestionView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuestionSpinnerBinding.inflate(inflater, container)
        // A missing option gives an empty array, so no name is left out.
        val extra = answers[0].options?.get("excludedDriverIDs") as JsonArray? ?: JsonArray()

        // The strings are compared with employee names in loadEmployeeAnswers.
        excludedDriverNames = extra.map { it.asString }
        val label = question.getLabel(requireContext())
        binding!!.spinner.setTitle(label)
        // Set label
        binding!!.label.text = requireContext().getString(R.string.activitycode_second_driver_swap_label)
        // get list of employees
        loadEmployeeAnswers(AppSettings.getEmployees().map { it.name })
        // create spinner
        binding!!.spinner.adapter = TrailerSpinnerAdapter(requireActivity(), binding!!.spinner, employeeAnswers, initialValue)
        // Load selected driver
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs again each time the view reaches STARTED, so the saved driver is selected again
            // after the view comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectLastDriver()
            }
        }
        return binding!!.root
    }

    override fun getNextQuestionId2(): Long {
        // The value is read from employeeAnswers by position, while the option is the object the
        // spinner returns for that position.
        val code = employeeAnswers[binding!!.spinner.selectedItemPosition].value
        val option = binding!!.spinner.selectedItem as Answer
        // get selected driver number
        saveAnswer(code, option)

        // initialValue doubles as the index of the first answer.
        return answers[initialValue].nextQuestionId.toLong()
    }

    override fun getErrorMessage(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun loadEmployeeAnswers(list: List<String>) {
        if (list.isEmpty()) {
            return
        }
        // For employees Bo, Al and Cy with Cy excluded, the result is Al then Bo, each with the
        // name as both label and value. When no exclusion list is set, nothing is removed.
        employeeAnswers = list.asSequence()
            .filter { excludedDriverNames?.contains(it) != true }
            .map { Answer.Builder().label(it).value(it).build() }
            .sortedBy { it.value }
            .toList()
    }

    /**
     * Selects the driver saved as this question's answer before, if the list holds it.
     */
    private fun selectLastDriver() {
        val saved = loadSavedAnswer() ?: return
        // Matches on the value, which holds the employee name; a name no longer in the list leaves
        // the selection unchanged.
        val index = employeeAnswers.indexOfFirst { it.value == saved }
        if (index >= 0) {
            binding!!.spinner.setSelection(index)
        }
    }
}
