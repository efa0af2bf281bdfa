package com.renravik.drivers.fragment.permissions;

import app.activation.DialogClickDispatcher;

import app.receivers.n_2;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionBluetoothFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        // Both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted. They are runtime permissions
        // from API 31 onward.
        return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    }

    @Override
    public final String getTitle() {
        String title = x(R.string.fragment_permission_bluetooth_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = x(R.string.fragment_permission_bluetooth_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_bluetooth;
    }

    @Override
    public final void onAllPermissionsGranted() {
        n_2 dialogBuilder = new n_2(d0());

        dialogBuilder.s(R.string.permission_required_title);
        dialogBuilder.k(R.string.dialog_permission_bluetooth_message);
        dialogBuilder.q(android.R.string.ok, new DialogClickDispatcher(PermissionBluetoothFragment.this, 12));
        dialogBuilder.n(android.R.string.cancel, null);
        dialogBuilder.j(false);

        dialogBuilder.e().show();
    }

}
