/*
 * Inflates the failure layout and checks that its four required views exist. It passes them into
 * the binding and puts the argument text into the error view. The confirm button then navigates to
 * the restoreAppState destination.
 */
package com.renravik.drivers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import databinding.RestoreAppStateFailureBinding;

import nl.filogic.drivers.R;


/**
 * Shows why restoring app state failed, with a button that tries again. The text comes from the
 * navigation argument errorMessage (RestoreStateFailureDirections).
 */
public final class RestoreAppStateFailureFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public RestoreAppStateFailureBinding binding;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_app_state_failure, container, false);

        // Each view is looked up by id. A missing one throws a NullPointerException naming the
        // resource. The views that are found go into the binding constructor.
        int my_samsung_id = R.id.buttonConfirm;
        Button button = (Button) ViewBindings.findChildViewById(view, my_samsung_id);
        if (button == null) {
            String name = view.getResources().getResourceName(my_samsung_id);

            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        my_samsung_id = R.id.errorMessage;

        TextView errorMessage = (TextView) ViewBindings.findChildViewById(view, my_samsung_id);
        if (errorMessage == null) {
            String name = view.getResources().getResourceName(my_samsung_id);

            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        my_samsung_id = R.id.imageView2;

        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, my_samsung_id);
        if (imageView == null) {
            String name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        my_samsung_id = R.id.textView7;

        TextView textView = (TextView) ViewBindings.findChildViewById(view, my_samsung_id);
        if (textView == null) {
            String name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        binding = new RestoreAppStateFailureBinding((ConstraintLayout) view, button, errorMessage, imageView, textView, 2);

        // Whatever getMessage returns is passed as the format argument of the string resource.
        // That includes null when the key is absent.
        errorMessage.setText(getString(R.string.fragment_restore_state_failure_message, getMessage()));

        // Tries the restore again with the same login (the five arguments besides the message).
        binding.buttonConfirm.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(R.id.restoreAppState, requireArguments()));

        return binding.root;
    }

    public final String getMessage() {
        // requireArguments throws IllegalStateException when no arguments Bundle was supplied. A
        // Bundle without the errorMessage key returns null instead.
        return requireArguments().getString("errorMessage");
    }
}
