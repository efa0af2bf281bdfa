/*
 * Provides the shared base for the app's activities. onCreate reads the entity keys from the
 * launching intent, loads the matching Entity and its meta, and fixes orientation and
 * keep-screen-on. It also registers a preference listener and a local close-all receiver, and
 * onDestroy unregisters both. Scan and permission results are routed to the InputWithScanButton
 * views held in scanButtons and permissionButtons, using flags those views set before launching.
 * onResume blocks with a non-cancelable dialog while automatic time is off, marks
 * AppSettings.isResumed and stops the overlay service; onPause clears the flag and dismisses the
 * dialog.
 */
package com.renravik.drivers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.joda.time.format.DateTimeFormatter;
import app.overlay.AttachedViewHost;
import app.overlay.DetachedViewHost;
import app.overlay.ScannableInput;
import app.overlay.ViewAttachListener;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.service.OverlayIconService;
import com.renravik.drivers.ui.InputWithScanButton;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Locale;

import nl.filogic.drivers.R;

/**
 * All general stuff for all activities should be in here.
 */
public abstract class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, AttachedViewHost, DetachedViewHost {

    public static final int DEFAULT_MODE;
    /**
     * Entity matching the intent's client id, foreign id, flag and driver number; it stays null
     * when no driver number is known or nothing matches, and meta then stays null too.
     */
    public Entity entity;
    public ArrayMap meta;
    /**
     * The Application instance, cast to AppSettings in onCreate.
     */
    public com.renravik.drivers.util.AppSettings settings;
    public String foreignId;
    public String entityFlag;
    public String driverNumber;
    public int clientId;
    /**
     * Close-all receiver created in onCreate; onDestroy unregisters it, so onCreate must have run
     * first.
     */
    public BroadcastReceiver receiver;
    /**
     * Dialog shown by onResume when automatic time is off; onPause and the next onResume dismiss
     * it if it is still showing.
     */
    public AlertDialog alertDialog;

    /**
     * Scan inputs that receive results in onActivityResult; each element is cast to
     * InputWithScanButton, so any other type added here throws ClassCastException there.
     */
    public final ArrayList scanButtons = new ArrayList<>();

    /**
     * Inputs waiting on a permission result; each element is cast to InputWithScanButton in
     * onRequestPermissionsResult.
     */
    public final ArrayList permissionButtons = new ArrayList<>();

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Reads the start time kept in OverlayIconService.controller, and stops nothing when it is
     * null. Seconds.secondsBetween counts whole seconds, so a start 0.9 s ago gives 0 and fails
     * the check below.
     */
    public final void stopOverlay() {
        DateTime startTime = OverlayIconService.controller;
        if (startTime != null) {
            Seconds duration = Seconds.secondsBetween(startTime, new DateTime());
            // The overlay service is stopped only once it has run for at least one second; a
            // service started just now keeps running.
            if (duration.getSeconds() >= 1) {
                Intent intent = new Intent(this, OverlayIconService.class);
                stopService(intent);
            }
        }
    }

    /**
     * The context returned by GlobalHelper.applyLanguageOverride is what super receives, so every
     * later resource lookup goes through it; onCreate applies the same preference again to the
     * resources' configuration.
     */
    @Override
    public final void attachBaseContext(Context base) {
        // APPLY OVERRIDE BEFORE anything else
        Context wrapped = GlobalHelper.applyLanguageOverride(base);
        super.attachBaseContext(wrapped);
    }

