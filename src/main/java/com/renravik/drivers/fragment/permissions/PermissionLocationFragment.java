/*
 * Permission step for precise location, requested as ACCESS_FINE_LOCATION. It gives the step its
 * title, description and location icon. onAllPermissionsGranted opens a confirm dialog that can't
 * be dismissed by back or outside taps. Its OK button calls requestMissingPermissions.
 */
package com.renravik.drivers.fragment.permissions;


import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionLocationFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_location_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_location_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_location;
    }

    @Override
    public final void onAllPermissionsGranted() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        dialogBuilder.setTitle(R.string.permission_required_title);
        dialogBuilder.setMessage(R.string.dialog_permission_location_message);
        // Uses the platform ok and cancel labels.
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> requestMissingPermissions());
        // A null listener means Cancel only closes the dialog and requests nothing.
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCancelable(false);

        dialogBuilder.create().show();
    }

}
