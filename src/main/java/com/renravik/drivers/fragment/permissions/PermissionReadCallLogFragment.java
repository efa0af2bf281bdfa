/*
 * Permission step for reading the call log, requested as READ_CALL_LOG, with the contacts icon. It
 * also supplies the title and description strings. onAllPermissionsGranted opens a confirm dialog
 * whose OK button calls requestMissingPermissions.
 */
package com.renravik.drivers.fragment.permissions;


import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionReadCallLogFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        return new String[]{"android.permission.READ_CALL_LOG"};
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_real_call_log_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_real_call_log_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_contacts;
    }

    @Override
    public final void onAllPermissionsGranted() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        dialogBuilder.setTitle(R.string.permission_required_title);
        dialogBuilder.setMessage(R.string.dialog_permission_real_call_log_message);
        // The button labels come from the app's resources, not android.R.string.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> requestMissingPermissions());
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // Back and outside taps can't dismiss it, and Cancel only closes it.
        dialogBuilder.setCancelable(false);

        dialogBuilder.create().show();
    }
}
