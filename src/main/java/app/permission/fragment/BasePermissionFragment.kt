/*
 * Drives one step of the activation permission flow. onCreateView fills the shared permission
 * layout from the subclass's title, description and icon. If every required permission is already
 * held it moves on at once; otherwise it wires the button to request them. The request result
 * comes back through the registered launcher, which either re-runs navigateAfterPermissions or
 * calls the subclass hook. navigateAfterPermissions builds an ordered map from permission to
 * destination and goes to the first one not granted, then checks exact alarms, overlay and battery
 * optimisation, and only when none is left starts the login activity and finishes the host
 * activity.
 */
package app.permission.fragment

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication

import androidx.core.content.ContextCompat

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment


import java.util.Arrays


import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import nl.filogic.drivers.R

import androidx.viewbinding.ViewBindings

/**
 * Base fragment voor permission-stappen in de activation flow.
 *
 * Beheert een enkele permissie-stap:
 *  - UI renderen (titel, beschrijving, icoon, knop) op basis van abstracte subklasse-properties
 *  - De [requiredPermissions] aanvragen via de permission launcher
 *  - Navigeren naar de eerstvolgende ontbrekende permissie of systeeminstelling, en als alles
 *    is toegekend de [FilogicLoginActivity] starten
 *
 * Subklassen bepalen:
 *  - [requiredPermissions] — welke runtime-permissies vereist zijn voor deze stap
 *  - [titleId], [descriptionId], [iconResId] — de gebruikersgerichte inhoud op het scherm
 */
abstract class BasePermissionFragment : Fragment()
{
    companion object { const val DEFAULT_FLAGS = 0 }

    // ---- Abstracte subklasse-interface -------------------------------------------------------

    /** Titel weergegeven boven de permissiebeschrijving */
    abstract fun getTitle(): String

    /** Beschrijving waarin uitgelegd wordt waarvoor de permissie wordt vereist */
    abstract fun getDescription(): String

    /** Icoon-resource weergegeven op de permissionpagina */
    abstract fun getIconRes(): Int

    /** Android-permissiestrings die in deze stap worden aangevraagd */
    abstract fun getRequiredPermissions(): Array<String>

    // ---- Hooks -------------------------------------------------------------------------------

    abstract fun onAllPermissionsGranted()

    /** Controleert of alle vereiste permissies al zijn toegekend */
    open fun hasAllPermissions(): Boolean = Arrays.stream(getRequiredPermissions()).allMatch {
        // allMatch over an empty array is true, so a step with no required permissions counts as
        // done.
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** Vraagt de vereiste permissies aan */
    open fun requestMissingPermissions()
    {
        // The full array is requested, already granted ones included, and the answer arrives in
        // the notificationPermissionFragment callback.
        notificationPermissionFragment.launch(getRequiredPermissions())
    }


    // ---- Lifecycle ---------------------------------------------------------------------------

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.fragment_permission, container, false)

        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val button = ViewBindings.findChildViewById<Button>(view, R.id.buttonAllow)
            ?: throw missingView(R.id.buttonAllow)
        val description = ViewBindings.findChildViewById<TextView>(view, R.id.description)
            ?: throw missingView(R.id.description)
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
            ?: throw missingView(R.id.icon)
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
            ?: throw missingView(R.id.title)
        // The layout root must be a ConstraintLayout, otherwise this cast throws.
        val layout = view as ConstraintLayout

        title.setText(getTitle())
        description.setText(getDescription())
        icon.setImageResource(getIconRes())

        // When the step is already satisfied, the fragment navigates straight away during view
        // creation and the button gets no listener.
        if (hasAllPermissions()) navigateAfterPermissions() else button.setOnClickListener { requestMissingPermissions() }

