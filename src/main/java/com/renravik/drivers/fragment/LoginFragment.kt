/*
 * Runs the driver login screen. It binds the form to a LoginViewModel shared with the host
 * activity and attaches observers and listeners to its lists, spinners and buttons, each created
 * with an index that tells that instance which slot it handles. Settings decide whether background
 * services start when the view is built or whether pending messages are checked on an IO coroutine
 * at creation. They also decide how the typed driver number is filtered. The validate methods
 * report problems by throwing LoginValidationException, and askPasswordDialog suspends until a
 * dialog button listener resumes it.
 */
package com.renravik.drivers.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.method.TextKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.LoginFormBinding
import app.dialogs.InputResultListener
import app.listeners.CancelClickListener
import app.ui.LoginClickListener
import app.ui.LoginListCallback
import app.ui.LoginSpinnerListener
import app.ui.PendingMessagesChecker
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.fragment.viewmodel.LoginViewModel
import com.renravik.drivers.model.Employee
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.getBoolean
import com.renravik.drivers.util.getInt
import com.renravik.drivers.util.getString
import com.renravik.drivers.util.startNamedService
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import nl.filogic.drivers.R
import ui.input.NumberInputFilter

class LoginFragment : Fragment() {

    @JvmField var retryCount = 0
    @JvmField var lastTimestamp = 0L
    lateinit var viewModel: LoginViewModel
    lateinit var binding: LoginFormBinding
    /**
     * Elapsed-realtime milliseconds of the last accepted refresh, used to throttle the refresh
     * menu item.
     */
    var lastRefreshTime = 0L
    var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext().applicationContext
        val localConfig = AppSettings.settings
        // Runs only when services are not started from the login screen. The check and its
        // PendingMessagesChecker callback both run on the IO dispatcher, off the main thread.
        if (!localConfig.startServicesAtLoginScreen(context)) {
            lifecycleScope.launch(Dispatchers.IO) {
                val intent = context.checkForPendingMessages()
                val callback = PendingMessagesChecker(context, this@LoginFragment)
                callback.onTaskFinished(intent)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.activity_login, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginFormBinding.inflate(inflater, container, false)
        // Scoped to the activity rather than the fragment, so the view model outlives this view
        // and is the same instance other fragments of the activity get.
        val localViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        viewModel = localViewModel
        binding.loginViewModel = localViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // though the view model lives on.
        localViewModel.employees.observe(viewLifecycleOwner, LoginListCallback(this, 0))
        localViewModel.vehicles.observe(viewLifecycleOwner, LoginListCallback(this, 1))
        localViewModel.trailers.observe(viewLifecycleOwner, LoginListCallback(this, 2))
        binding.spinner.onItemSelectedListener = LoginSpinnerListener(this, 0)
        val localConfig = AppSettings.settings
        if (localConfig.loginSecondaryDriver())
            binding.spinner2.onItemSelectedListener = LoginSpinnerListener(this, 1)
        // The index passed does not follow the view numbering: spinner4 gets 2 and spinner3 gets
        // 3.
        binding.spinner4.onItemSelectedListener = LoginSpinnerListener(this, 2)
        binding.spinner3.onItemSelectedListener = LoginSpinnerListener(this, 3)
        binding.logoImage.setOnClickListener(LoginClickListener(this, 0))
        binding.loginButton.setOnClickListener(LoginClickListener(this, 1))
        binding.cancelButton.setOnClickListener(LoginClickListener(this, 2))
        setHasOptionsMenu(true)
        // When any selection list is enabled, the keyboard is kept hidden when the window gains
        // focus.
        if (localViewModel.isEmployeeListEnabled || localViewModel.isVehicleListEnabled || localViewModel.isTrailerListEnabled) {
            requireActivity().window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }
        binding.cancelButton.visibility = if (localConfig.loginPreviewButton()) View.VISIBLE else View.GONE
        // The secondary-driver spinner row is always hidden here, even when its listener is
        // attached above.
        binding.spinner2Layout.visibility = View.GONE
        binding.submitButton.visibility = if (localConfig.loginSecondaryDriver()) View.VISIBLE else View.GONE
        binding.messageView.text = "24.3.22_FI"
        if (!localConfig.loginDriverList()) {
            val driverNumberInputOptions = localConfig.loginDriverNumberInputOptions()
            // Throws a NullPointerException if typed driver numbers are configured without input
            // options.
            val options = driverNumberInputOptions!!
            val inputFilters = buildList<InputFilter> {
                if (options.getBoolean("capitalize", false)) {
                    add(InputFilter.AllCaps())
                }
                // Defaults to 6 when absent; a length of 0 or less adds no length limit, while 6
                // caps input at six characters.
                val length = options.getInt("length", 6)
                if (length > DEFAULT_INT) {
                    add(InputFilter.LengthFilter(length))
                }
                val regex = getString("regex", options)
                // A missing or empty regex adds no NumberInputFilter.
                if (regex != null && regex.isNotEmpty()) {
                    add(NumberInputFilter(regex))
                }
            }
            // Set before inputType: a key listener resets the input type to its own (text), while
            // inputType replaces the key listener, so a configured inputType stays in effect.
            binding.usernameField.keyListener = TextKeyListener.getInstance()
            // With an inputType of 0 or less, the text type set by the key listener remains in
            // effect.
            val inputType = options.getInt("inputType", DEFAULT_INT)
            if (inputType > DEFAULT_INT)
                binding.usernameField.inputType = inputType
            // Filters are replaced only when at least one was built, so with no options the
            // layout's own filters stay.
            if (inputFilters.isNotEmpty())
                binding.usernameField.filters = inputFilters.toTypedArray()
        }
        if (localConfig.loginTachoAutoLogin())
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (localConfig.startServicesAtLoginScreen(requireContext())) {
            val context = requireContext()
            // The started flag is cleared before the services are launched.
            AppSettings.setServicesStarted(false)
            context.startNamedService(InternetService::class.java, "InternetService")
            context.startService(Intent(context, LocationService::class.java))
        }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.menu_refresh_drivers) {
            // Example: with a refresh accepted at 10_000 ms, a tap at 13_000 is rejected (3_000 <
            // 5_000), while a tap at 15_000 is accepted and resets the time.
            if (SystemClock.elapsedRealtime() - lastRefreshTime < 5_000) {
                Log.w(
                    "LOGIN_ACTIVITY",
                    "Ignore refresh employee list button < 5 seconds"
                )
                false
            } else {
                lastRefreshTime = SystemClock.elapsedRealtime()
                viewModel.updateData()
                true
            }
        } else false

    override fun onPrepareOptionsMenu(menu: Menu) {
        val refresh = menu.findItem(R.id.menu_refresh_drivers)
        // The trailer list is not considered, so with only trailers enabled the refresh item stays
        // visible.
        if (!viewModel.isEmployeeListEnabled && !viewModel.isVehicleListEnabled)
            refresh.isVisible = false
        val activity = requireActivity()
        // The tinted refresh icon is rebuilt each time the menu is prepared.
        val iconDrawableBuilder = IconicsDrawable(activity)
        iconDrawableBuilder.icon = CommunityMaterial.Icon3.cmd_refresh
        iconDrawableBuilder.colorInt = Color.WHITE
        iconDrawableBuilder.sizeDp = 24
        refresh.icon = iconDrawableBuilder
    }

    fun hideKeyboard() {
        val activity = requireActivity()
        val currentFocusView = activity.currentFocus
        // Any focused EditText qualifies, and the username field's token is used because it
        // belongs to the same window as the focused view.
        if (currentFocusView != null && currentFocusView is EditText) {
            val inputManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(binding.usernameField.windowToken, DEFAULT_INT)
        }
    }

    /**
     * Suspends until InputResultListener or CancelClickListener resumes the continuation, and the
     * result is whatever they pass. The dialog is not cancelable, so if neither button is added,
     * nothing in this method resumes it.
     */
    suspend fun askPasswordDialog(employee: Employee, positiveText: String?): Any? {
        return suspendCancellableCoroutine { continuation ->
            val driverName = employee.name!!
            // A null name or code throws inside the suspend block.
            val driverId = employee.code!!
            // Codes that are not purely numeric get a text password field instead of a numeric one
            val inputType = if (!driverId.matches("\\d+(?:\\.\\d+)?".toRegex()))
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                else null
            val localContext = requireActivity()
            val title = getString(R.string.welcome)
            val negativeText = getString(R.string.btn_cancel_desc)
            val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(
                localContext,
                R.style.DialogStyle
            ))
            dialogBuilder.setTitle(title)
            dialogBuilder.setMessage(driverName)
            dialogBuilder.setCancelable(false)
            val inflater = localContext.layoutInflater
            val viewLayout = inflater.inflate(R.layout.dialog_password, null)
            val inputEditText = viewLayout.findViewById<EditText>(R.id.etxt_password)
            if (inputType != null)
                inputEditText.inputType = inputType
            dialogBuilder.setView(viewLayout)
            if (!positiveText.isNullOrEmpty())
                dialogBuilder.setPositiveButton(positiveText, InputResultListener(inputEditText, continuation))
            if (negativeText.isNotEmpty())
                dialogBuilder.setNegativeButton(negativeText, CancelClickListener(continuation, 2))
            val dialogBuilt = dialogBuilder.create()
            // Shown on the UI thread because the caller's coroutine may run elsewhere. The message
            // view is resized after show() because findViewById on the dialog finds it only once
            // the dialog's content is built; unit 0 is pixels, matching getDimension.
            localContext.runOnUiThread {
                dialogBuilt.show()
                dialogBuilt.findViewById<android.widget.TextView>(android.R.id.message)?.setTextSize(0, localContext.resources.getDimension(R.dimen.login_popup_message_text))
            }
        }
    }

