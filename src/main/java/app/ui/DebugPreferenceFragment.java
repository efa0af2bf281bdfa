package app.ui;

import android.content.Context;

import androidx.preference.Preference;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

public class DebugPreferenceFragment extends y2.t_2 {

    @Override
    public final void r0(String rootKey) {
        // Icons are applied only after s0 has built the preference tree, because q0 finds nothing
        // before that.
        s0(R.xml.preferences, rootKey);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_ip, hh.a_2.faw_server);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_port, hh.a_2.faw_archway);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_azure_trip_blob, hh.c_2.fab_microsoft);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_remote_download_authentication_server_address, ah.d_2.cmd_card_account_details);
        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_show_debug_screen, ih.a_2.gmd_build);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_key_send_log, ih.a_2.gmd_description);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_location_logging, ih.a_2.gmd_location_on);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_remove_locked_webfleet_vehicle, ah.d_2.cmd_car_door_lock);

        Preference authenticationServer = q0(x(R.string.preference_remote_download_authentication_server_address));
        if (authenticationServer != null) {
            // The authentication server entry is passed the result of isDorretro() through K().
            boolean dorretro = AppSettings.config.isDorretro();
            authenticationServer.K(dorretro);
        }

        Preference sendLogPreference = q0(x(R.string.preference_key_send_log));

        if(sendLogPreference != null) {
            sendLogPreference.X = new DebugPreferenceListener(DebugPreferenceFragment.this, 0);
        }
        Preference removeLockedWebfleetVehicle = q0(x(R.string.preference_debug_remove_locked_webfleet_vehicle));
        if(removeLockedWebfleetVehicle != null) {
            // The locked-vehicle entry gets its K() flag from both checks: login bound to a
            // vehicle and vehicle source WEB_FLEET.
            boolean bounds = AppSettings.config.loginBoundToVehicle() && AppSettings.config.loginVehicleSource() == VehicleSource.WEB_FLEET;
            removeLockedWebfleetVehicle.K(bounds);
            removeLockedWebfleetVehicle.X = new DebugPreferenceListener(DebugPreferenceFragment.this, 1);
        }

        f0();
    }

    /**
     * Keys with no matching preference are skipped silently, so a key missing from the XML yields
     * no icon and no error.
     */
    public static void applyDescriptionIcon(DebugPreferenceFragment fragment, int preferenceKeyResId, lh.a_2 icon)
    {
        Context context = fragment.f0();
        int color = d1.l_2.getColor(context, R.color.main_text_desc);

        String preferenceKey = fragment.x(preferenceKeyResId);

        jh.b_2 iconDrawableBuilder = new jh.b_2(fragment.f0());
        iconDrawableBuilder.i(icon);
        iconDrawableBuilder.d(color);
        // The icon is built at size 24 in the main_text_desc color.
        iconDrawableBuilder.m(24);
        Preference preference = fragment.q0(preferenceKey);

        if(preference != null)
        {
            preference.I(iconDrawableBuilder);
        }
    }
}
