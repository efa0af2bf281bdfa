/*
 * Shows one alert dialog drawn over other apps, built from strings passed as intent extras.
 * Callers use startDialog, or show, which only forwards to it. startDialog first stops any running
 * instance, so onDestroy removes the old dialog, and then starts the service with the new extras.
 * onStartCommand builds the OverlayAlertView, if overlays may be drawn on API 23 and later, and
 * keeps it in dialog so onDestroy can close or dismiss it.
 */
package com.renravik.drivers.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.renravik.drivers.util.D2TApplication;

import app.receivers.DialogActionHandler;

import app.overlay.MessageOverlayView;
import app.overlay.OverlayAlertView;

public class OverlayMessageService extends BaseService {

    public OverlayAlertView dialog;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public static void startDialog(Context context, String tag, String title, String message, String positiveButton, String negativeButton, Bundle data) {
        context.stopService(new Intent(context, OverlayMessageService.class));
        Intent i1 = new Intent(context, OverlayMessageService.class);
        i1.putExtra("nl.filogic.drivers.EXTRA_TAG", tag);
        i1.putExtra("nl.filogic.drivers.EXTRA_TITLE", title);
        i1.putExtra("nl.filogic.drivers.EXTRA_MESSAGE", message);
        i1.putExtra("nl.filogic.drivers.EXTRA_POSITIVE_BUTTON", positiveButton);
        i1.putExtra("nl.filogic.drivers.EXTRA_NEGATIVE_BUTTON", negativeButton);
        // The bundle is handed unchanged to the dialog; SchedulerService puts the triggering
        // ActivityAction in it.
        i1.putExtra("nl.filogic.drivers.EXTRA_DATA", data);
        context.startService(i1);
    }

    public static void show(Context context, String tag, String title, String message, String positiveButton, String negativeButton, Bundle data) {
        startDialog(context, tag, title, message, positiveButton, negativeButton, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            if ((Object) dialog instanceof MessageOverlayView) {
                ((MessageOverlayView) (Object) dialog).close();
            } else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String tag = intent.getStringExtra("nl.filogic.drivers.EXTRA_TAG");
            String title = intent.getStringExtra("nl.filogic.drivers.EXTRA_TITLE");
            String message = intent.getStringExtra("nl.filogic.drivers.EXTRA_MESSAGE");
            String positiveButton = intent.getStringExtra("nl.filogic.drivers.EXTRA_POSITIVE_BUTTON");
            String negativeButton = intent.getStringExtra("nl.filogic.drivers.EXTRA_NEGATIVE_BUTTON");
            // Without the draw-over-apps permission on API 23 and later, no dialog is built and
            // the request is dropped, but the service keeps running.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    D2TApplication settings = (D2TApplication) getApplicationContext();
                    // The anonymous handler overrides nothing, so the dialog gets only the handler
                    // type's own behaviour.
                    DialogActionHandler callback = new DialogActionHandler() {};
                    dialog = new OverlayAlertView(this, tag, title, message, positiveButton, negativeButton, callback, intent.getBundleExtra("nl.filogic.drivers.EXTRA_DATA"));
                }
            } else {
                D2TApplication settings = (D2TApplication) getApplicationContext();
                DialogActionHandler callback = new DialogActionHandler() {};
                dialog = new OverlayAlertView(this, tag, title, message, positiveButton, negativeButton, callback, intent.getBundleExtra("nl.filogic.drivers.EXTRA_DATA"));
            }
        }
        // After a kill, a sticky restart may bring a null intent, which shows no dialog.
        return Service.START_STICKY;
    }
}
