/*
 * Loads the preferences XML and decorates eight entries with 24 dp icons tinted with the main
 * description text colour. It shows the authentication server entry only when config.isDorretro()
 * is true. The send-log and remove-locked-vehicle entries get DebugPreferenceListener with codes 0
 * and 1. Every lookup is null-checked, so keys missing from the XML are skipped rather than
 * failing.
 */
package app.ui;

import android.content.Context;
import androidx.preference.PreferenceFragmentCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial;
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import androidx.preference.Preference;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

public class DebugPreferenceFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT_INT = 0;
    public static final int NO_FLAGS = 0;

    @Override
    public final void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
        // Must run before the icon and visibility calls, which look preferences up by key in the
        // hierarchy it creates.
        setPreferencesFromResource(R.xml.preferences, rootKey);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_ip, FontAwesome.Icon.faw_server);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_port, FontAwesome.Icon.faw_archway);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_azure_trip_blob, FontAwesome.Icon.faw_microsoft);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_remote_download_authentication_server_address, CommunityMaterial.Icon.cmd_card_account_details);
        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_show_debug_screen, GoogleMaterial.Icon.gmd_build);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_key_send_log, GoogleMaterial.Icon.gmd_description);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_key_location_logging, GoogleMaterial.Icon.gmd_location_on);

        applyDescriptionIcon(DebugPreferenceFragment.this, R.string.preference_debug_remove_locked_webfleet_vehicle, CommunityMaterial.Icon.cmd_car_door_lock);

        Preference authenticationServer = findPreference(getString(R.string.preference_remote_download_authentication_server_address));
        if (authenticationServer != null) {
            // The authentication server entry is passed the result of isDorretro() through K().
            boolean dorretro = AppSettings.config.isDorretro();
            authenticationServer.setVisible(dorretro);
        }

        Preference sendLogPreference = findPreference(getString(R.string.preference_key_send_log));

        if(sendLogPreference != null) {
            sendLogPreference.setOnPreferenceClickListener(new DebugPreferenceListener(DebugPreferenceFragment.this, 0));
        }
        Preference removeLockedWebfleetVehicle = findPreference(getString(R.string.preference_debug_remove_locked_webfleet_vehicle));
        if(removeLockedWebfleetVehicle != null) {
            // Visible only when login is bound to a vehicle and the vehicle source is WEB_FLEET.
            // The click listener is attached even when the entry is hidden.
            boolean bounds = AppSettings.config.loginBoundToVehicle() && AppSettings.config.loginVehicleSource() == VehicleSource.WEB_FLEET;
            removeLockedWebfleetVehicle.setVisible(bounds);
            removeLockedWebfleetVehicle.setOnPreferenceClickListener(new DebugPreferenceListener(DebugPreferenceFragment.this, 1));
        }

        requireContext();
    }

    /**
     * Resolves the key string from its resource id, builds an icon drawable with the
     * main_text_desc colour at 24 dp, and sets it on the preference when one with that key exists.
     * The drawable is built before the lookup, so it is created even when the preference is
     * absent.
     */
    public static void applyDescriptionIcon(DebugPreferenceFragment fragment, int preferenceKeyResId, IIcon icon)
    {
        Context context = fragment.requireContext();
        int color = androidx.core.content.ContextCompat.getColor(context, R.color.main_text_desc);

        String preferenceKey = fragment.getString(preferenceKeyResId);

        IconicsDrawable iconDrawableBuilder = new IconicsDrawable(fragment.requireContext());
        iconDrawableBuilder.setIcon(icon);
        com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, color);
        com.mikepenz.iconics.utils.IconicsConvertersKt.setSizeDp(iconDrawableBuilder, 24);
        Preference preference = fragment.findPreference(preferenceKey);

        if(preference != null)
        {
            preference.setIcon(iconDrawableBuilder);
        }
    }
}
