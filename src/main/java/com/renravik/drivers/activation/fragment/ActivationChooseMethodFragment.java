/*
 * The two buttons and the logo hand this fragment and a mode number to ChooseMethodClickListener
 * or ChooseMethodLongClickListener, and those decide what each press does. The QR path relies on
 * cameraPermissionLauncher. Its result callback either navigates to the scan or shows a dialog
 * that can open the app's system settings page.
 */
package com.renravik.drivers.activation.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import android.content.Intent;
import android.net.Uri;

import app.activation.ActivationBaseFragment;
import app.activation.ChooseMethodClickListener;
import app.activation.ChooseMethodLongClickListener;

import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

/**
 * Activation screen where a company device picks how to activate: by QR code (asks for the camera
 * first) or by hand; a long press on the logo opens the debug activation. Reached from
 * ActivationChooseTypeFragment (actionActivationCompany) and from the migration screen.
 */
public final class ActivationChooseMethodFragment extends ActivationBaseFragment {

    public static final int DEFAULT_STATE = 0;

    /** Asks for the camera; granted goes on to the QR scan, denied explains where to allow it. */
    public final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                // The launcher is registered in a field initializer because
                // registerForActivityResult must be called before the fragment reaches the created
                // state. The callback below runs later with the user's answer.
                AppLog.debug("ActivationActivity", "permission " + Manifest.permission.CAMERA + " " + (granted ? "granted" : "denied"));
                if (granted) {
                    // The QR scan screen is reached from here once the camera is granted, with an
                    // empty argument bundle.
                    NavHostFragment.findNavController(this).navigate(R.id.activateUsingQrAction, null);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setTitle(R.string.permission_camera_required_title);
                    builder.setMessage(getString(R.string.permission_camera_qr_in_settings_description));
                    // open the system settings page of this app
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // The package in the URI is written out in full rather than taken from the
                        // context, so the settings page that opens is the one for that exact
                        // package name.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers"));
                        intent.addCategory("android.intent.category.DEFAULT");
                        startActivity(intent);
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The dialog is not cancelable, so it closes only through OK, which opens
                    // settings, or Cancel, which just dismisses it.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_choose_method, container, false);
        Button qrButton = view.findViewById(R.id.buttonQrCode);
        Button manualButton = view.findViewById(R.id.buttonManual);
        ImageView logo = view.findViewById(R.id.logo_image);
        // The ChooseMethodClickListener mode selects the action: 0 QR code, 1 manual.
        qrButton.setOnClickListener(new ChooseMethodClickListener(this, 0));
        manualButton.setOnClickListener(new ChooseMethodClickListener(this, 1));
        // The long press also gets mode 0, but through the long-click listener class, so what that
        // 0 means is up to that class.
        logo.setOnLongClickListener(new ChooseMethodLongClickListener(this, 0));
        return view;
    }
}
