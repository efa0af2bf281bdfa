/*
 * Runs one of two jobs picked by the constructor used. Kind 0 builds a background bitmap for a
 * draw-on-image question from a JsonObject argument. Kind 1 reacts to a finished timer and
 * receives a Boolean. Unless that flag is true and a non-driving activity code is current, it
 * starts the irresponsible activity code and broadcasts an action to close activity-code screens.
 */
package com.renravik.drivers.questions.viewmodel;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import org.joda.time.format.DateTimeFormatter;

import kotlin.jvm.functions.Function1;

import java.util.Locale;


import com.google.gson.JsonObject;

public final class ImageTimerCallback implements Function1 {
    public final int kind;

    public final Context context;
    public final Object argument;


    /**
     * Kind 1 keeps the string as the fallback key, used only when no active foreign key is found.
     */
    public ImageTimerCallback(Context context, String str) {
        this.kind = 1;
        this.context = context;
        this.argument = str;
    }

    public ImageTimerCallback(QuestionDrawOnImageViewModel viewModel, Context context) {
        this.kind = 0;
        this.argument = viewModel;
        this.context = context;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        String activeForeignKey;
        int i = this.kind;
        Object obj2 = this.context;
        Object obj3 = this.argument;
        switch (i) {
            case 0:
                return QuestionDrawOnImageViewModel.backgroundBitmapOf((QuestionDrawOnImageViewModel) obj3, (Context) obj2, (JsonObject) obj);
            default:
                String str = (String) obj3;
                Boolean bool = (Boolean) obj;
                DateTimeFormatter dateFormatter = AppSettings.dateFormatter;
                AppLog.info("TIMER", "timer (irresponsible) finished running");
                // When the flag is false the driving check is skipped and the irresponsible code
                // always starts; when it is true, a null current code also lets it start.
                if (bool.booleanValue()) {
                    Code current = AppSettings.getCurrentCode((Context) obj2);
                    // 80 is the driving activity code
                    if (current != null && current.getCode() != 80) {
                        AppLog.warn("TIMER", String.format(Locale.getDefault(), "timer (irresponsible) finished running, but current activity (%d) isn't driving, no need to start irresponsible", Integer.valueOf(current.getCode())));
                        return null;
                    }
                }
                Context q = (Context) obj2;
                activeForeignKey = GlobalHelper.getActiveForeignKey(q);
                Code activityIrresponsible = Code.activityIrresponsible(q);
                // The active foreign key wins; the string given to the constructor is used only
                // when that lookup returns null.
                AppSettings.startActivityCode(q, activityIrresponsible, activeForeignKey != null ? activeForeignKey : str);
                // Sent only after the new code has been started, so receivers closing their
                // screens already see it as current.
                LocalBroadcastManager.getInstance(q).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_FINISH_ACTIVITYCODES"));
                return null;
        }
    }
}