    /**
     * Applies only when the employee list is enabled and a second driver is chosen. Codes are
     * compared ignoring case, so "ab1" and "AB1" collide; a null first driver collides only with a
     * second driver whose code is also null.
     */
    fun validateSecondaryDriver(driver: Employee?, driver2: Employee?) {
        if (viewModel.isEmployeeListEnabled && driver2 != null) {
            if (driver?.code.equals(driver2.code, ignoreCase = true)) {
                val message = getString(R.string.toast_login_secondary_driver_must_be_different)
                throw LoginValidationException(message)
            }
        }
    }

    fun validateDriver(driver: Employee?) {
        // With the employee list disabled, a null driver passes.
        if (viewModel.isEmployeeListEnabled && driver == null) {
            val message = getString(R.string.toast_login_select_driver)
            throw LoginValidationException(message)
        }
    }

    fun validateVehicle(vehicle: Vehicle?) {
        // Fails only when the vehicle list is both enabled and required and nothing is selected.
        if (viewModel.isVehicleListEnabled && viewModel.isVehicleRequired && vehicle == null) {
            val message = getString(R.string.toast_login_select_vehicle)
            throw LoginValidationException(message)
        }
    }

    class CredentialsIncorrectException : Exception()

    /**
     * The message is non-null, so callers can show it directly.
     */
    class LoginValidationException(
        override val message: String
    ) : Exception(message)

    class ShiftConditionsException : Exception()

    companion object {
        /**
         * Used as a "not set" threshold for length and inputType, and as the flags value when
         * hiding the keyboard.
         */
        const val DEFAULT_INT = 0

        /**
         * Uses the login string as the confirm button text.
         */
        suspend fun askLoginPassword(fragment: LoginFragment, driver: Employee): Any? {
            return fragment.askPasswordDialog(driver, fragment.getString(R.string.login))
        }
    }
}
