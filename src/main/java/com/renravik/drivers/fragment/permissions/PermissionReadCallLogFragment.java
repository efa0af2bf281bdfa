package com.renravik.drivers.fragment.permissions;

import app.activation.DialogClickDispatcher;

import app.receivers.n_2;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionReadCallLogFragment extends BasePermissionFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        // Only READ_CALL_LOG. Checking and requesting stay with the base class.
        return new String[]{"android.permission.READ_CALL_LOG"};
    }

    @Override
    public final String getTitle() {
        String title = x(R.string.fragment_permission_real_call_log_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = x(R.string.fragment_permission_real_call_log_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_contacts;
    }

    @Override
    public final void onAllPermissionsGranted() {
        n_2 dialogBuilder = new n_2(d0());

        dialogBuilder.s(R.string.permission_required_title);
        dialogBuilder.k(R.string.dialog_permission_real_call_log_message);
        dialogBuilder.q(R.string.ok, new DialogClickDispatcher(PermissionReadCallLogFragment.this, 18));
        dialogBuilder.n(R.string.cancel, null);
        dialogBuilder.j(false);

        dialogBuilder.e().show();
    }
}
