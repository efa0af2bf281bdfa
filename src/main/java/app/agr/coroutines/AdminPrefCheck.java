package app.agr.coroutines;

import com.bumptech.glide.d_2;
import com.renravik.drivers.agr.activity.AgrAdminPrefActivity;

import java.io.Serializable;

import nl.filogic.drivers.R;

import broadcast.BroadcastSender;
import app.activation.DialogButtonListener;
import fragment.BaseFragment;
import localbroadcast.LocalBroadcasts;
import app.receivers.AlertDialogBuilder;
import validation.InputValidator;

/**
 * Validator shared by two admin preference fields; mode selects the behaviour: 0 redraws the menu,
 * anything else checks an MB number.
 */
public final class AdminPrefCheck implements InputValidator {
    public final int mode;
    public final AgrAdminPrefActivity.AdminPrefKeys activity;

    public AdminPrefCheck(AgrAdminPrefActivity.AdminPrefKeys fragment, int mode) {
        this.mode = mode;
        this.activity = fragment;
    }

    @Override
    public final boolean validate(Serializable serializable) {
        int currentMode = mode;
        boolean valid = true;
        BaseFragment fragment = activity;
        switch (currentMode) {
            case 0: {
                int clinit = AgrAdminPrefActivity.AdminPrefKeys.CLINIT;
                // Mode 0 accepts any value and only asks the menu to redraw, so a change to this
                // preference shows up without a restart.
                BroadcastSender.send("nl.filogic.drivers.ACTION_REDRAW_MENU", LocalBroadcasts.getInstance(fragment.requireContext()));
                return true;
            }
            default: {
                int clinit = AgrAdminPrefActivity.AdminPrefKeys.CLINIT;
                fragment.getClass();
                // Non-zero modes assume the preference value is a String; any other Serializable
                // throws ClassCastException here.
                String str = (String) serializable;
                // An input rejected by d_2.f shows an error dialog and returns false, so the value
                // is not stored.
                if (!d_2.f(str)) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.requireContext());
                    alertDialogBuilder.setTitle("MB nummer");
                    alertDialogBuilder.setMessage("Dit MB nummer is onjuist");
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogButtonListener(2));
                    alertDialogBuilder.create().show();
                    valid = false;
                }
                return valid;
            }
        }
    }
}
