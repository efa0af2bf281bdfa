/*
 * Application base class holding one coroutine scope on the default dispatcher; its supervisor job
 * keeps one failing child from cancelling the others.
 */
package com.renravik.drivers.util;

import android.app.Application;

public abstract class AppContext extends Application {
    public final kotlinx.coroutines.CoroutineScope appScope =
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getDefault()));
}
