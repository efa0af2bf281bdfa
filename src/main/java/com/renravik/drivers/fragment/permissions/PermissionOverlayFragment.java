package com.renravik.drivers.fragment.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import d.e_2;

import activity.contracts.i_2;

import app.events.CallbackAdapter;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

/**
 * Overlay access is granted in system settings, not by a runtime request. So the required list is
 * empty, and checking and requesting are overridden.
 */
public final class PermissionOverlayFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;
    public final e_2 permissionLauncher4;

    public PermissionOverlayFragment() {
        super();

        i_2 contract = new i_2();

        this.permissionLauncher4 = c0(new CallbackAdapter(this, 22), contract);
    }

    @Override
    public final String[] getRequiredPermissions() {
        return new String[0];
    }

    @Override
    public final String getTitle() {
        String title = x(R.string.fragment_permission_overlay_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = x(R.string.fragment_permission_overlay_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_layers;
    }

    @Override
    public final boolean hasAllPermissions() {
        // Settings.canDrawOverlays exists from API 23 onward. Below that, overlay access is held
        // from install, so it counts as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(f0());
        }

        return true;
    }

    @Override
    public final void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The package: URI opens the overlay setting for this app only, through the launcher
            // set up in the constructor.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + f0().getPackageName()));

            permissionLauncher4.a(intent);
        } else {
            navigateAfterPermissions();
        }
    }

    @Override
    public final void onAllPermissionsGranted() {
    }
}
