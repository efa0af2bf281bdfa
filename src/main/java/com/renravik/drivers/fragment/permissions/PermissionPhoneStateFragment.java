/*
 * Permission step for reading phone state, requested as READ_PHONE_STATE. It supplies the title,
 * description and phone icon. onAllPermissionsGranted shows a dialog whose OK button calls
 * requestMissingPermissions.
 */
package com.renravik.drivers.fragment.permissions;


import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionPhoneStateFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_phone_state_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_phone_state_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_phone;
    }

    @Override
    public final void onAllPermissionsGranted() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        dialogBuilder.setTitle(R.string.permission_required_title);
        dialogBuilder.setMessage(R.string.dialog_permission_phone_state_message);
        // These are the app's own ok and cancel strings.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> requestMissingPermissions());
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // Only the buttons close the dialog, and Cancel requests nothing.
        dialogBuilder.setCancelable(false);

        dialogBuilder.create().show();
    }
}
