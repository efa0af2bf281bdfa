/*
 * Handles the result of one Retrofit call and picks its action from a kind code fixed at
 * construction. Kind 0 stores an AGR MB number and a Belgium flag in preferences. Any other kind
 * opens a returned bumper link in a viewer app, or shows an alert dialog if no link came back.
 * Failures are silent for kind 0 and show a toast otherwise.
 */
package com.renravik.drivers.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renravik.drivers.net.model.AgrMbNumberResponse;
import com.renravik.drivers.net.model.BumperLinkResponse;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import androidx.appcompat.app.AlertDialog;

import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import nl.filogic.drivers.R;


public final class ApiResponseCallback<T> implements Callback<T> {
    public final DashboardHost context;
    // 0 handles the AGR MB number response, any other value the bumper link response
    public final int kind;

    public ApiResponseCallback(DashboardHost dashboardHost, int i) {
        this.kind = i;
        this.context = dashboardHost;
    }

    @Override
    public final void onFailure(Call<T> call, Throwable th) {
        // Kind 0 returns without a message and leaves the stored number untouched. Other kinds
        // show a toast with duration 1, the long duration.
        switch (this.kind) {
            case 0:
                return;
            default:
                Toast.makeText(this.context, "Geen internet", 1).show();
                return;
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        int i = this.kind;
        DashboardHost dashboardHost = this.context;
        switch (i) {
            case 0:
                if (response.isSuccessful()) {
                    String data = ((AgrMbNumberResponse) response.body()).getData();
                    // The flag is true only for a non-null number with at least one non-whitespace
                    // character. For example, "  " gives false and " 123 " gives true.
                    boolean agrBelgium = data != null && !data.trim().isEmpty();
                    DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;
                    PreferencesUtil.putBoolean(dashboardHost, "PREF_AGR_BELGIUM", agrBelgium);
                    // The number is stored exactly as received, untrimmed, so it may be null or
                    // blank.
                    PreferencesUtil.putString(dashboardHost, "PREF_AGR_MB_NUMBER", data);
                    return;
                }
                DateTimeFormatter dateFormatter2 = AppPreferences.dateTimeFormat;
                // An unsuccessful response clears the number to "" but leaves PREF_AGR_BELGIUM at
                // its earlier value.
                PreferencesUtil.putString(dashboardHost, "PREF_AGR_MB_NUMBER", "");
                return;
            default:
                if (response.isSuccessful()) {
                    BumperLinkResponse bumperLinkResponse = (BumperLinkResponse) response.body();
                    // A successful response with a null body falls through to the same failure
                    // dialog as an unsuccessful one.
                    if (bumperLinkResponse != null) {
                        Uri parse = Uri.parse(bumperLinkResponse.getLink());
                        // ACTION_VIEW lets the system choose which installed app opens the link.
                        dashboardHost.startActivity(new Intent("android.intent.action.VIEW", parse));
                        return;
                    }
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dashboardHost);
                alertDialogBuilder.setTitle(R.string.dialog_bumper_generate_link_failure_title);
                alertDialogBuilder.setMessage(R.string.dialog_bumper_generate_link_failure_message);
                // A null listener means the OK button only dismisses the dialog.
                alertDialogBuilder.setPositiveButton(R.string.ok, null);
                alertDialogBuilder.create().show();
                return;
        }
    }
}
