/*
 * Draws floating overlays over other apps while the service runs: one return-to-app overlay that
 * opens a chosen activity, plus one CodeOverlayView for each configured code flagged to show as an
 * overlay. onStartCommand builds them, gated by the draw-over-apps permission on API 23 and later,
 * and onDestroy hides them and resets the shared static state. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, marks which code overlay is current or
 * opens the message dialog. The static running flag makes a start command that arrives while
 * running stop the service instead.
 */
package com.renravik.drivers.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.overlay.CodeOverlayView;
import app.overlay.ReturnToAppOverlay;

import nl.filogic.drivers.R;

import org.joda.time.DateTime;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class OverlayIconService extends BaseService {

    /**
     * Holds the creation time of the live service; it is null once the service is destroyed.
     */
    public static DateTime controller;
    /**
     * Static, so it is shared across instances; it is set on the first start command and cleared
     * only in onDestroy.
     */
    public static boolean running = false;
    /**
     * Raw list of CodeOverlayView items, filled in onStartCommand and hidden and emptied in
     * onDestroy; the receiver casts each item back.
     */
    public final ArrayList messageOverlays = new ArrayList();
    public ReturnToAppOverlay overlayView;
    /**
     * Taken from the latest start intent; it decides whether the navigation address row is shown.
     */
    public boolean navigating = false;

    public IntentFilter filter;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY".equals(action)) {
                // Only the overlay whose code equals the current activity code becomes active.
                Code current = AppSettings.getCurrentCode(getApplicationContext());
                for (Object item : messageOverlays) {
                    CodeOverlayView codeOverlay = (CodeOverlayView) item;
                    if (codeOverlay != null) {
                        codeOverlay.isCurrentCode = current.getCode() == codeOverlay.code.getCode();
                        codeOverlay.updateIcon(getApplicationContext());
                    }
                }
            } else if ("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG".equals(action)) {
                // The overlay view may not exist yet; then the request is dropped.
                if (overlayView != null) {
                    overlayView.showMessageDialog();
                }
            }
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();

        // The setting defaults to the R.bool.overlay resource. If reading the stored value throws,
        // for example because it was stored as another type, the error is reported and the
        // preference is overwritten with that default, so the next read succeeds.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean settingsOverlayEnabled = getResources().getBoolean(R.bool.overlay);
        try {
            settingsOverlayEnabled = prefs.getBoolean("pref_overlay", getResources().getBoolean(R.bool.overlay));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs2.edit();
            editor.putBoolean("pref_overlay", getResources().getBoolean(R.bool.overlay));
            editor.apply();
        }
        // stopSelf only requests the stop; the rest of onCreate still runs, so the receiver is
        // registered and later unregistered in onDestroy.
        if (!settingsOverlayEnabled) {
            stopSelf();
        }

        filter = new IntentFilter("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG");
        filter.addAction("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        controller = new DateTime();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (overlayView != null) {
            overlayView.hide();
        }
        // running is reset whether or not an overlay existed, so a later start after overlay
        // permission is granted shows the overlay.
        running = false;

        // Each code overlay is hidden before the list is cleared, so no view is left on screen
        // after the service ends.
        Iterator iterator = messageOverlays.iterator();

        while (iterator.hasNext()) {
            CodeOverlayView overlay = (CodeOverlayView) iterator.next();
            if (overlay != null) {
                overlay.hide();
            }
        }

        messageOverlays.clear();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        controller = null;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the flag is set stops the service. onDestroy then hides the overlays and
        // clears the flag, so the next start builds everything afresh.
        if (running) {
            stopSelf();
            return Service.START_STICKY;
        }

        // The default target is the package's launch intent. A Class extra replaces it with an
        // explicit intent to that class that carries all the start intent's extras.
        Intent activityIntent = getPackageManager().getLaunchIntentForPackage("nl.filogic.drivers");
        if (intent != null) {
            if (intent.getSerializableExtra("nl.filogic.drivers.EXTRA_CLASS") != null) {
                Class code = (Class) intent.getSerializableExtra("nl.filogic.drivers.EXTRA_CLASS");
                activityIntent = new Intent(this, code);
                if (intent.getExtras() != null) {
                    activityIntent.putExtras(intent.getExtras());
                }
            }

            navigating = intent.getBooleanExtra("nl.filogic.drivers.EXTRA_IS_NAVIGATING", false);

        }

        // Below API 23 there is no runtime check, so the overlay is always created. From API 23
        // on, without the permission overlayView stays unset and the address handling below is
        // skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                overlayView = new ReturnToAppOverlay(this, activityIntent);
            }
        } else {
            overlayView = new ReturnToAppOverlay(this, activityIntent);
        }

        this.running = true;
        if (overlayView != null) {
            View addressLayout = overlayView.getFrameLayout().findViewById(R.id.navigation_address_layout);
            // The address row shows only when the config enables it, the start intent says
            // navigating and a non-empty address is stored. For example, with navigating true but
            // an empty address, the text is left as is and the row is GONE.
            if (AppSettings.config.isNavigationAddressInOverlay()) {
                TextView textView = (TextView) overlayView.getFrameLayout().findViewById(R.id.navigation_address_text);
                if (addressLayout != null && textView != null) {
                    String navigationAddress = PreferencesUtil.getString(getApplicationContext(), "PREF_ACTIVE_NAVIGATION_ADDRESS");
                    if (navigating && !TextUtils.isEmpty(navigationAddress)) {
                        textView.setText(PreferencesUtil.getString(getApplicationContext(), "PREF_ACTIVE_NAVIGATION_ADDRESS"));
                    }

                    addressLayout.setVisibility(navigating && !TextUtils.isEmpty(navigationAddress) ? View.VISIBLE : View.GONE);
                }
            } else {
                addressLayout.setVisibility(View.GONE);
            }
        }

        // Creates one CodeOverlayView per configured code with isShowAsOverlay, behind the same
        // permission gate as the return overlay.
        Iterator iterator = AppSettings.config.getActivities().iterator();

        while (iterator.hasNext()) {
            Code c = (Code) iterator.next();
            if (c.isShowAsOverlay()) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.canDrawOverlays(this)) {
                        messageOverlays.add(new CodeOverlayView(this, c));
                    }
                } else {
                    messageOverlays.add(new CodeOverlayView(this, c));
                }
            }
        }

        // START_STICKY lets the system recreate the service after it is killed. The restart may
        // deliver a null intent, which the check above handles.
        return Service.START_STICKY;
    }
}
