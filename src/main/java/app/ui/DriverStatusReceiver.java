/*
 * Bridges broadcasts to a DashboardFragment's widgets. Kind 0 matches many app actions and updates
 * icons, speed, date, the activity timer and blinking, or reloads data. Any other kind only
 * handles TIME_TICK, which updates the date, and PHONE_STATE, which reloads and then posts the
 * fragment's refreshRunnable. Both paths ignore intents with no action and do nothing while the
 * fragment is not added, which keeps requireContext from throwing.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.renravik.drivers.activity.DashboardLoadTask;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import nl.filogic.drivers.R;

public final class DriverStatusReceiver extends BroadcastReceiver {
    /**
     * 0 selects the full action set; any other value selects the time and phone-state handling.
     */
    public final int kind;
    public final DashboardFragment owner;

    public DriverStatusReceiver(DashboardFragment owner2, int i) {
        this.kind = i;
        this.owner = owner2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind2 = this.kind;
        DashboardFragment actionConfig = this.owner;
        if (kind2 == 0) {
            String action = intent.getAction();
            if (action != null && actionConfig.isAdded()) {
                switch (action) {
                    case "nl.filogic.drivers.ACTION_START_STOP_ENABLED":
                    case "nl.filogic.drivers.ACTION_START_STOP_DISABLED":
                        // Both start/stop actions refresh the GPS icon and speed view through the
                        // same helper.
                        GlobalHelper.updateStartStopStatus(actionConfig.requireContext(), actionConfig.contentBinding.gpsStatusIcon, actionConfig.contentBinding.speed);
                        return;
                    case "nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE":
                        actionConfig.updateConnectionIcon();
                        return;
                    case "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS":
                        // The CAN icon follows the static AgrService.canConnected at the moment of
                        // receipt, not data in the intent.
                        if (AgrService.canConnected) {
                            actionConfig.contentBinding.imgCan.setImageResource(R.drawable.ic_true);
                            return;
                        } else {
                            actionConfig.contentBinding.imgCan.setImageResource(R.drawable.ic_false);
                            return;
                        }
                    case "android.intent.action.TIME_TICK":
                        actionConfig.contentBinding.date.setText(DateTimeFormat.mediumDate().print(new DateTime()));
                        return;
                    case "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY":
                        // The start time is shown as HH:mm, and the chronometer base is set to
                        // now, so it counts up from zero.
                        actionConfig.statusBinding.durationDescriptionText.setText(AppPreferences.getActivityStart(actionConfig.requireContext()).toString("HH:mm"));
                        actionConfig.statusBinding.durationChronometer.setBase(SystemClock.elapsedRealtime());
                        actionConfig.statusBinding.durationChronometer.start();
                        actionConfig.updateActivityCode();
                        // Activity code 90 starts blinking, and the history icon is made visible
                        // only if the config allows it; otherwise the icon is left as it was.
                        if (AppSettings.getCurrentActivity(actionConfig.requireContext()).getCode() == 90) {
                            actionConfig.startBlinking();
                            if (AppSettings.config.dashboardEditIrresponsible()) {
                                actionConfig.statusBinding.historyButtonIcon.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        // Any other code stops the blink and plays one fade-in of 500 ms, repeated
                        // 3 times in reverse, so 4 runs of about 2 s after a 20 ms offset.
                        Animation animation2 = actionConfig.blinkAnimation;
                        if (animation2 != null) {
                            animation2.cancel();
                        }
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setStartOffset(20);
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        alphaAnimation.setRepeatCount(3);
                        actionConfig.statusBinding.activityIcon.startAnimation(alphaAnimation);
                        // INVISIBLE hides the icon but keeps its layout space.
                        actionConfig.statusBinding.historyButtonIcon.setVisibility(View.INVISIBLE);
                        return;
                    case "nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG":
                    case "nl.filogic.drivers.ACTION_UPDATE_MESSAGES":
                    case "nl.filogic.drivers.ACTION_UPDATE_TASKS":
                        actionConfig.loadDashboardData();
                        return;
                    case "nl.filogic.drivers.ACTION_GPS_INACCURATE":
                    case "nl.filogic.drivers.ACTION_GPS_ACCURATE":
                        // getContext is checked first because requireContext throws on a detached
                        // fragment.
                        if (actionConfig.getContext() == null) {
                            return;
                        }
                        // In mode 1 the GPS icon is a sleep icon tinted with main_text, and the
                        // GPS checks below are skipped.
                        if (AppPreferences.getMode(actionConfig.requireContext()) == 1) {
                            int color = ContextCompat.getColor(actionConfig.requireContext(), R.color.main_text);
                            AppCompatImageView appCompatImageView = actionConfig.contentBinding.gpsStatusIcon;
                            IconicsDrawable iconDrawableBuilder = new IconicsDrawable(actionConfig.getContext(), "cmd-sleep");
                            IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, color);
                            appCompatImageView.setImageDrawable(iconDrawableBuilder);
                            return;
                        }
                        LocationManager locationManager = (LocationManager) actionConfig.getContext().getSystemService("location");
                        if (locationManager == null) {
                            return;
                        }
                        // Speeds under 5 km/h show as 0, and other speeds are truncated: 4.9 shows
                        // "0" and 57.8 shows "57".
                        actionConfig.contentBinding.speed.setText(String.valueOf((int) (LocationService.speedKmh < 5.0d ? 0.0d : LocationService.speedKmh)));
                        if (!locationManager.isProviderEnabled("gps")) {
                            actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_false);
                            return;
                        }
                        // Time since lastStopTime, in ms: over 300000 (5 minutes) gives the false
                        // icon and over 60000 gives a warning, so 90000 gives a warning.
                        long elapsedRealtime = SystemClock.elapsedRealtime() - LocationService.lastStopTime;
                        if (elapsedRealtime > 300000) {
                            actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_false);
                            return;
                        } else if (elapsedRealtime > 60000) {
                            actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_warning);
                            return;
                        } else if (LocationService.getLastLocation() == null) {
                            actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_false);
                            return;
                        } else {
                            // The accuracy limit defaults to 30; an accuracy over 1000 gives false
                            // and one over the limit gives a warning, so 45 against the default
                            // gives a warning.
                            int accuracyLimit = PreferencesUtil.getPreferences(actionConfig.requireContext()).getInt("PREF_ACCURACY", 30);
                            if (LocationService.getLastLocation().getAccuracy() > 1000.0f) {
                                actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_false);
                                return;
                            } else if (LocationService.getLastLocation().getAccuracy() > accuracyLimit) {
                                actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_warning);
                                return;
                            } else if (!LocationService.unusedFlag) {
                                actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_warning);
                                return;
                            } else if (LocationService.fastSpeedCount > 120) {
                                actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_warning);
                                return;
                            } else {
                                actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_true);
                                return;
                            }
                        }
                    case "nl.filogic.drivers.ACTION_UPDATE_UI":
                        // Running on THREAD_POOL_EXECUTOR lets several load tasks run in parallel
                        // instead of one after another.
                        new DashboardLoadTask(actionConfig).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    case "nl.filogic.drivers.ACTION_LOCATION_CHANGED":
                        actionConfig.contentBinding.speed.setText(String.valueOf((int) (LocationService.speedKmh < 5.0d ? 0.0d : LocationService.speedKmh)));
                        return;
                    case "nl.filogic.drivers.ACTION_SHOW_GPS_DIALOG":
                        // Here this action only sets the false GPS icon.
                        actionConfig.contentBinding.gpsStatusIcon.setImageResource(R.drawable.ic_false);
                        return;
                    default:
                        return;
                }
            }
        } else {
            String action = intent.getAction();
            if (action != null && actionConfig.isAdded()) {
                // Actions other than TIME_TICK and PHONE_STATE are ignored on this path.
                if (!action.equals("android.intent.action.TIME_TICK")) {
                    if (action.equals("android.intent.action.PHONE_STATE")) {
                        actionConfig.loadDashboardData();
                        // Data is reloaded now, and refreshRunnable is posted to run 1000 ms
                        // later.
                        actionConfig.handler.postDelayed(actionConfig.refreshRunnable, 1000);
                    }
                } else {
                    actionConfig.contentBinding.date.setText(DateTimeFormat.mediumDate().print(new DateTime()));
                }
            }
        }
    }
}
