/*
 * Marks the app as activating and shows the activation layout through ActivationBinding. The flow
 * between steps belongs to the layout's navigation graph, not to this class.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ActivationBinding;

import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.D2TBaseApplication;

import nl.filogic.drivers.R;

/**
 * Host of the activation screens (the code logs it as "ActivationActivity"): layout
 * activity_activation_v2, whose nav host runs the graph xml/activation_graph (choose a type, then a
 * method: QR code, by hand, debug; or the charter hash). The app counts as activating while it is
 * open; the screens finish it when they start the login or the main screen.
 */
public class ActivationActivity extends AppCompatActivity {

    public ActivationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("ActivationActivity", "onCreate");
        // Set on every creation, including after a recreation, before any content is shown.
        D2TBaseApplication.isActivating = true;
        // Inflated with a null parent and then set as the whole content view.
        binding = new ActivationBinding(getLayoutInflater().inflate(R.layout.activity_activation_v2, null, false));
        setContentView(binding.getRoot());
    }
}
