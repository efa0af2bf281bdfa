package com.renravik.drivers.fragment;

import app.activation.ClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import d0.g_2;

import databinding.RestoreAppStateFailureBinding;

import app.collections.t_2;

import l2.j1_2;
import l2.y_2;

import nl.filogic.drivers.R;

import t2.i_2;

import ui.RestoreAppStateFailureViewModel;

/**
 * Shows why restoring app state failed, with a confirm button. The text comes from
 * RestoreAppStateFailureViewModel.
 */
public final class RestoreAppStateFailureFragment extends y_2 {
    public static final int DEFAULT_VALUE = 0;

    public RestoreAppStateFailureBinding binding;

    public final i_2 viewModel = new i_2(t_2.a(RestoreAppStateFailureViewModel.class), new j1_2(3, this));


    @Override
    public final View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_app_state_failure, container, false);

        int my_samsung_id = R.id.buttonConfirm;
        Button button = (Button) g_2.g(view, my_samsung_id);
        if (button == null) {
            String name = view.getResources().getResourceName(my_samsung_id);

            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // my_samsung_id is reassigned before each lookup, so the name in the exception always
        // matches the view just checked.
        my_samsung_id = R.id.errorMessage;

        TextView errorMessage = (TextView) g_2.g(view, my_samsung_id);
        if (errorMessage == null) {
            String name = view.getResources().getResourceName(my_samsung_id);

            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        my_samsung_id = R.id.imageView2;

        ImageView imageView = (ImageView) g_2.g(view, my_samsung_id);
        if (imageView == null) {
            String name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        my_samsung_id = R.id.textView7;

        TextView textView = (TextView) g_2.g(view, my_samsung_id);
        if (textView == null) {
            String name = view.getResources().getResourceName(my_samsung_id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        binding = new RestoreAppStateFailureBinding((ConstraintLayout) view, button, errorMessage, imageView, textView, 2);

        // The view-model message is the single format argument of the failure string.
        errorMessage.setText(this.y(R.string.fragment_restore_state_failure_message, new Object[] {this.getViewModel().getMessage()}));

        binding.buttonConfirm.setOnClickListener(new ClickListener(this, 11));

        return binding.root;
    }

    public final RestoreAppStateFailureViewModel getViewModel() {
        return (RestoreAppStateFailureViewModel) this.viewModel.getValue();
    }
}
