/*
 * Lets the user migrate this app's stored id to a new activation. Taps on the button and the icon
 * go to MigrationClickListener with indices 0 and 1. startMigration reads the stored device and
 * mobile ids, shows a progress dialog and posts a MigrateAppPayload through the client service
 * API. A successful reply with a body signs in with the returned JWT, while network failures and
 * empty bodies end in error dialogs. Any other HTTP failure goes to onConnectFinished, which picks
 * a dialog by status code.
 */
package com.renravik.drivers.activation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.activation.ActivationBaseFragment;
import androidx.navigation.fragment.NavHostFragment;
import com.renravik.drivers.net.model.ConnectAppToIdResponse;
import app.activation.MigrationClickListener;

import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.net.model.MigrateAppPayload;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

import java.util.Locale;

import nl.filogic.drivers.R;

import app.bootstrap.LnvJson;

/**
 * An activation screen that let the user initiate a migration
 */
public class ActivationMigrationFragment extends ActivationBaseFragment {

    public int debugTapCount = 0;

    public static final int DEFAULT_VALUE = 0;
    

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_migration, container, false);

        // Every view of the layout must be present; a missing one is reported by its ID
        int missingId = R.id.buttonMigrate;
        Button migrateButton = ViewBindings.findChildViewById(view, R.id.buttonMigrate);
        if (migrateButton != null) {
            missingId = R.id.description;
            if (ViewBindings.findChildViewById(view, R.id.description) != null) {
                missingId = R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
                if (icon != null) {
                    missingId = R.id.title;
                    if (ViewBindings.findChildViewById(view, R.id.title) != null) {
                        ConstraintLayout root = (ConstraintLayout) view;

                        migrateButton.setOnClickListener(new MigrationClickListener(this, 0));
                        icon.setOnClickListener(new MigrationClickListener(this, 1));

                        return root;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Needs a stored mobile id above zero. Without one, it logs a warning and returns before any
     * dialog or request.
     */
    public final void startMigration(String token) {

        Context context = this.getContext();

        String deviceId = LnvJson.getDeviceId(context, false);
        String appIdString = AppPreferences.getMobileId(context);
        // Parsed with fallback 0, so a missing id, "abc" or "-3" all stop at the check below,
        // while "42" continues with appId 42.
        int appId = parseInt(0, appIdString);
        if (appId <= 0) {
            AppLog.warn("ActivationActivity", "failed migrating, because the app ID in the prefs is invalid");
            return;
        }

        String appKey = "YOUR_APP_KEY";

        MigrateAppPayload payload = new MigrateAppPayload(deviceId, appKey, appId, token);

        // The progress dialog appears before the request is queued. The failure and empty-body
        // paths below dismiss it before showing their error dialog.
        showProgressFromResources(
                R.string.dialog_activation_progress_fetching_token_message,
                R.string.dialog_activation_progress_fetching_token_message,
                10
        );

        // enqueue runs the call asynchronously, and Retrofit delivers the callbacks on the Android
        // main thread, so dialogs can be shown from them directly.
        ApiService.getClientServiceApi().migrateApp(payload).enqueue(new Callback<ConnectAppToIdResponse>() {
            @Override
            public void onFailure(Call<ConnectAppToIdResponse> call, Throwable error) {
                AppLog.errorWithThrowable("ActivationActivity", "failed connecting device to id", error, true);
                dismissProgress();
                showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, false);
            }

            @Override
            public void onResponse(Call<ConnectAppToIdResponse> call, Response<ConnectAppToIdResponse> response) {
                // isSuccessful means a 2xx status. A 2xx whose body could not be converted still
                // yields a null body and is reported as an invalid response.
                if (response.isSuccessful()) {
                    ConnectAppToIdResponse connectAppToIdResponse = response.body();
                    if (connectAppToIdResponse != null) {
                        signInWithToken(connectAppToIdResponse.getJwt(), connectAppToIdResponse.getServerMessage(), false, true);
                    } else {
                        AppLog.warn("ActivationActivity", "couldn't parse body to ConnectAppToIdResponse");
                        dismissProgress();
                        showDialogWithFlag(R.string.activation_error_invalid_response_title, R.string.activation_error_invalid_response_message, false);
                    }
                } else {
                    // Non-2xx statuses go through the same status handling that the server-driven
                    // flow of this screen uses.
                    onConnectFinished(response);
                }
            }
        });
    }

    /**
     * Respond to the connection finished event
     * @param result a wrapper with the response
     */
    @Override
    public final void onConnectFinished(Response<?> result) {

        super.onConnectFinished(result);

        int code = result.code();
        // For 401, the stored mobile id string is shown raw. With id "42" the message reads
        // "Foutcode: 401" and then "App ID: 42" on a second line, and a missing id prints as null.
        if (code == 401) {

            String appId = AppPreferences.getMobileId(requireContext());
            String message = String.format(Locale.getDefault(), "Foutcode: %d\nApp ID: %s", code, appId);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Fout bij activeren");
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();

        } else if (code == 405) {

            Context context = getContext();
            String appIdString = AppPreferences.getMobileId(context);
            // The id is parsed as in startMigration, so a missing or non-numeric id shows as 0 in
            // the localized message.
            int appId = parseInt(0, appIdString);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.activation_error_migration_already_executed_title);
            builder.setMessage(getString(R.string.activation_error_migration_already_executed_message, appId));
            // Confirming clears the stored activation type and sends the user to the method-choice
            // screen with an empty argument bundle.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                AppPreferences.setActivationType(requireContext(), null);
                NavHostFragment.findNavController(this).navigate(R.id.activationChooseMethodFragment, new Bundle());
            });
            builder.create().show();

        } else {
            // Any other status shows the generic error with the flag set to true.
            showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message,true);
        }
    }

    /** The stored id as a number, or fallback when it is missing or not a number. */
    private static int parseInt(int fallback, String value) {
        // toIntOrNull returns null both for non-numeric text and for values outside the int range,
        // such as "3000000000", so those also yield the fallback.
        Integer parsed = value == null ? null : kotlin.text.StringsKt.toIntOrNull(value);
        return parsed == null ? fallback : parsed;
    }
}
