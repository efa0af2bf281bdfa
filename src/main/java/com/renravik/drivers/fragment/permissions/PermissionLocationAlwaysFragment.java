package com.renravik.drivers.fragment.permissions;

import app.activation.DialogClickDispatcher;

import app.receivers.n_2;

import nl.filogic.drivers.R;

import app.permission.fragment.BasePermissionFragment;

public final class PermissionLocationAlwaysFragment extends BasePermissionFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String[] getRequiredPermissions() {
        // Background location only. From API 29 this is a grant separate from
        // ACCESS_FINE_LOCATION, which PermissionLocationFragment asks for.
        return new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};
    }

    @Override
    public final String getTitle() {
        String title = x(R.string.fragment_permission_location_always_title);

        return title;
    }

    @Override
    public final String getDescription() {
        String description = x(R.string.fragment_permission_location_always_description);

        return description;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_location;
    }

    @Override
    public final void onAllPermissionsGranted() {
        n_2 dialogBuilder = new n_2(d0());

        dialogBuilder.s(R.string.permission_required_title);
        dialogBuilder.k(R.string.dialog_permission_location_always_message);
        dialogBuilder.q(R.string.ok, new DialogClickDispatcher(PermissionLocationAlwaysFragment.this, 14));
        dialogBuilder.n(R.string.cancel, null);
        dialogBuilder.j(false);

        dialogBuilder.e().show();
    }

}
