/*
 * Permission step for writing to external storage, with the same OK/Cancel confirm dialog as the
 * other runtime-permission steps. hasAllPermissions uses the base class check only on API 29 and
 * below. On newer versions it reports granted whatever the runtime state.
 */
package com.renravik.drivers.fragment.permissions;


import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionWriteExternalStorageFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_write_external_storage_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_write_external_storage_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_folder;
    }

    @Override
    public final boolean hasAllPermissions() {
        // On API 29 the base class check decides. On API 30 this returns true without calling the
        // base class.
        if (android.os.Build.VERSION.SDK_INT <= 29) {
            return super.hasAllPermissions();
        }
        return true;
    }

    @Override
    public final void onAllPermissionsGranted() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        dialogBuilder.setTitle(R.string.permission_required_title);
        dialogBuilder.setMessage(R.string.dialog_permission_write_external_storage_message);
        // OK calls requestMissingPermissions, which asks again for WRITE_EXTERNAL_STORAGE.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> requestMissingPermissions());
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // Not cancelable, so the user must pick OK or Cancel.
        dialogBuilder.setCancelable(false);

        dialogBuilder.create().show();
    }
}
