/*
 * Permission step for background location, asked as the single ACCESS_BACKGROUND_LOCATION
 * permission. It provides the title, description and location icon for the step.
 * onAllPermissionsGranted shows a confirm dialog whose OK button runs requestMissingPermissions.
 */
package com.renravik.drivers.fragment.permissions;


import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionLocationAlwaysFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        return new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_location_always_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_location_always_description);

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
        dialogBuilder.setMessage(R.string.dialog_permission_location_always_message);
        // The button labels are the app's own ok and cancel strings, not android.R.string.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> requestMissingPermissions());
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // Not cancelable, so only OK or Cancel closes the dialog.
        dialogBuilder.setCancelable(false);

        dialogBuilder.create().show();
    }

}
