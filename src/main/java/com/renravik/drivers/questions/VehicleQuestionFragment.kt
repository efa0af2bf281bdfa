/*
 * Shows a vehicle question as a spinner and records the driver's chosen vehicle.
 * createQuestionView reads the "saveId" and "defaultValue" options and first fills the spinner
 * from the stored vehicle list. It then reloads the list each time the view starts, through
 * launchWhenStarted and loadVehicleList, which call back into setupVehicleSpinner on the main
 * thread. setupVehicleSpinner puts a placeholder with id -1 in front of the list, and
 * getErrorMessage rejects it. getNextQuestionId2 saves the selection against the first answer.
 */
package com.renravik.drivers.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renravik.drivers.model.Answer
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import app.databinding.QuestionSpinnerBinding
import app.overlay.VehicleSpinnerAdapter
import com.google.gson.JsonObject
import com.renravik.drivers.util.OptionsReader

class VehicleQuestionFragment : BaseQuestionFragment(), AnswerableQuestion {

  private companion object {
    const val DEFAULT_INDEX = 0
  }

  /**
   * Cleared in onDestroyView and read with !!, so it must only be used while the view exists.
   */
  var binding: QuestionSpinnerBinding? = null
  /**
   * When true, the vehicle id is saved; when false, the vehicle name is saved.
   */
  private var useVehicleId: Boolean = false

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    hideKeyboard()
  }

  override fun getNextQuestionId2(): Long {
    val selectedItem: Vehicle?
    if (binding!!.spinner.selectedItem is Answer) {
      // An Answer is selected only while the spinner still uses the answer adapter, so no vehicle
      // is saved.
      val answer = answers[DEFAULT_INDEX] as Answer
      return answer.nextQuestionId.toLong()
    } else {
      selectedItem = binding!!.spinner.selectedItem as Vehicle?
      if (selectedItem == null) {
        val answer = answers[DEFAULT_INDEX] as Answer
        return answer.nextQuestionId.toLong()
      } else {
        saveAnswer(if (useVehicleId) selectedItem.vehicleId else selectedItem.vehicleName, answers[DEFAULT_INDEX] as Answer)
      }
    }

    // Every path returns the first answer's next question id, whether or not anything was saved.
    val answer = answers[DEFAULT_INDEX] as Answer
    return answer.nextQuestionId.toLong()
  }

  override fun getErrorMessage(): String? {
    val selectedItem = binding!!.spinner.selectedItem
    return when {
      selectedItem is Answer -> {
        // no errors
        null
      }
      (binding!!.spinner.selectedItem as Vehicle).vehicleId == -1L -> {
        // The placeholder added by setupVehicleSpinner has id -1, which means no vehicle has been
        // chosen yet.
        getString(R.string.question_deny_reason_none_selected)
      }
      else -> {
        null
      }
    }
  }

  override fun createQuestionView(inflater: LayoutInflater, container: ViewGroup,
                                  savedInstanceState: Bundle?): View {

    binding = QuestionSpinnerBinding.inflate(inflater, container)

    binding!!.label.text = question.getLabel(context)
    val answers = ArrayList(question.answers)

    // Missing options become an empty object, so the lookups below fall back to their defaults.
    val options = answers[DEFAULT_INDEX].options ?: JsonObject()

    useVehicleId = OptionsReader.getBoolean(options, "saveId", false)
    var defaultVehicle: String? = OptionsReader.getValue("defaultValue", options)

    if (defaultVehicle == null) {
      // When no default comes from the options, the last stored vehicle id preference is used.
      defaultVehicle = PreferencesUtil.getString(requireContext(),
        "PREF_VEHICLE_ID")
    }

    val defaultValue = defaultVehicle

    val spinner = binding!!.spinner
    val adapter = TrailerSpinnerAdapter(activity, spinner, answers, 0)
    binding!!.spinner.adapter = adapter

    // The stored vehicles appear at once, so the spinner is filled before the reload finishes.
    setupVehicleSpinner(defaultValue, ArrayList(AppSettings.getVehicleStore().load()))

    // Reloads the vehicle list each time the view is started
    viewLifecycleOwner.lifecycleScope.launch {
      launchWhenStarted(this@VehicleQuestionFragment, defaultValue)
    }
    return binding!!.root
  }

  fun setupVehicleSpinner(defaultValue: String?, vehicles: ArrayList<Vehicle>) {

    // Async loads can finish after the fragment is detached, and getString and the adapter need an
    // attached context.
    if (!isAdded || activity == null) return

    // This mutates the list it is given, and both callers pass a fresh ArrayList copy; index 0
    // makes the placeholder the initial selection.
    vehicles.add(0, Vehicle().also {
      it.vehicleId = -1
      it.vehicleName = "- " + getString(R.string.select_vehicle)
    })

    val spinner = binding!!.spinner
    binding!!.spinner.adapter = VehicleSpinnerAdapter(context, spinner, vehicles)

    // For example, "42" selects the vehicle with id 42, while a name such as "Truck A" fails
    // isValidId and leaves the placeholder selected; an id not in the list also keeps the
    // placeholder.
    if (isValidId(defaultValue)) {
      val index = vehicles.indexOfFirst { defaultValue == it.vehicleId.toString() }
      if (index == -1) return
      binding!!.spinner.setSelection(index)
    }
  }

  /** A default value selects a vehicle only when it is a vehicle id (a number). */
  private fun isValidId(id: String?): Boolean = id?.toLongOrNull() != null
}
