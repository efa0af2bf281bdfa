/*
 * Lets the user pick between a company and a charter activation. The layout is checked view by
 * view, and both option buttons get a ChooseTypeClickListener built with this fragment and an
 * index: 0 for company, 1 for charter. When the fragment starts and a charter deep-link hash is
 * stored in the preferences, it skips the choice and navigates straight to the charter activation
 * screen.
 */
package com.renravik.drivers.activation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import app.activation.ActivationBaseFragment;
import app.activation.ChooseTypeClickListener;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;


import nl.filogic.drivers.R;

import android.text.TextUtils;

public final class ActivationChooseTypeFragment extends ActivationBaseFragment {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_choose_type, container, false);

        // Every view of the layout must be present; a missing one is reported by its ID
        int missingId = R.id.buttonCharter;
        ConstraintLayout buttonCharter = ViewBindings.findChildViewById(view, R.id.buttonCharter);
        if (buttonCharter != null) {
            missingId = R.id.buttonCompany;
            ConstraintLayout buttonCompany = ViewBindings.findChildViewById(view, R.id.buttonCompany);
            if (buttonCompany != null) {
                missingId = R.id.guidelineLeft;
                if (ViewBindings.findChildViewById(view, R.id.guidelineLeft) != null) {
                    missingId = R.id.iconCharter;
                    if (ViewBindings.findChildViewById(view, R.id.iconCharter) != null) {
                        missingId = R.id.iconCompany;
                        if (ViewBindings.findChildViewById(view, R.id.iconCompany) != null) {
                            missingId = R.id.labelCharter;
                            if (ViewBindings.findChildViewById(view, R.id.labelCharter) != null) {
                                missingId = R.id.labelCompany;
                                if (ViewBindings.findChildViewById(view, R.id.labelCompany) != null) {
                                    // The root must be a ConstraintLayout, or the cast throws
                                    // ClassCastException after every child view has already been
                                    // found.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    // Both buttons share one listener class, and the second
                                    // argument picks its branch.
                                    buttonCompany.setOnClickListener(new ChooseTypeClickListener(this, 0));
                                    buttonCharter.setOnClickListener(new ChooseTypeClickListener(this, 1));
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, so the message names the first
        // absent view rather than a raw integer id. missingId is advanced before each lookup so
        // that it points at that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = requireContext();
        org.joda.time.format.DateTimeFormatter dateFormatter = com.renravik.drivers.util.AppSettings.dateFormatter;
        // TextUtils.isEmpty treats a missing (null) hash and an empty one alike as absent. The
        // check runs on every onStart, so while the hash stays stored, coming back to this screen
        // navigates to the charter screen again.
        if (!TextUtils.isEmpty(PreferencesUtil.getString(context, "pref_deep_link_charter_hash"))) {
            NavController navController = NavHostFragment.findNavController(this);
            navController.navigate(new ActionOnlyNavDirections(R.id.actionGlobalActivationCharterFragment));
        }
    }
}
