package com.renravik.drivers.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renravik.drivers.net.model.AgrMbNumberResponse;
import com.renravik.drivers.net.model.BumperLinkResponse;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import el.d_2;

import gl.h_2;
import gl.k_2;
import gl.u0_2;

import nl.filogic.drivers.R;

import sa.i6_2;

/**
 * Network callback whose kind picks how a response is handled: the AGR MB number or the bumper
 * link.
 */
public final class ApiResponseCallback implements k_2 {
    public final DashboardHost context;
    // 0 handles the AGR MB number response, any other value the bumper link response
    public final int kind;

    public ApiResponseCallback(DashboardHost dashboardHost, int i) {
        this.kind = i;
        this.context = dashboardHost;
    }

    @Override
    public final void a(h_2 call, Throwable th) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // Only the bumper link request tells the user about a network failure; a failed
                // AGR request is silent.
                Toast.makeText(this.context, "Geen internet", 1).show();
                return;
        }
    }

    @Override
    public final void b(h_2 call, u0_2 response) {
        int i = this.kind;
        DashboardHost dashboardHost = this.context;
        switch (i) {
            case 0:
                if (response.a.e()) {
                    String data = ((AgrMbNumberResponse) response.b).getData();
                    // The Belgium flag is derived from the returned number and saved alongside it,
                    // so both preferences are written together.
                    boolean agrBelgium = i6_2.C(data);
                    d_2 dateFormatter = AppPreferences.dateTimeFormat;
                    PreferencesUtil.putBoolean(dashboardHost, "PREF_AGR_BELGIUM", agrBelgium);
                    PreferencesUtil.putString(dashboardHost, "PREF_AGR_MB_NUMBER", data);
                    return;
                }
                d_2 dateFormatter2 = AppPreferences.dateTimeFormat;
                // An unsuccessful response clears the stored number to an empty string but leaves
                // the Belgium flag as it was.
                PreferencesUtil.putString(dashboardHost, "PREF_AGR_MB_NUMBER", "");
                return;
            default:
                if (response.a.e()) {
                    BumperLinkResponse bumperLinkResponse = (BumperLinkResponse) response.b;
                    // A successful response with an empty body falls through to the same failure
                    // dialog as an unsuccessful one.
                    if (bumperLinkResponse != null) {
                        Uri parse = Uri.parse(bumperLinkResponse.getLink());
                        dashboardHost.startActivity(new Intent("android.intent.action.VIEW", parse));
                        return;
                    }
                }
                g.n_2 alertDialogBuilder = new g.n_2(dashboardHost);
                alertDialogBuilder.s(R.string.dialog_bumper_generate_link_failure_title);
                alertDialogBuilder.k(R.string.dialog_bumper_generate_link_failure_message);
                alertDialogBuilder.q(R.string.ok, null);
                alertDialogBuilder.e().show();
                return;
        }
    }
}
