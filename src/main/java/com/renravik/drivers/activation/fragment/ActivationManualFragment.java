/*
 * Builds the manual activation screen, where an activation code and a day code are typed in. The
 * layout is verified view by view, then the found views are wrapped in a LayoutBinding kept on the
 * fragment. Two buttons get ManualClickListener instances that differ only in their index. The
 * version label is filled in, and the back key pops this screen from the navigation stack.
 */
package com.renravik.drivers.activation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.activation.ActivationBaseFragment;
import app.activation.ManualClickListener;

import androidx.navigation.fragment.NavHostFragment;

import nl.filogic.drivers.R;

import app.databinding.LayoutBinding;

/**
 * A fragment for the input of a manual code
 */
public class ActivationManualFragment extends ActivationBaseFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreateView once every view is found, and null before that.
     */
    public LayoutBinding binding;

    public int retryCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All ten views below must exist in this layout. The first one missing aborts creation
        // with an exception that names it.
        View view = inflater.inflate(R.layout.fragment_activation_manual, container, false);

        // Every view of the layout must be present; a missing one is reported by its ID
        int missingId = R.id.activation_code_description;
        TextView activationCodeDescription = ViewBindings.findChildViewById(view, R.id.activation_code_description);
        if (activationCodeDescription != null) {
            missingId = R.id.activation_code_input;
            EditText activationCodeInput = ViewBindings.findChildViewById(view, R.id.activation_code_input);
            if (activationCodeInput != null) {
                missingId = R.id.activation_code_wrapper;
                if (ViewBindings.findChildViewById(view, R.id.activation_code_wrapper) != null) {
                    missingId = R.id.buttonNext;
                    Button nextButton = ViewBindings.findChildViewById(view, R.id.buttonNext);
                    if (nextButton != null) {
                        missingId = R.id.dayCode;
                        EditText dayCode = ViewBindings.findChildViewById(view, R.id.dayCode);
                        if (dayCode != null) {
                            missingId = R.id.dayCodeDescription;
                            if (ViewBindings.findChildViewById(view, R.id.dayCodeDescription) != null) {
                                missingId = R.id.dayCodeWrapper;
                                LinearLayout dayCodeWrapper = ViewBindings.findChildViewById(view, R.id.dayCodeWrapper);
                                if (dayCodeWrapper != null) {
                                    missingId = R.id.debug_activation_button;
                                    Button debugActivationButton = ViewBindings.findChildViewById(view, R.id.debug_activation_button);
                                    if (debugActivationButton != null) {
                                        missingId = R.id.logo_image;
                                        ImageView logoImage = ViewBindings.findChildViewById(view, R.id.logo_image);
                                        if (logoImage != null) {
                                            missingId = R.id.version_info;
                                            TextView versionInfo = ViewBindings.findChildViewById(view, R.id.version_info);
                                            if (versionInfo != null) {
                                                // The constructor takes the root and then eight
                                                // views in this fixed order. The description of the
                                                // day code and the activation code wrapper are only
                                                // checked for presence, not kept.
                                                this.binding = new LayoutBinding((LinearLayout) view, activationCodeDescription,
                                                        activationCodeInput, nextButton, dayCode, dayCodeWrapper,
                                                        debugActivationButton, logoImage, versionInfo);

                                                // Index 0 goes to the next button and index 1 to the
                                                // binding's actionButton. The listener uses the
                                                // index to choose its branch.
                                                nextButton.setOnClickListener(new ManualClickListener(this, 0));
                                                this.binding.actionButton.setOnClickListener(new ManualClickListener(this, 1));


                                                // The version text is written through the binding
                                                // field rather than through the local versionInfo
                                                // variable.
                                                TextView textView = (TextView) this.binding.summaryText;
                                                textView.setText("24.3.22_FI");
                                                // registerBackPressed needs a Kotlin function
                                                // returning Unit, hence the explicit Unit.INSTANCE.
                                                registerBackPressed(() -> { NavHostFragment.findNavController(this).popBackStack(); return kotlin.Unit.INSTANCE; });
                                                return (LinearLayout) this.binding.rootView;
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
        // getResourceName turns the id into its package:type/name form, so the exception text
        // identifies the absent view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
