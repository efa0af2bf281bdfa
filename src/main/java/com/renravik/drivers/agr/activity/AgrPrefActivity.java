/*
 * Shows the app's preference screen: onCreate puts AgrPreferencesFragment, built from the
 * agr_preferences XML, into the window content and turns on the up arrow in the action bar. The
 * fragment adds a volume icon to the sound-after-unload preference. The options menu offers an
 * admin item with a lock icon, which opens AgrDevicesDayCodeActivity marked as admin preferences.
 * applyOverrideConfiguration pins the configuration to the base context's own, so font or display
 * size changes made elsewhere don't reach this screen.
 */
package com.renravik.drivers.agr.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.preference.Preference;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import com.renravik.drivers.activity.BaseActivity;

import nl.filogic.drivers.R;


public class AgrPrefActivity extends BaseActivity {

    /**
     * Loads the preferences XML, then decorates one entry with a drawn icon; the icon step runs
     * after the load so that findPreference can see the key.
     */
    public static class AgrPreferencesFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            try {
                setPreferencesFromResource(R.xml.agr_preferences, rootKey);
            } catch (Exception e) {
            }

            // Set Icon for sound
            int mainColor = ContextCompat.getColor(requireContext(), R.color.main_text_desc);
            IconicsDrawable icon = new IconicsDrawable(requireContext(), "faw-volume-up");
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(mainColor));
            IconicsDrawableExtensionsKt.setSize(icon, IconicsSize.dp(24));
            // The lookup gives null if the XML failed to load or lacks this key; then no icon is
            // set and the screen still opens.
            Preference drivingPref = findPreference("PREF_AGR_DRIVE_AFTER_UNLOAD_SOUND");
            if (drivingPref != null) {
                drivingPref.setIcon(icon);
            }

        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration baseConfig){
        if (baseConfig != null) {

            // prevent any changes in Configuration (such as user resizing font or display size)

            int uiMode = baseConfig.uiMode;
            // Overwrites every field of the incoming configuration with the base context's values,
            // then restores only the saved uiMode, so a night/day switch still comes through while
            // scale and size changes are dropped.
            baseConfig.setTo(getBaseContext().getResources().getConfiguration());
            baseConfig.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(baseConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        // Replacing into android.R.id.content draws the fragment in the window's content root,
        // over the layout set just above.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AgrPreferencesFragment(), null).commit();

        final ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setTitle(R.string.activity_title_preferences);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_pref_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Opens AgrDevicesDayCodeActivity with the extra activity set to ACTIVITY_ADMIN_PREFS; it
        // is started without waiting for a result, so nothing here reacts to its outcome.
        if (item.getItemId() == R.id.menu_admin) {


            final Intent intent = new Intent(getApplicationContext(), AgrDevicesDayCodeActivity.class);
            intent.putExtra("activity", "ACTIVITY_ADMIN_PREFS");
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Gives the admin item a white 24dp lock glyph each time the menu is prepared; a menu
        // without the item is left unchanged.
        MenuItem menuAdmin = menu.findItem(R.id.menu_admin);
        if (menuAdmin != null) {
            if (getApplicationContext() != null) {
                IconicsDrawable icon = new IconicsDrawable(this, "faw-lock");
                IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Color.WHITE));
                IconicsDrawableExtensionsKt.setSize(icon, IconicsSize.dp(24));
                menuAdmin.setIcon(icon);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

}
