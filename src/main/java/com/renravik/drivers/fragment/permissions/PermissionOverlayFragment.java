/*
 * Permission step for drawing over other apps. The permission is granted in the
 * MANAGE_OVERLAY_PERMISSION settings screen, not a runtime dialog. hasAllPermissions asks
 * Settings.canDrawOverlays. requestMissingPermissions opens that screen for this package through a
 * launcher registered in the constructor. The launcher's callback calls navigateAfterPermissions
 * only if drawing overlays is now allowed. Before API 23 the step counts as granted and a request
 * navigates on at once.
 */
package com.renravik.drivers.fragment.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionOverlayFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered in the constructor because launchers must be registered before the fragment
     * reaches the CREATED state.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher4;

    public PermissionOverlayFragment() {
        super();

        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

        this.permissionLauncher4 = registerForActivityResult(contract, result -> {
            // Before API 23 there is nothing to grant, so navigation goes on; a denial only logs.
            if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(requireContext())) {
                AppLog.trace("BasePermissionFragment", "permission android.settings.action.MANAGE_OVERLAY_PERMISSION granted");
                navigateAfterPermissions();
            } else {
                AppLog.trace("BasePermissionFragment", "permission android.settings.action.MANAGE_OVERLAY_PERMISSION denied");
            }
        });
    }

    @Override
    public final String[] getRequiredPermissions() {
        // Empty because the overlay grant is not a runtime permission. The hasAllPermissions
        // override reports it instead.
        return new String[0];
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_overlay_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_overlay_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_layers;
    }

    @Override
    public final boolean hasAllPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Read fresh on every call, since the setting can change outside the app.
            return Settings.canDrawOverlays(requireContext());
        }

        return true;
    }

    @Override
    public final void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The package: URI opens the settings screen for this app only.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + requireContext().getPackageName()));

            permissionLauncher4.launch(intent);
        } else {
            // Before API 23 there is no settings screen to open, so the flow moves on.
            navigateAfterPermissions();
        }
    }

    @Override
    public final void onAllPermissionsGranted() {
    }
}
