/*
 * Writes a fixed set of login values into preferences from inside a suspend lambda, then restarts
 * the login screen. The driver number, card id and employee id are set to "1" and the client id to
 * 1. The employee type and mobile id are set to null. The login time, shift start and activity
 * start are stamped with the current time. create and invoke follow the usual suspend-lambda
 * pattern: invoke makes a fresh copy and runs its non-suspending body at once.
 */
package com.renravik.drivers.activity;

import android.content.Context;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.format.DateTimeFormatter;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.joda.time.DateTime;

public final class LoginResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilogicLoginActivity activity;

    public LoginResetCoroutine(FilogicLoginActivity filogicLoginActivity, Continuation continuation) {
        // Arity 2 matches Function2, whose two arguments are the coroutine scope and the
        // continuation.
        super(2, continuation);
        this.activity = filogicLoginActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginResetCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body does not suspend, so invoke runs it to completion and returns Unit.
        LoginResetCoroutine loginResetCoroutine = (LoginResetCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        FilogicLoginActivity filogicLoginActivity = this.activity;
        // The application context outlives the activity, so the preference writes do not depend on
        // the activity's lifecycle.
        Context applicationContext = filogicLoginActivity.getApplicationContext();
        // Throws NullPointerException with this text if the platform returned a null context.
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
        PreferencesUtil.putString(applicationContext, "PREF_DRIVER_NR", "1");
        PreferencesUtil.putString(applicationContext, "PREF_DRIVER_CARD1_ID", "1");
        PreferencesUtil.putString(applicationContext, "PREF_EMPLOYEE_TYPE", null);
        PreferencesUtil.putString(applicationContext, "PREF_EMPLOYEE_ID", "1");
        AppPreferences.setClientId(applicationContext, 1);
        AppPreferences.setMobileId(applicationContext, null);
        // Each of the three timestamps below builds its own new DateTime, so they can differ by a
        // few milliseconds.
        PreferencesUtil.putDateTime(applicationContext, "PREF_LOGIN_DATE_TIME", new DateTime());
        AppPreferences.setShiftStartTime(applicationContext, new DateTime());
        // The activity code comes from Code.activityStart for this context and is recorded with
        // the current time.
        AppSettings.setActivityStart(applicationContext, Code.activityStart(applicationContext), new DateTime());
        // The restart comes after every write so that the new login flow reads the values just
        // stored.
        filogicLoginActivity.restartLogin(applicationContext);
        return Unit.INSTANCE;
    }
}
