/*
 * Countdown whose ticks are only logged. When it finishes, it shows a toast, brings
 * ActivityCodesActivity forward with an extra asking it to set an activity, and plays a
 * notification sound. It then replaces AppSettings.activeTimer with a TimeoutCountDownTimer set to
 * the configured irresponsible-timer duration.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.renravik.drivers.activity.ActivityCodesActivity;
import com.renravik.drivers.questions.viewmodel.ImageTimerCallback;

import java.util.Locale;

import nl.filogic.drivers.R;

public final class NormalTimer extends CountDownTimer {
    @Override
    public void onTick(final long millisUntilFinished) {
        Log.d("NORMTIMER", "TICK. Remaining: " + millisUntilFinished);
    }

    @Override
    public void onFinish() {
        AppLogger.errorMessage("NORMTIMER", "FINISHED");
        final Context appContext = AppSettings.appContext;

        Toast.makeText(appContext, R.string.toast_activities_select_activity, Toast.LENGTH_LONG).show();

        // start activity codes activity
        final Intent intent = new Intent(appContext, ActivityCodesActivity.class);

        // NEW_TASK is required to start an activity from the application context; SINGLE_TOP
        // reuses an instance that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("nl.filogic.drivers.SET_ACTIVITY", true);

        appContext.startActivity(intent);
        try {
            // play notification sound
            Ringtone r = RingtoneManager.getRingtone(appContext, Uri.parse("android.resource://" + appContext.getPackageName() + "/2131820546"));
            r.play();
            r.play();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        long duration = AppSettings.airConfigSettings.getIrresponsibleTimerDuration();

        AppLogger.info("TIMER", String.format(Locale.getDefault(), "starting irresponsible timer with duration of %d seconds", duration));

        // AppSettings.activeTimer holds one timer at a time: the old one is cancelled and cleared
        // before the new one is stored.
        CountDownTimer err_timer = AppSettings.activeTimer;

        if (err_timer != null) {
            err_timer.cancel();
            AppSettings.activeTimer = null;
        }

        ImageTimerCallback listener = new ImageTimerCallback(
                appContext,
                null
             );
        // The configured duration is in seconds, so 300 becomes 300000 ms.
        TimeoutCountDownTimer impl = new TimeoutCountDownTimer(duration * 1000, false, listener);
        AppSettings.activeTimer = impl;

        impl.start();

        AppLogger.info("TIMER", "timer started");
    }

    public NormalTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
