/*
 * Permission step for exemption from battery optimisation. The exemption is granted in a system
 * settings screen rather than a runtime permission dialog. requestMissingPermissions opens the
 * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS screen for this package through a launcher registered in
 * the constructor. That launcher's callback checks the exemption again and calls
 * navigateAfterPermissions only if it is held. Below API 23 the step counts as granted and
 * navigation goes on directly.
 */
package com.renravik.drivers.fragment.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionBatterySavingFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in the constructor because activity-result launchers must be registered before the
     * fragment reaches the CREATED state.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher2;

    public PermissionBatterySavingFragment() {
        super();

        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

        permissionLauncher2 = registerForActivityResult(contract, result -> {
            // Before API 23 there is nothing to grant, so navigation goes on; a denial only logs.
            if (Build.VERSION.SDK_INT < 23 || hasAllPermissions()) {
                AppLog.trace("BasePermissionFragment", "permission android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS granted");
                navigateAfterPermissions();
            } else {
                AppLog.trace("BasePermissionFragment", "permission android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS denied");
            }
        });
    }

    @Override
    public final boolean hasAllPermissions() {
        Context context = requireContext();
        if (Build.VERSION.SDK_INT >= 23) {
            // "power" is the Context.POWER_SERVICE name, which is why the cast to PowerManager
            // holds.
            Object powerService = context.getSystemService("power");

            PowerManager pm = (PowerManager) powerService;

            // The check is made each time it is called, so the result reflects what the user set
            // in the settings screen.
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return true;
    }

    @Override
    public final void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent();
            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");

            // The package: URI scopes the request to this app.
            Uri uri = Uri.parse("package:" + requireContext().getPackageName());
            intent.setData(uri);

            permissionLauncher2.launch(intent);
        } else {
            navigateAfterPermissions();
        }
    }

    @Override
    public final String getTitle() {
        String title = getString(R.string.fragment_permission_ignore_battery_saving_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = getString(R.string.fragment_permission_ignore_battery_saving_description);

        return description;
    }

    @Override
    public final String[] getRequiredPermissions() {
        // Empty because the exemption is not a runtime permission. Grant state comes only from the
        // hasAllPermissions override.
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
