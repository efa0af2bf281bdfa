package com.renravik.drivers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.util.AppLog;

import d0.g_2;

import app.databinding.ConstraintRootBinding;

import app.receivers.r_2;

import app.collections.t_2;

import l2.j1_2;
import l2.y_2;

import nl.filogic.drivers.R;

import app.drivers.helpers.k0_2;

import app.chat.AppStateRepository;

import t2.i_2;

import app.ui.AppStateRestorer;
import app.ui.LoginRestoreAppStateFragmentArgs;
import app.ui.RestoreAppStateContinuation;
import ui.RestoreResultContinuation;

/**
 * Screen shown while the saved app state of the driver from the fragment arguments is restored. It
 * launches a different coroutine depending on whether a driver is present.
 */
public final class LoginRestoreAppStateFragment extends y_2 {

    public static final int INITIAL_VALUE = 0;

    public ConstraintRootBinding binding;
    /**
     * This is set when the fragment instance is built, not when the view is inflated, so any time
     * before M runs is included.
     */
    public long startTime = System.currentTimeMillis();
    public AppStateRepository appStateRestorer;

    public final i_2 viewModel = new i_2(t_2.a(LoginRestoreAppStateFragmentArgs.class), new j1_2(2, this));

    // Launches the coroutine that handles the outcome of the restore.
    public static final void onRestoreResult(LoginRestoreAppStateFragment fragment, boolean restored) {
        fb.a_2.o(j9.a_2.o(fragment), null, 0, new RestoreResultContinuation(fragment, restored, null), 3);
    }

    @Override
    public final View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name;
        View view = inflater.inflate(R.layout.fragment_login_restore_app_state, container, false);
        int my_samsung_id = R.id.animationView;
        if ((LottieAnimationView) g_2.g(view, my_samsung_id) == null) {
            name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        int id = R.id.textView3;
        if ((TextView) g_2.g(view, id) == null) {
            name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.textView4;
        if ((TextView) g_2.g(view, id) == null) {
            name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The binding is created only after all three view checks have passed.
        binding = new ConstraintRootBinding((ConstraintLayout) view, 1);
        appStateRestorer = AppStateRepository.lock.getInstance();

        final Employee driver = getViewModel().getDriver();

        // Without a driver there is nothing to restore. RestoreAppStateContinuation is launched
        // instead of AppStateRestorer, and the view is still returned.
        if (driver == null) {
            AppLog.warn("LOGIN_ACTIVITY", "can't restore state, because driver is null");

            fb.a_2.o(j9.a_2.o(this), null, 0, new RestoreAppStateContinuation(this, null), 3);

            return binding.root;
        }
        // Unlike the null-driver branch, this launch passes k0_2.b and a last argument of 2 rather
        // than null and 3.
        fb.a_2.o(j9.a_2.o(this), k0_2.b, 0, new AppStateRestorer(this, driver, null), 2);

        return binding.root;
    }

    @Override
    public final void V() {
        g_2 viewFinder;
        H0 = true;

        r_2 host = (r_2) q();

        if (host != null) {
            viewFinder = host.y();

            if (viewFinder != null) {
                viewFinder.n();
            }
        }
    }

    @Override
    public final void Y() {
        g_2 viewFinder;
        H0 = true;

        r_2 host = (r_2) q();

        if (host != null) {
            viewFinder = host.y();

            if (viewFinder != null) {
                viewFinder.I();
            }
        }
    }

    public final LoginRestoreAppStateFragmentArgs getViewModel() {
        return (LoginRestoreAppStateFragmentArgs) viewModel.getValue();
    }
}
