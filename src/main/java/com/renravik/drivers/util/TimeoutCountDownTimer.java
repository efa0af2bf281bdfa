/*
 * Count-down timer that runs for j milliseconds and ticks every second. Each tick logs the
 * remaining milliseconds, and finishing calls the callback once with the boolean fixed at
 * construction.
 */
package com.renravik.drivers.util;

import android.os.CountDownTimer;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class TimeoutCountDownTimer extends CountDownTimer {
    public final Function1 callback;
    public final boolean finishValue;

    public TimeoutCountDownTimer(long j, boolean finishValue, com.renravik.drivers.questions.viewmodel.ImageTimerCallback callback) {
        super(j, 1000);
        this.finishValue = finishValue;
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        Boolean value = this.finishValue;
        this.callback.invoke(value);
    }

    @Override
    public final void onTick(long j) {
        Log.d("TIMER", "TIMER TICK. Remaining: " + j);
    }
}
