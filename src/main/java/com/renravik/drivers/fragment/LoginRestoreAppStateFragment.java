/*
 * Screen shown while a driver's app state is restored after login. onCreateView checks the
 * layout's animation and two text views, wraps the root in a binding, stores
 * AppStateRepository.getInstance() and reads the driver from the navigation arguments. With a
 * driver, it launches AppStateRestorerKt.appStateRestorer. Without one, it logs a warning and
 * launches RestoreAppStateContinuation. onRestoreResult passes a restored flag to
 * delayedStateCheck on the same lifecycle scope. The support action bar is hidden while the screen
 * is resumed and shown again on stop.
 */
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
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.util.AppLog;

import app.databinding.ConstraintRootBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import nl.filogic.drivers.R;

import app.chat.AppStateRepository;

import app.ui.AppStateRestorerKt;
import app.ui.DelayedStateCheckKt;
import app.ui.LoginRestoreAppStateFragmentArgs;
import app.ui.RestoreAppStateContinuation;

public final class LoginRestoreAppStateFragment extends Fragment {

    public static final int INITIAL_VALUE = 0;

    public ConstraintRootBinding binding;
    /**
     * This is set when the fragment instance is built, not when the view is inflated, so any time
     * before onCreateView runs is included.
     */
    public long restoreStartedAt = System.currentTimeMillis();
    public AppStateRepository appStateRepository;

    /**
     * Reads the arguments Bundle lazily on the first getValue(). A fragment created without
     * arguments throws IllegalStateException at that first read, so getArgs() only works once
     * arguments are set.
     */
    public final NavArgsLazy<LoginRestoreAppStateFragmentArgs> viewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(LoginRestoreAppStateFragmentArgs.class), () -> {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " has null arguments");
        }
        return arguments;
    });

    // Launches the coroutine that handles the outcome of the restore.
    public static final void onRestoreResult(LoginRestoreAppStateFragment fragment, boolean restored) {
        // The lifecycle scope cancels the check if the fragment's lifecycle is destroyed first.
        // EmptyCoroutineContext adds no dispatcher, so the scope's main-thread dispatcher is kept.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DelayedStateCheckKt.delayedStateCheck(fragment, restored, continuation));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name;
        View view = inflater.inflate(R.layout.fragment_login_restore_app_state, container, false);
        // Each required child is checked by id before the binding is built. A missing one fails at
        // once with a NullPointerException that names the resource, instead of failing later when
        // it is used.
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
        binding = new ConstraintRootBinding((ConstraintLayout) view, 1);
        appStateRepository = AppStateRepository.getInstance();

        // This is the first call to getArgs(), so a missing arguments Bundle surfaces here as
        // IllegalStateException.
        final Employee driver = getArgs().getDriver();

        if (driver == null) {
            AppLog.warn("LOGIN_ACTIVITY", "can't restore state, because driver is null");

            // With no driver there is nothing to restore from. RestoreAppStateContinuation runs on
            // the lifecycle scope's own dispatcher, and null is passed as its second argument.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestoreAppStateContinuation(this, null));

            return binding.getRoot();
        }
        // Unlike the null-driver branch, the restore runs on the IO dispatcher.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> AppStateRestorerKt.appStateRestorer(this, driver, continuation));

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        ActionBar viewFinder;
        super.onResume();

        // The cast assumes the host is an AppCompatActivity. A null host or a missing action bar
        // is skipped without error.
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

        // Undoes the hide done in onResume, so the next screen in the same activity gets its
        // action bar back.
        AppCompatActivity host = (AppCompatActivity) getActivity();

        if (host != null) {
            viewFinder = host.getSupportActionBar();

            if (viewFinder != null) {
                viewFinder.show();
            }
        }
    }

    public final LoginRestoreAppStateFragmentArgs getArgs() {
        return (LoginRestoreAppStateFragmentArgs) viewModel.getValue();
    }
}