    /**
     * Hands a scanner result to every registered scan input. Only inputs that set scanStarted
     * before launching take the value, so several inputs can share the request code without all
     * receiving the same scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (ScannableInput scrap : (ArrayList<ScannableInput>) scanButtons) {
            InputWithScanButton buttonWrapper = (InputWithScanButton) scrap;
            AppLogger.debug("TRACE_SCAN",
                    String.format(Locale.getDefault(),
                    "onActivityResult() resultCode=%d, requestCode=%d isScanning = %s", Integer.valueOf(resultCode),
                    Integer.valueOf(requestCode), Boolean.valueOf(buttonWrapper.scanStarted)));
            // Results for any other request code leave every input untouched, including its
            // scanStarted flag.
            if (requestCode == 8012) {
                // -1 is Activity.RESULT_OK; a cancelled scan skips the value but still reaches the
                // line that clears the flag.
                if (resultCode == -1 && buttonWrapper.scanStarted) {
                    String scannedValue = data.getStringExtra("nl.filogic.drivers.EXTRA_SCANNED_VALUE");
                    buttonWrapper.setText(scannedValue);
                    InputWithScanButton.ScanListener callback = buttonWrapper.scanListener;
                    if (callback != null) {
                        // The listener takes the value as an answer; the barcode question then
                        // clears its input, so the next scan starts empty.
                        callback.onScanned(scannedValue);
                    }
                }
                // Cleared for every input on this request code, whatever the outcome, so a later
                // result is not taken as a pending scan.
                buttonWrapper.scanStarted = false;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the AppCompat day/night setting after a configuration change that reaches
        // this callback instead of recreating the activity.
        getDelegate().applyDayNight();
    }

    /**
     * Called when activity created.
     * <p>
     * This class takes care of:
     * Assigning the rotation
     * Disables sleeping while this activity is running
     * Registers a receiver for the ACTION_CLOSE_ALL broadcast
     * Registers the current activity as preference changed listener.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        // Foreign id and flag come only from the intent and may be null; together with client id
        // and driver number they key the entity lookup below.
        foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        entityFlag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        // An explicit driver number in the intent wins; otherwise the stored PREF_DRIVER_NR
        // preference is used, and the check below allows it to be null.
        if (intent.hasExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER")) {
            driverNumber = intent.getStringExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER");
        } else {
            DateTimeFormatter formatter = AppPreferences.FORMATTER;
            driverNumber = PreferencesUtil.getString(BaseActivity.this, "PREF_DRIVER_NR");
        }
        // Falls back to the stored client id when the intent has no EXTRA_CLIENT_ID.
        clientId = intent.getIntExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", com.renravik.drivers.util.AppPreferences.getClientId(BaseActivity.this));

        findViewById(android.R.id.content);

        if (driverNumber != null) {
            entity = AppSettings.entityDao.findEntity(clientId, foreignId, entityFlag, driverNumber);
            if (entity != null) {
                meta = entity.getMeta();
            }
        }

        // Requires the application object to be an AppSettings; any other class throws
        // ClassCastException here.
        settings = (AppSettings) getApplication();

        // pref_rotate defaults to the R.bool.autorotate resource; true allows user-chosen
        // rotation, false locks portrait.
        boolean letRotate = PreferencesUtil.getBoolean(BaseActivity.this, "pref_rotate", getResources().getBoolean(R.bool.autorotate));
        setRequestedOrientation(letRotate ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // preferences
        PreferencesUtil.getPreferences(this).registerOnSharedPreferenceChangeListener(this);

        getWindow().setBackgroundDrawable(null);

        // prevent sleeping
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final IntentFilter filter = new IntentFilter();
        filter.addAction("nl.filogic.drivers.ACTION_CLOSE_ALL");
        // Lets any component finish every open activity at once by sending ACTION_CLOSE_ALL
        // through LocalBroadcastManager; only in-process local broadcasts reach this receiver.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("nl.filogic.drivers.ACTION_CLOSE_ALL".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // apply the language chosen in the preferences
        String overrideLanguageCode = PreferencesUtil.getStringOrDefault(BaseActivity.this, "language_override", "system");
        // Unless the preference is "system", the code becomes the process default locale and is
        // written into the resources' configuration; for example "de" makes both
        // Locale.getDefault() and later string lookups German.
        if (!overrideLanguageCode.equals("system")) {
            Locale myLocale = new Locale(overrideLanguageCode);
            Locale.setDefault(myLocale);
            Resources res = getResources();
            Configuration conf = getResources().getConfiguration();
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate, so a destroyed activity no longer finishes on
        // close-all or recreates on preference changes.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        PreferencesUtil.getPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every activity writes this same static field, so it reflects only the most recent pause
        // or resume in the app.
        com.renravik.drivers.util.AppSettings.isResumed = false;

        // Leaves no dialog attached to an activity that is leaving the foreground; onResume shows
        // it again if automatic time is still off.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Routes permission results to each registered input that set permissionRequested. The flag is
     * cleared before the request code is checked, so even a result for another code ends the
     * pending request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ViewAttachListener permissionButton : (ArrayList<ViewAttachListener>) permissionButtons) {
            InputWithScanButton buttonWrapper = (InputWithScanButton) permissionButton;
            AppLogger.debug("TRACE_SCAN",
                    String.format("onRequestPermissionsResult() isRequestingPermission = %s", Boolean.valueOf(buttonWrapper.permissionRequested)));
            if (buttonWrapper.permissionRequested) {
                buttonWrapper.permissionRequested = false;
                if (requestCode == 103) {
                    // Granted means a non-empty array whose first entry is 0,
                    // PackageManager.PERMISSION_GRANTED; the scan then starts and the loop moves
                    // on to the next input.
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        buttonWrapper.startScanActivity2();
                        continue;
                    }
                    // A denied or empty result, such as from an interrupted request, shows the
                    // rationale with false.
                    buttonWrapper.showPermissionRationale(false);
                }
            }
        }
    }

    /**
     * Asks the user to turn on automatic date and time when it is off.
     */
    @Override
    public void onResume() {
        super.onResume();
        // check if auto time is turned on
        int autoTime = Settings.Global.getInt(BaseActivity.this.getContentResolver(), Settings.Global.AUTO_TIME, 0);

        // Dismissing any earlier dialog first keeps at most one time-settings dialog open when
        // onResume runs repeatedly.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // if auto time is not checked
        if (autoTime == 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // With cancel disabled and a single button, the user leaves the dialog only by opening
            // the date settings; coming back runs onResume and checks again.
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_main_date_time_settings_title);
            builder.setMessage(R.string.dialog_main_date_time_settings_message);
            builder.setPositiveButton(R.string.change, (dialog, which) -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)));

            alertDialog = builder.create();
            alertDialog.show();
        }
        com.renravik.drivers.util.AppSettings.isResumed = true;
        // Bringing any activity of this type to the foreground stops the overlay service, subject
        // to the one-second rule in stopOverlay.
        stopOverlay();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Exceptions from saving state are reported to Crashlytics and swallowed, so the activity
        // keeps running even if its saved state is incomplete.
        try {
            super.onSaveInstanceState(outstate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only language_override and pref_rotate are handled; changes to any other key are
        // ignored.
        switch (key) {
            case "language_override":
                // restart the activity so the new language is applied
                recreate();
                break;
            case "pref_rotate":
                // Applies the change at once without recreating the activity: rotation on requests
                // sensor orientation, off locks portrait.
                boolean letRotate = PreferencesUtil.getBoolean(BaseActivity.this, "pref_rotate", getResources().getBoolean(R.bool.autorotate));
                if (!letRotate) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; nothing is released here.
        AppLogger.warn("TRIM MEMORY", String.valueOf(level));
    }
}
