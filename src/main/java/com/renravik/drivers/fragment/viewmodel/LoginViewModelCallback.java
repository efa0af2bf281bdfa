/*
 * Adapts the trailer list callback to LoginViewModel: it holds one view model and, when trailers
 * load, hands it, the context and the untyped list to LoginViewModel's static handler.
 */
package com.renravik.drivers.fragment.viewmodel;

import android.content.Context;

import java.util.ArrayList;

import com.renravik.drivers.questions.TrailerListCallback;

public final class LoginViewModelCallback implements TrailerListCallback {
    public final LoginViewModel viewModel;

    public LoginViewModelCallback(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onTrailersLoaded(Context context, ArrayList trailerList) {
        // The list is passed on as received, with no copy or type check.
        LoginViewModel.onTrailerListLoaded(viewModel, context, trailerList);
    }
}
