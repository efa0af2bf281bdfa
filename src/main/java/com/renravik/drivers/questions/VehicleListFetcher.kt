package com.renravik.drivers.questions

/**
 * Loads the vehicles, hands them to the fragment and shows the employee answers in the spinner.
 */
internal suspend fun SecondDriverSwapFragment.fetchFleetData() {
    val vehicles = AppComponents.headerInterceptor.loadVehicles(true)
    loadEmployeeAnswers(vehicles)
    // The spinner lists the employee answers, not the vehicles themselves.
    val spinnerAdapter = TrailerSpinnerAdapter(requireActivity(), binding!!.spinner, employeeAnswers)
    binding!!.spinner.adapter = spinnerAdapter
}
