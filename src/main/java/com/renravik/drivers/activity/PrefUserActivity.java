/*
 * The activity only hosts SettingsFragment in a FrameLayout built in code. The fragment loads
 * pref_user and gives each known key its own PrefUserClickListener, built with the fragment and a
 * kind number. Night mode and the overlay get change listeners, and the rest get click listeners.
 * The fragment's public fields hold state that these listeners keep between taps.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import nl.filogic.drivers.R;

/**
 * The user's settings (dashboard button 12 and the main screen's menu): night mode, rotation,
 * language, the driving-assistant overlay, the TransFollow login, sending the log of a day, the
 * app version with its update check, licences and terms. The preferences' clicks and changes go to
 * {@link PrefUserClickListener}, one kind per preference.
 */
public class PrefUserActivity extends UpdateAppActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout container = new FrameLayout(this);
        // The id lets the restored fragment find its container after recreation, and the
        // null-bundle check keeps the fragment from being added twice.
        container.setId(R.id.pref_user_container);
        setContentView(container);
        setTitle(R.string.settings);
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pref_user_container, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * The preference screen (res/xml/pref_user.xml); each preference gets the listener kind that
     * {@link PrefUserClickListener} handles for it.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int defaultValue = 0;
        /** Request code of the log upload of a day. */
        public static final int LOGGING_REQUEST_CODE_INITIAL_SYNC = 0;

        /** Taps on the version preference; ten open the developer (debug preferences) screen. */
        public int retryCount;
        /** The countdown toast of the version taps, cancelled before the next one shows. */
        public Toast transFollowToast;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Kinds 3 and 4 are change listeners and the rest are click listeners, so each number
            // must match what PrefUserClickListener handles for that preference.
            setPreferencesFromResource(R.xml.pref_user, rootKey);
            click("pref_transfollow_login", 0);
            click("pref_upload_log", 1);
            click("pref_transfollow_logout", 2);
            click("pref_reset_options", 5);
            click("pref_version", 6);
            click("pref_open_source", 7);
            click("pref_terms", 8);
            click("pref_play_services", 9);
            click("pref_check_update", 10);
            change("pref_dap_overlay", 4);
            change("pref_nightmode", 3);
        }

        private void click(String key, int kind) {
            Preference preference = findPreference(key);
            // A key missing from pref_user is skipped silently, so a renamed key just loses its
            // listener.
            if (preference != null) {
                preference.setOnPreferenceClickListener(new PrefUserClickListener(this, kind));
            }
        }

        private void change(String key, int kind) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setOnPreferenceChangeListener(new PrefUserClickListener(this, kind));
            }
        }
    }
}
