package com.renravik.drivers.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import nl.filogic.drivers.R;

/**
 * The launcher. It hosts the permission steps (the graph permission_nav of BasePermissionFragment's
 * subclasses); the last step starts FilogicLoginActivity and finishes this activity.
 */
public final class RequestPermissionsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permissions);
    }
}
