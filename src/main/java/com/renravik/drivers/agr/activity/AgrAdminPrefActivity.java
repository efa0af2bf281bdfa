/*
 * Hosts a preference fragment built from agr_admin_preferences in the activity's content area. The
 * up arrow in the app bar finishes the screen. The fragment attaches AdminPrefCheck change
 * listeners, numbered 0 and 1, to the Belgian and MB number preferences. isValidMbNumber is a
 * static digits-only test.
 */
package com.renravik.drivers.agr.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.agr.coroutines.AdminPrefCheck;

import nl.filogic.drivers.R;

/**
 * AGR admin settings, opened from the AGR settings' admin menu after the day code
 * (AgrDevicesDayCodeActivity): the Belgian AGR (a change redraws the main menu, AdminPrefCheck 0), the
 * MB number (checked before it is stored, AdminPrefCheck 1), starting the AGR services at login and the
 * pressure debug log. The values go to the default preferences, where the AGR screens and service read
 * them.
 */
public class AgrAdminPrefActivity extends AppCompatActivity {

    public static class AdminPrefKeys extends PreferenceFragmentCompat {
        public static final int CLINIT = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.agr_admin_preferences, rootKey);
            // findPreference returns null when a key is missing from the XML, and the listener
            // call would then throw, so both keys must stay in agr_admin_preferences.
            Preference belgium = findPreference("PREF_AGR_BELGIUM");
            belgium.setOnPreferenceChangeListener(new AdminPrefCheck(this, 0));
            Preference mbNumber = findPreference("PREF_AGR_MB_NUMBER");
            mbNumber.setOnPreferenceChangeListener(new AdminPrefCheck(this, 1));
        }
    }

    /** An MB number is digits only; an empty one means the company has none. */
    public static boolean isValidMbNumber(String mbNumber) {
        // matches requires the whole string to fit, so "123" and "" pass while "12a" and " 123"
        // fail; null is rejected before matching.
        return mbNumber != null && mbNumber.matches("[0-9]*");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is placed directly into android.R.id.content, so no layout file is needed
        // for this activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AdminPrefKeys(), null).commit();
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setTitle(R.string.agr_admin_preferences);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes, which returns to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
