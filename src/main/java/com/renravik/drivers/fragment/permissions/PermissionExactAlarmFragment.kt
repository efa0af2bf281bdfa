/*
 * Provides the exact-alarm permission screen for BasePermissionFragment: the permission, its
 * title, description and icon, and how to check and request it. Before Android 12 the permission
 * counts as held; on later versions AlarmManager decides. On Android 14 and later, a missing
 * permission sends the user to the system settings screen. Whatever the result, the flow then
 * continues through navigateAfterPermissions. Once the permission is granted, a dialog the user
 * can't dismiss explains it before moving on.
 */
package com.renravik.drivers.fragment.permissions

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import nl.filogic.drivers.R
import app.permission.fragment.BasePermissionFragment

class PermissionExactAlarmFragment : BasePermissionFragment() {

    override fun getRequiredPermissions(): Array<String> =
        arrayOf(Manifest.permission.SCHEDULE_EXACT_ALARM)

    override fun hasAllPermissions(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
    }

    override fun requestMissingPermissions() {
        // Below Android 14 no settings screen is opened here, and the flow moves on even though
        // the check failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            exactAlarmSettingsLauncher.launch(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        } else {
            navigateAfterPermissions()
        }
    }

    override fun getTitle(): String =
        getString(R.string.fragment_permission_exact_alarm_title)

    override fun getDescription(): String =
        getString(R.string.fragment_permission_exact_alarm_description)

    override fun getIconRes(): Int = R.drawable.ic_schedule

    /**
     * This is registered as a property so it exists before the fragment is created, as the
     * Activity Result API requires. The result code is ignored.
     */
    val exactAlarmSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    /**
     * Continues the flow whether or not the user granted access in settings.
     */
    fun onActivityResult(result: ActivityResult) = navigateAfterPermissions()

    /**
     * Only OK continues. Cancel just closes the dialog, and the back button can't dismiss it
     * because it is not cancelable.
     */
    override fun onAllPermissionsGranted() =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.permission_required_title)
            .setMessage(R.string.dialog_permission_exact_alarm_message)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> navigateAfterPermissions() })
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false)
            .create()
            .show()

    companion object {
        const val DEFAULT_STATE = 0
    }
}
