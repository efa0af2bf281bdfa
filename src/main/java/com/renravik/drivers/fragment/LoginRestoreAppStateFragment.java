package com.renravik.drivers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgsLazy;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.util.AppLog;

import app.databinding.ConstraintRootBinding;

import kotlin.jvm.internal.Reflection;

import nl.filogic.drivers.R;


import app.ui.LoginRestoreAppStateFragmentArgs;

/**
 * Screen shown while the saved app state of the driver from the fragment arguments is restored. It
 * launches a different coroutine depending on whether a driver is present.
 */
public final class LoginRestoreAppStateFragment extends Fragment {

    public static final int INITIAL_VALUE = 0;

    public ConstraintRootBinding binding;
    /**
     * This is set when the fragment instance is built, not when the view is inflated, so any time
     * before onCreateView runs is included.
     */
    public long startTime = System.currentTimeMillis();

    public final NavArgsLazy<LoginRestoreAppStateFragmentArgs> viewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(LoginRestoreAppStateFragmentArgs.class), () -> {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " has null arguments");
        }
        return arguments;
    });

    // Handles the outcome of the restore (null: restored or nothing to restore).
    public static final void onRestoreResult(LoginRestoreAppStateFragment fragment, String error) {
        LoginRestoreFlow.onRestoreResult(fragment, error);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name;
        View view = inflater.inflate(R.layout.fragment_login_restore_app_state, container, false);
        int my_samsung_id = R.id.animationView;
        if ((LottieAnimationView) ViewBindings.findChildViewById(view, my_samsung_id) == null) {
            name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        int id = R.id.textView3;
        if ((TextView) ViewBindings.findChildViewById(view, id) == null) {
            name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.textView4;
        if ((TextView) ViewBindings.findChildViewById(view, id) == null) {
            name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The binding is created only after all three view checks have passed.
        binding = new ConstraintRootBinding((ConstraintLayout) view, 1);

        final Employee driver = getViewModel().getDriver();

        // Without a driver there is nothing to restore; the session starts as it is, and the
        // view is still returned.
        if (driver == null) {
            AppLog.warn("LOGIN_ACTIVITY", "can't restore state, because driver is null");

            onRestoreResult(this, null);

            return binding.getRoot();
        }
        // The restore's network and database work runs on the IO dispatcher.
        LoginRestoreFlow.restore(this, driver);

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        ActionBar viewFinder;
        super.onResume();

        AppCompatActivity host = (AppCompatActivity) getActivity();

        if (host != null) {
            viewFinder = host.getSupportActionBar();

            if (viewFinder != null) {
                viewFinder.hide();
            }
        }
    }

    @Override
    public final void onStop() {
        ActionBar viewFinder;
        super.onStop();

        AppCompatActivity host = (AppCompatActivity) getActivity();

        if (host != null) {
            viewFinder = host.getSupportActionBar();

            if (viewFinder != null) {
                viewFinder.show();
            }
        }
    }

    public final LoginRestoreAppStateFragmentArgs getViewModel() {
        return (LoginRestoreAppStateFragmentArgs) viewModel.getValue();
    }
}
