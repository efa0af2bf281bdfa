package com.renravik.drivers.fragment.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import d.e_2;

import activity.contracts.i_2;

import app.events.CallbackAdapter;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

/**
 * Asks for exemption from battery optimisation through a system settings screen, not a runtime
 * permission, so getRequiredPermissions is empty.
 */
public final class PermissionBatterySavingFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;
    public final e_2 permissionLauncher2;

    public PermissionBatterySavingFragment() {
        super();

        i_2 contract = new i_2();

        // The launcher is obtained in the constructor, so it already exists when
        // requestMissingPermissions needs it.
        permissionLauncher2 = c0(new CallbackAdapter(this, 20), contract);
    }

    @Override
    public final boolean hasAllPermissions() {
        Context context = f0();
        // The exemption exists from API 23 onward. Older versions count as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            Object powerService = context.getSystemService("power");

            PowerManager pm = (PowerManager) powerService;

            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return true;
    }

    @Override
    public final void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent();
            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");

            // The package: URI names this app, so the system request is about it alone.
            Uri uri = Uri.parse("package:" + f0().getPackageName());
            intent.setData(uri);

            permissionLauncher2.a(intent);
        } else {
            // Below API 23 there is nothing to request, so the flow moves straight on.
            navigateAfterPermissions();
        }
    }

    @Override
    public final String getTitle() {
        String title = x(R.string.fragment_permission_ignore_battery_saving_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = x(R.string.fragment_permission_ignore_battery_saving_description);

        return description;
    }

    @Override
    public final String[] getRequiredPermissions() {
        return new String[0];
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_battery_saver;
    }

    @Override
    public final void onAllPermissionsGranted() {
    }
}
