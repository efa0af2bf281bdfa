package com.renravik.drivers.agr.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.preference.Preference;

import colors.ColorResolver;

import com.renravik.drivers.activity.BaseActivity;

import drawables.IconDrawableBuilder;

import fragments.FragmentEdit;
import fragments.FragmentRegistry;

import icons.FontAwesomeIcon;

import nl.filogic.drivers.R;

import preferences.SettingsFragment;

import views.ViewFinder;

/**
 * Settings screen for the AGR module; it hosts AgrPreferencesFragment and offers an admin menu
 * entry that opens AgrDevicesDayCodeActivity.
 */
public class AgrPrefActivity extends BaseActivity {

    public static class AgrPreferencesFragment extends SettingsFragment {

        @Override
        public void onCreatePreferences(String rootKey) {
            // Any failure while loading the preference XML is swallowed, so the screen still
            // opens; the icon step below then finds no preference and does nothing.
            try {
                loadPreferences(R.xml.agr_preferences, rootKey);
            } catch (Exception e) {
            }

            // Set Icon for sound
            int mainColor = ColorResolver.getColor(requireContext(), R.color.main_text_desc);
            IconDrawableBuilder icon = new IconDrawableBuilder(requireContext());
            icon.icon(FontAwesomeIcon.faw_volume_up);
            icon.color(mainColor);
            icon.size(24);
            Preference drivingPref = findPreference("PREF_AGR_DRIVE_AFTER_UNLOAD_SOUND");
            // The key may be absent from the loaded XML, so the icon is only set when the
            // preference exists.
            if (drivingPref != null) {
                drivingPref.setIcon(icon);
            }

        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration baseConfig){
        // Android may pass a null configuration; it goes to the superclass unchanged.
        if (baseConfig != null) {

            // prevent any changes in Configuration (such as user resizing font or display size)

            int uiMode = baseConfig.uiMode;
            // Copies the base context configuration over the incoming one so font scale and
            // display size changes are ignored, then puts back uiMode so night mode still follows
            // the system.
            baseConfig.setTo(getBaseContext().getResources().getConfiguration());
            baseConfig.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(baseConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        FragmentRegistry registry = fragmentHost.getRegistry();
        FragmentEdit edit = new FragmentEdit(registry);
        // The fragment fills the whole content area, replacing whatever the layout put there.
        edit.replace(android.R.id.content, new AgrPreferencesFragment(), null);
        edit.commit(false);

        final ViewFinder appBar = getAppBar();
        if (appBar != null) {
            appBar.setHomeAsUp(true);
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

        if (item.getItemId() == R.id.menu_admin) {


            final Intent intent = new Intent(getApplicationContext(), AgrDevicesDayCodeActivity.class);
            // The day code screen reads this extra to know it was opened for admin preferences.
            intent.putExtra("activity", "ACTIVITY_ADMIN_PREFS");
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuAdmin = menu.findItem(R.id.menu_admin);
        if (menuAdmin != null) {
            // The lock icon is built only while an application context is available.
            if (getApplicationContext() != null) {
                IconDrawableBuilder icon = new IconDrawableBuilder(this);
                icon.icon(FontAwesomeIcon.faw_lock);
                icon.color(Color.WHITE);
                icon.size(24);
                menuAdmin.setIcon(icon);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

}
