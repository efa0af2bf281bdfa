/*
 * Receives broadcasts for the dashboard and turns each one into a UI change on the host activity.
 * With kind 0 it switches on the app's own action strings and a few platform actions. These show
 * or dismiss dialogs, progress spinners and notifications, refresh the menu, badges and start/stop
 * controls, start logout or close the app. Any other kind reacts only to phone state and airplane
 * mode changes. Dialog tags such as "internet_dialog" and the host's progressDialog field are
 * shared across actions, so a show for one tag is usually preceded by a dismiss of the same tag.
 */
package com.renravik.drivers.activity;

import app.ui.StopsFragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renravik.drivers.service.OverlayMessageService;

import org.joda.time.format.DateTimeFormatter;

import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.LogoutTask;
import com.renravik.drivers.util.PreferencesUtil;

import app.core3.NotificationHelper;

import java.util.regex.Pattern;

import nl.filogic.drivers.R;

public final class MainActivityReceiver extends BroadcastReceiver {
    /**
     * Typed as DashboardHost but always set from a MainActivity, which the logout and trips
     * branches rely on when they cast it back.
     */
    public final DashboardHost activity;
    // 0 handles the app's own broadcasts, any other value the phone state and airplane mode broadcasts
    public final int kind;

    public MainActivityReceiver(MainActivity mainActivity, int i) {
        this.kind = i;
        // The kind decides which set of actions onReceive handles, so it must match the intent
        // filter this receiver was registered with.
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.kind;
        DashboardHost dashboardHost = this.activity;
        switch (i) {
            case 0:
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                // Intents without an action are ignored.
                if (action != null) {
                    switch (action) {
                        case "nl.filogic.drivers.ACTION_START_STOP_ENABLED":
                            dashboardHost.updateStartStopVisibility();
                            if (intent.hasExtra("nl.filogic.drivers.EXTRA_IS_MANUAL")) {
                                intent.getBooleanExtra("nl.filogic.drivers.EXTRA_IS_MANUAL", false);
                            }
                            break;
                        case "nl.filogic.drivers.ACTION_START_STOP_DISABLED":
                            dashboardHost.updateStartStopVisibility();
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_BT_DIALOG":
                            dashboardHost.showDialog("bluetooth_dialog", dashboardHost.getString(R.string.dialog_main_enable_bluetooth_title), dashboardHost.getString(R.string.dialog_main_enable_bluetooth_message), dashboardHost.getString(R.string.enable), dashboardHost.getString(R.string.enable_bluetooth_negative));
                            break;
                        case "nl.filogic.drivers.ACTION_HIDE_BT_DIALOG":
                            dashboardHost.dismissDialog("bluetooth_dialog");
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_DRIVES_DIALOG_PROCESS":
                            if (!dashboardHost.isFinishing()) {
                                // Any earlier spinner is dismissed before a new one replaces it in
                                // the field, so the host never holds more than one open progress
                                // dialog.
                                DashboardHost.dismissProgressDialog(dashboardHost.progressDialog);
                                ProgressDialog progressDialog = new ProgressDialog(dashboardHost);
                                dashboardHost.progressDialog = progressDialog;
                                progressDialog.setMessage(dashboardHost.getResources().getString(R.string.dialog_main_processing_trips_message));
                                // Style 0 is ProgressDialog's spinner style, which shows no
                                // percentage.
                                dashboardHost.progressDialog.setProgressStyle(0);
                                dashboardHost.progressDialog.show();
                                break;
                            } else {
                                return;
                            }
                        case "nl.filogic.drivers.ACTION_SHOW_DRIVES_DIALOG_DOWNLOAD":
                            if (!dashboardHost.isFinishing()) {
                                DashboardHost.dismissProgressDialog(dashboardHost.progressDialog);
                                String stringExtra = intent.getStringExtra("nl.filogic.drivers.EXTRA_MESSAGE");
                                String string = dashboardHost.getString(R.string.dialog_main_downloading_trip_message);
                                // When a size text is sent, the message switches to the format
                                // string that includes it. For example, an extra of "2 MB" is
                                // inserted into the with-size message.
                                if (stringExtra != null) {
                                    string = String.format(dashboardHost.getString(R.string.dialog_main_downloading_trip_with_size_message), new Object[]{stringExtra});
                                }
                                ProgressDialog progressDialog2 = new ProgressDialog(dashboardHost);
                                dashboardHost.progressDialog = progressDialog2;
                                progressDialog2.setMessage(string);
                                dashboardHost.progressDialog.setProgressStyle(0);
                                dashboardHost.progressDialog.show();
                                break;
                            } else {
                                return;
                            }
                        case "nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG":
                            // The spinner is dismissed even if the activity is finishing; the
                            // check below only guards the new dialog.
                            DashboardHost.dismissProgressDialog(dashboardHost.progressDialog);
                            String string2 = dashboardHost.getString(R.string.dialog_trips_received_trip_update_title);
                            String string3 = dashboardHost.getString(R.string.dialog_trips_received_trip_update_message);
                            // The defaults are: notification on, an empty drive id, and the title
                            // and message from resources. Each extra overrides its default only
                            // when it is present.
                            boolean z = true;
                            String str = "";
                            if (extras != null) {
                                z = extras.getBoolean("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_NOTIFICATION", true);
                                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_IDENTIFIER") != null) {
                                    str = extras.getString("nl.filogic.drivers.EXTRA_DRIVE_IDENTIFIER");
                                }
                                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE") != null) {
                                    string2 = extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE");
                                }
                                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE") != null) {
                                    string3 = extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE");
                                }
                            }
                            if (!dashboardHost.isFinishing()) {
                                if (z) {
                                    NotificationHelper.show(dashboardHost.getApplicationContext(), string2, string3);
                                }
                                if (extras == null) {
                                    extras = new Bundle();
                                }
                                // Under the keys "notification" and "drive_id", the notification
                                // flag and drive id are added to the bundle handed to the dialog,
                                // so its buttons can read them later.
                                extras.putBoolean("notification", z);
                                extras.putString("drive_id", str);
                                // shown as overlay when trip dialogs may appear outside the app and the app is not in front, or when forced
                                boolean z2 = AppSettings.settings.isTripDialogOutsideApp() && !AppSettings.appInForeground;
                                int i2 = GlobalHelper.UNSET;
                                if (AppSettings.settings.isForceTripDialogOverlay()) {
                                    z2 = true;
                                }
                                // The message counts as HTML when it holds an opening tag,
                                // optional attributes, content and a closing tag with the same
                                // name, thanks to the back-reference. For example, "<b>Rit 5</b>"
                                // matches and is rendered with Html.fromHtml, while "a <br/> b"
                                // has no closing pair and is shown as plain text.
                                if (Pattern.compile("<(\\w+)( +.+)*>((.*))</\\1>").matcher(string3).find()) {
                                    dashboardHost.showDialogWithExtras(extras, Html.fromHtml(string3), "drives_dialog", string2, dashboardHost.getString(R.string.ritlist_update_positive), null, z2);
                                } else {
                                    dashboardHost.showDialogWithExtras(extras, string3, "drives_dialog", string2, dashboardHost.getString(R.string.ritlist_update_positive), null, z2);
                                }
                                break;
                            } else {
                                return;
                            }
                        case "nl.filogic.drivers.ACTION_FORCE_LOGOUT":
                            if (extras != null) {
                                // The delay is the extra's seconds times 1000L; the long
                                // arithmetic avoids int overflow. A missing key reads as 0, so
                                // logout runs on the next pass of the handler's looper.
                                new Handler().postDelayed(() -> new LogoutTask((MainActivity) dashboardHost, new Bundle()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), extras.getInt("nl.filogic.drivers.EXTRA_AFTER_SECONDS") * 1000L);
                                break;
                            } else {
                                MainActivity mainActivity = (MainActivity) dashboardHost;
                                mainActivity.getClass();
                                Bundle bundle = new Bundle();
                                // Without extras, logout starts at once on the shared thread-pool
                                // executor.
                                new LogoutTask(mainActivity, bundle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                break;
                            }
                        case "nl.filogic.drivers.ACTION_APP_DEACTIVATED":
                            // Opens the activation screen and closes the dashboard so the user
                            // cannot return to it.
                            dashboardHost.startActivity(new Intent(dashboardHost.getApplicationContext(), ActivationActivity.class));
                            dashboardHost.finish();
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG":
                        case "nl.filogic.drivers.ACTION_UPDATE_MESSAGES":
                            dashboardHost.getClass();
                            // Both message actions run the same badge task with kind 1 to reload
                            // message data off the main thread.
                            DrawerBadgeTask loadTripsTask = new DrawerBadgeTask(dashboardHost, 1);
                            loadTripsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_DIALOG":
                            // Each text extra is passed through resolveStringReference before use.
                            // The extra data bundle is handed to the dialog, and overlay defaults
                            // to false when absent.
                            String resolveStringReference = GlobalHelper.resolveStringReference(dashboardHost.getApplicationContext(), intent.getStringExtra("nl.filogic.drivers.EXTRA_TAG"));
                            String resolveStringReference2 = GlobalHelper.resolveStringReference(dashboardHost.getApplicationContext(), intent.getStringExtra("nl.filogic.drivers.EXTRA_TITLE"));
                            String resolveStringReference3 = GlobalHelper.resolveStringReference(dashboardHost.getApplicationContext(), intent.getStringExtra("nl.filogic.drivers.EXTRA_MESSAGE"));
                            String resolveStringReference4 = GlobalHelper.resolveStringReference(dashboardHost.getApplicationContext(), intent.getStringExtra("nl.filogic.drivers.EXTRA_POSITIVE_BUTTON"));
                            dashboardHost.showDialogWithExtras(intent.getBundleExtra("nl.filogic.drivers.EXTRA_DATA"), resolveStringReference3, resolveStringReference, resolveStringReference2, resolveStringReference4, GlobalHelper.resolveStringReference(dashboardHost.getApplicationContext(), intent.getStringExtra("nl.filogic.drivers.EXTRA_NEGATIVE_BUTTON")), intent.getBooleanExtra("nl.filogic.drivers.EXTRA_IS_OVERLAY", false));
                            break;
                        case "nl.filogic.drivers.ACTION_CLOSE_APP":
                        case "nl.filogic.drivers.ACTION_CLOSE_ALL":
                            // finishAndRemoveTask also removes the app's task from the recent-apps
                            // list.
                            dashboardHost.finishAndRemoveTask();
                            break;
                        case "nl.filogic.drivers.ACTION_HIDE_DRIVES_DIALOG":
                            DashboardHost.dismissProgressDialog(dashboardHost.progressDialog);
                            break;
                        case "nl.filogic.drivers.ACTION_HIDE_GPS_DIALOG":
                            dashboardHost.dismissDialog("gps_dialog");
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_INTERNET_PROBLEM_DIALOG":
                            // Codes of 100 or more pick the explicit message text. For example,
                            // 150 gives the explicit text, while 42 or a missing key (0) gives the
                            // general one.
                            int i3 = extras.getInt("nl.filogic.drivers.EXTRA_MESSAGE");
                            // Dismissing before showing keeps repeated broadcasts from stacking
                            // several internet dialogs.
                            dashboardHost.dismissDialog("internet_dialog");
                            dashboardHost.showDialog("internet_dialog", dashboardHost.getString(R.string.dialog_main_internet_problems_title), dashboardHost.getString(i3 >= 100 ? R.string.dialog_main_internet_problems_explicit_message : R.string.dialog_main_internet_problems_message), dashboardHost.getString(R.string.dialog_internet_positive), null);
                            break;
                        case "nl.filogic.drivers.ACTION_HIDE_INTERNET_PROBLEM_DIALOG":
                            dashboardHost.dismissDialog("internet_dialog");
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_ERROR_DIALOG":
                            DashboardHost.dismissProgressDialog(dashboardHost.progressDialog);
                            dashboardHost.dismissDialog("error_dialog");
                            String stringExtra2 = intent.getStringExtra("nl.filogic.drivers.EXTRA_ERROR_MESSAGE");
                            if (stringExtra2 != null) {
                                // When an error text is present, it is appended in italics after
                                // two line breaks under the standard failure message, and the
                                // whole is rendered as HTML.
                                dashboardHost.showDialog("error_dialog", dashboardHost.getString(R.string.dialog_main_parse_trip_failure_title), Html.fromHtml(dashboardHost.getString(R.string.dialog_main_parse_trip_failure_message) + "<br/><br/><i>" + stringExtra2 + "</i>"), dashboardHost.getString(R.string.error_parsing_dialog_positive), null);
                                break;
                            } else {
                                dashboardHost.showDialog("error_dialog", dashboardHost.getString(R.string.dialog_main_parse_trip_failure_title), dashboardHost.getString(R.string.dialog_main_parse_trip_failure_message), dashboardHost.getString(R.string.error_parsing_dialog_positive), null);
                                break;
                            }
                        case "nl.filogic.drivers.ACTION_SHOW_GPS_DIALOG":
                        // A system location mode change is handled like the app's own GPS dialog
                        // request; both call info() to recheck the state.
                        case "android.location.MODE_CHANGED":
                            dashboardHost.info();
                            break;
                        case "nl.filogic.drivers.ACTION_SEND_LOCATION":
                            LocationService.getLastLocation();
                            dashboardHost.getClass();
                            break;
                        case "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY":
                            dashboardHost.updateStartStopVisibility();
                            break;
                        case "nl.filogic.drivers.ACTION_DRIVE_AT_STOP_DETECTED":
                            dashboardHost.getClass();
                            break;
                        case "nl.filogic.drivers.ACTION_UPDATE_TASKS":
                            dashboardHost.refreshTripUpdateCount();
                            break;
                        case "nl.filogic.drivers.ACTION_REDRAW_MENU":
                        case "com.renravik.drivers.ACTION_CONNECTED":
                        case "com.renravik.drivers.ACTION_DISCONNECTED":
                            // All three actions redraw the menu, but only a connect also shows a
                            // short toast.
                            if (action.equals("com.renravik.drivers.ACTION_CONNECTED")) {
                                Toast.makeText(dashboardHost, R.string.toast_flexbox_connected, 0).show();
                            }
                            dashboardHost.redrawMenu();
                            break;
                        case "nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT":
                            MainActivity mainActivity2 = (MainActivity) dashboardHost;
                            mainActivity2.getClass();
                            new StopsFragment();
                            // The button id selects the section: 2 for trips here and 25 for AGR
                            // below. false is passed as the second argument in both cases.
                            dashboardHost.selectDashboardButton(new DashboardButton(2, dashboardHost.getString(R.string.menu_icon_trips), dashboardHost.getString(R.string.menu_trips)), false);
                            break;
                        case "nl.filogic.drivers.ACTION_OPEN_AGR_FRAGMENT":
                            DashboardButton dashboardButton = new DashboardButton(25, dashboardHost.getString(R.string.menu_icon_agr), dashboardHost.getString(R.string.menu_agr));
                            dashboardHost.selectDashboardButton(dashboardButton, false);
                            break;
                        case "androidx.multidex.ACTION_DRIVING_WITHOUT_ACTIVE_MANIFEST":
                            // Nothing happens unless the setting is on. A failure to play the
                            // sound is recorded to Crashlytics and does not stop the overlay
                            // dialog.
                            if (AppSettings.settings.isDriveWithoutActiveManifestPopUp()) {
                                try {
                                    Ringtone ringtone = RingtoneManager.getRingtone(dashboardHost.getApplicationContext(), Uri.parse("android.resource://" + dashboardHost.getPackageName() + "/2131820546"));
                                    ringtone.play();
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                                // Shown through OverlayMessageService rather than the activity,
                                // with an empty bundle and no negative button.
                                OverlayMessageService.startDialog(dashboardHost.getApplicationContext(), "activity_alert_dialog", dashboardHost.getString(R.string.dialog_main_driving_without_active_manifest_title), dashboardHost.getString(R.string.dialog_main_driving_without_active_manifest_message), dashboardHost.getString(17039370), null, new Bundle());
                                break;
                            }
                            break;
                        case "nl.filogic.drivers.ACTION_LOGOUT":
                            // The sign-out confirmation opens first, so a failure to play the
                            // sound below cannot prevent it.
                            dashboardHost.confirmSignOut(R.string.dialog_main_sign_out_driver_card_message);
                            try {
                                Ringtone ringtone2 = RingtoneManager.getRingtone(dashboardHost.getApplicationContext(), Uri.parse("android.resource://" + dashboardHost.getPackageName() + "/2131820546"));
                                ringtone2.play();
                                ringtone2.play();
                            } catch (Exception e2) {
                                FirebaseCrashlytics.getInstance().recordException(e2);
                                e2.printStackTrace();
                            }
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_SLEEP_DIALOG":
                            dashboardHost.getClass();
                            DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;
                            // The start/stop controls are refreshed only when PREF_SLEEPDIALOG is
                            // true; otherwise the broadcast has no effect.
                            if (PreferencesUtil.getBoolean2(dashboardHost, "PREF_SLEEPDIALOG", false)) {
                                dashboardHost.updateStartStopVisibility();
                                break;
                            }
                            break;
                        case "nl.filogic.drivers.ACTION_SHOW_DIFFERENT_DRIVER_CARD_DETECTED_DIALOG":
                            dashboardHost.dismissDialog("different_driver_card_detected_dialog");
                            String stringExtra3 = intent.getStringExtra("nl.filogic.drivers.EXTRA_DETECTED_DRIVER_CARD_ID");
                            String stringExtra4 = intent.getStringExtra("nl.filogic.drivers.EXTRA_DETECTED_DRIVER_NAME");
                            String stringExtra5 = intent.getStringExtra("nl.filogic.drivers.EXTRA_CURRENT_DRIVER_CARD_ID");
                            // The format arguments go in this order: detected card id, detected
                            // name, current name, current card id. Any missing extra is passed as
                            // null.
                            dashboardHost.showDialogWithExtras((Bundle) null, dashboardHost.getString(R.string.dialog_login_different_driver_card_detected_message, stringExtra3, stringExtra4, intent.getStringExtra("nl.filogic.drivers.EXTRA_CURRENT_DRIVER_NAME"), stringExtra5), "different_driver_card_detected_dialog", dashboardHost.getString(R.string.dialog_login_different_driver_card_detected_title), dashboardHost.getString(R.string.ok), (String) null, false);
                            // pendingDialog is cleared after this dialog is shown, then the menu
                            // is redrawn.
                            DashboardHost.pendingDialog = null;
                            dashboardHost.redrawMenu();
                            break;
                    }
                }
                break;
            default:
                String action2 = intent.getAction();
                if (action2 != null) {
                    if (action2.equals("android.intent.action.PHONE_STATE")) {
                        // After a phone state change, the badge task with kind 0 runs one second
                        // later on the host's handler.
                        dashboardHost.handler.postDelayed(() -> new DrawerBadgeTask(dashboardHost, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), 1000);
                        break;
                    } else if (action2.equals("android.intent.action.AIRPLANE_MODE")) {
                        // An airplane mode change calls inflater() on the host at once.
                        dashboardHost.inflater();
                        break;
                    }
                }
                break;
        }
    }
}