        return layout
    }

    // ---- Navigatie ---------------------------------------------------------------------------

    /**
     * Navigeert naar de eerstvolgende niet-toegekende permissie, anders naar [exhaustedNavigation].
     * Start [FilogicLoginActivity] als er niets meer te doen is.
     */
    fun navigateAfterPermissions()
    {
        run {
            // mutableMapOf keeps insertion order, so the order of the put calls below is the order
            // in which missing permissions are visited.
            val permissionFlow = mutableMapOf<String, NavDirections>()
            val activationType = AppPreferences.getActivationType(context)

            // Storage is asked for only up to Android 10 (Q), background location only from Q on,
            // and notifications only from Android 13.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
            {
                permissionFlow.put(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ActionOnlyNavDirections(R.id.writeExternalStoragePermissionFragment)
                )
            }

            permissionFlow.put(
                Manifest.permission.ACCESS_FINE_LOCATION,
                ActionOnlyNavDirections(R.id.locationPermissionFragment)
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                permissionFlow.put(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    ActionOnlyNavDirections(R.id.localAlwaysPermissionFragment)
                )
            }

            permissionFlow.put(
                Manifest.permission.READ_PHONE_STATE,
                ActionOnlyNavDirections(R.id.phoneStatePermissionFragment)
            )

            // The Bluetooth steps are skipped for activation type 2, which
            // ActivationCharterFragment stores after a charter activation. Both Bluetooth
            // permissions lead to the same screen, reached when either one is missing.
            if (activationType != 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && D2TBaseApplication.config.isDorretro())
            {
                permissionFlow.put(
                    Manifest.permission.BLUETOOTH_SCAN,
                    ActionOnlyNavDirections(R.id.bluetoothPermissionFragment)
                )
                permissionFlow.put(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    ActionOnlyNavDirections(R.id.bluetoothPermissionFragment)
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                permissionFlow.put(
                    Manifest.permission.POST_NOTIFICATIONS,
                    ActionOnlyNavDirections(R.id.notificationPermissionFragment)
                )
            }

            // en vind hier de volgende permissie-stap
            val nextPendingEntry = permissionFlow.entries.firstOrNull {
                // The first entry in map order that is not granted wins. Example on Android 13
                // with fine location granted but background location denied: the background entry
                // is hit first, so localAlwaysPermissionFragment is chosen.
                ContextCompat.checkSelfPermission(requireContext(), it.key) != PackageManager.PERMISSION_GRANTED
            }
            // The settings checks in exhaustedNavigation run only when every mapped permission is
            // already granted.
            val actionTo: NavDirections? = nextPendingEntry?.value ?: exhaustedNavigation()

            if (null != actionTo)
            {
                // als we nog steeds iets nodig hebben, navigeren we daarheen
                NavHostFragment.findNavController(this).navigate(actionTo)
                // run is inline, so this return leaves navigateAfterPermissions itself and the
                // login start below is skipped.
                return
            }
        }
        AppLog.info("BasePermissionFragment", "all permissions have been granted, navigate to ActivationActivity")

        // als alle permissies zijn verleend, start dan de login-activiteit
        with(requireActivity())
        {
            val settings = applicationContext as D2TBaseApplication
            // Inside with, this is the activity, so the qualified receiver makes the fragment
            // start the login activity before the activity is finished.
            this@BasePermissionFragment.startActivity(Intent(this, FilogicLoginActivity::class.java))
            finish()
        }
    }

    /**
     * Returns the first unmet system setting, checked in the order exact alarms, overlay, battery
     * optimisation, or null when all are met.
     */
    private fun exhaustedNavigation(): NavDirections?
    {
        // The exact-alarm permission is checked only on Android 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        )
        {
            val context = requireContext()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms())
            {
                return ActionOnlyNavDirections(R.id.exactAlarmFragment)
            }
        }

        // The overlay step also depends on the app config asking for it.
        if (D2TBaseApplication.config.shouldAskOverlayPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext()))
        {
            return ActionOnlyNavDirections(R.id.overlayPermissionFragment)
        }

        val context = requireContext()
        // The app must be exempt from battery optimisation; otherwise the ignore-battery-saving
        // screen is next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !(context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
        )
        {
            return ActionOnlyNavDirections(R.id.ignoreBatterySavingFragment)
        }

        return null
    }

    // ---- Interne handlers --------------------------------------------------------------------

    val notificationPermissionFragment: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        result.forEach { AppLog.debug("BasePermissionFragment", "permission ${it.key} ${if (it.value) "granted" else "denied"}") }
        // The launcher is registered as a property initializer, which keeps registration before
        // the fragment is created, as the Activity Result API requires. If every entry is true the
        // flow is re-evaluated from the start, and an empty result also passes all. Any denial
        // calls the onAllPermissionsGranted hook instead.
        if (result.values.all { it }) navigateAfterPermissions() else onAllPermissionsGranted()
    }

    // ---- Gebruikersacties --------------------------------------------------------------------

    /** Opent de App Info-pagina van het systeem */
    fun openAppSettings()
    {
        // Opens the system App Info page for the package named in the Uri.
        val intent =
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:nl.filogic.drivers")
            )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
    }
}
