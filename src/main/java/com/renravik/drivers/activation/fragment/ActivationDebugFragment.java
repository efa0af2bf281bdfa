/*
 * Runs the debug activation screen, which has three text inputs, a paste button, a tappable logo
 * and an activate button. Once the layout is verified, the views that are used later are wrapped
 * in an ActivationDebugBinding kept on the fragment, and the buttons and logo get listeners that
 * differ only by index. A non-cancelable dialog then asks at once whether the user holds a debug
 * activation token. Server replies go to onConnectFinished, which maps 401 and 405 to their own
 * dialogs; clipboard-change callbacks only write a log line.
 */
package com.renravik.drivers.activation.fragment;

import androidx.navigation.fragment.NavHostFragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import app.activation.ActivationBaseFragment;
import app.activation.ChooseMethodLongClickListener;
import app.activation.DebugClickListener;
import app.activation.DebugDialogClickListener;
import databinding.ActivationDebugBinding;

import com.renravik.drivers.util.AppLog;

import retrofit2.Response;

import nl.filogic.drivers.R;

/**
 * A debug activation screen
 */
public class ActivationDebugFragment extends ActivationBaseFragment implements ClipboardManager.OnPrimaryClipChangedListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only after every required view is found, and null before onCreateView succeeds.
     */
    public ActivationDebugBinding binding;

    /**
     * Fetched from the system clipboard service at the end of onCreateView.
     */
    public ClipboardManager clipboardManager;
    public int clipChangeCount = 0;


    /**
     * When the fragment view is created
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the data
     * @return the view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_activation_debug, container, false);

        // Every view of the layout must be present; a missing one is reported by its ID
        int missingId = R.id.buttonActivate;
        Button activateButton = ViewBindings.findChildViewById(view, R.id.buttonActivate);
        if (activateButton != null) {
            missingId = R.id.companyId;
            EditText companyId = ViewBindings.findChildViewById(view, R.id.companyId);
            if (companyId != null) {
                missingId = R.id.companyIdLabel;
                if (ViewBindings.findChildViewById(view, R.id.companyIdLabel) != null) {
                    missingId = R.id.companyIdWrapper;
                    if (ViewBindings.findChildViewById(view, R.id.companyIdWrapper) != null) {
                        missingId = R.id.fleetControlContainer;
                        if (ViewBindings.findChildViewById(view, R.id.fleetControlContainer) != null) {
                            missingId = R.id.fleetControlId;
                            EditText fleetControlId = ViewBindings.findChildViewById(view, R.id.fleetControlId);
                            if (fleetControlId != null) {
                                missingId = R.id.fleetControlIdLabel;
                                if (ViewBindings.findChildViewById(view, R.id.fleetControlIdLabel) != null) {
                                    missingId = R.id.logoImage;
                                    ImageView logoImage = ViewBindings.findChildViewById(view, R.id.logoImage);
                                    if (logoImage != null) {
                                        missingId = R.id.pasteButton;
                                        AppCompatImageButton pasteButton = ViewBindings.findChildViewById(view, R.id.pasteButton);
                                        if (pasteButton != null) {
                                            missingId = R.id.twoFactorCode;
                                            EditText twoFactorCode = ViewBindings.findChildViewById(view, R.id.twoFactorCode);
                                            if (twoFactorCode != null) {
                                                missingId = R.id.twoFactorCodeLabel;
                                                if (ViewBindings.findChildViewById(view, R.id.twoFactorCodeLabel) != null) {
                                                    missingId = R.id.twoFactorCodeWrapper;
                                                    if (ViewBindings.findChildViewById(view, R.id.twoFactorCodeWrapper) != null) {
                                                        missingId = R.id.version_info;
                                                        TextView versionInfo = ViewBindings.findChildViewById(view, R.id.version_info);
                                                        if (versionInfo != null) {
                                                            // Only the views used afterwards go into the
                                                            // binding. The labels, wrappers and container are
                                                            // checked for presence but not kept. The root cast
                                                            // requires a LinearLayout.
                                                            this.binding = new ActivationDebugBinding((LinearLayout) view, activateButton, companyId,
                                                                    fleetControlId, logoImage, pasteButton, twoFactorCode, versionInfo);

                                                            // One listener class serves three views, and its
                                                            // index selects the action: 0 for activate, 1 for
                                                            // paste, 2 for a tap on the logo.
                                                            activateButton.setOnClickListener(new DebugClickListener(this, 0));
                                                            this.binding.pasteButton.setOnClickListener(new DebugClickListener(this, 1));
                                                            this.binding.logoImage.setOnClickListener(new DebugClickListener(this, 2));


                                                            // A long press on the logo goes to a different
                                                            // listener class with index 1, separate from the
                                                            // short-tap handling above.
                                                            this.binding.logoImage.setOnLongClickListener(new ChooseMethodLongClickListener(this, 1));


                                                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                                                            // Because the dialog is not cancelable, it can only
                                                            // be closed through yes (index 0) or no (index 1).
                                                            // It is built in onCreateView, so it appears every
                                                            // time the view is recreated, including on return to
                                                            // this screen.
                                                            builder.setCancelable(false);
                                                            builder.setTitle("Debug activatie");
                                                            builder.setMessage("Je zit nu op het debug activatiescherm. Ben je in het bezit van een debug activatietoken?");
                                                            builder.setPositiveButton(R.string.yes, new DebugDialogClickListener(this,0));
                                                            builder.setNegativeButton(R.string.no, new DebugDialogClickListener(this,1));
                                                            builder.create().show();

                                                            this.binding.versionInfo.setText("24.3.22_FI");
                                                            // As on the other activation screens, back pops this
                                                            // screen from the navigation back stack.
                                                            registerBackPressed(() -> { NavHostFragment.findNavController(this).popBackStack(); return kotlin.Unit.INSTANCE; });


                                                            // getSystemService returns Object, so a cast to
                                                            // ClipboardManager is needed.
                                                            clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);

                                                            return this.binding.root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the first absent view by its full resource name, because missingId was
        // advanced before each lookup.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPrimaryClipChanged() {
        // Only logs the event under the shared ActivationActivity tag and reads no clipboard
        // content.
        AppLog.debug("ActivationActivity", "clipboard changed!");
    }

    /**
     * Respond to the connection finished event
     *
     * @param result a wrapper with the response
     */
    @Override
    public final void onConnectFinished(Response<?> result) {

        // Base handling runs first. Then 401 reports a rejected two-factor code (listener index 2)
        // and 405 reports a device that is not a test device (index 3).
        super.onConnectFinished(result);

        int code = result.code();
        if (code == 401) {
            showDialogWithListener(R.string.activation_error_invalid_2fa_code_title, R.string.activation_error_invalid_2fa_code_message, new DebugDialogClickListener(this, 2));
        } else if (code == 405 ) {
            showDialogWithListener(R.string.activation_error_no_test_device_title, R.string.activation_error_no_test_device_message, new DebugDialogClickListener(this, 3));
        } else {
            // Any other status shows the generic error with the flag set to false, whereas the
            // confirm-QR and migration screens pass true.
            showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message,false);
        }
    }
}
