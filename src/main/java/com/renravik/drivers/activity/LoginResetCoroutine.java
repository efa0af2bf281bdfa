package com.renravik.drivers.activity;

import android.content.Context;

import aj.i_2;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import el.d_2;

import gj.p_2;

import qj.a0_2;

import sa.i6_2;
import sa.m6_2;

import vi.l_2;

import app.context.e_2;

import zi.a_2;

import zk.b_2;

/**
 * Coroutine body that resets the stored login identity to fixed values and then restarts the login
 * flow.
 */
public final class LoginResetCoroutine extends i_2 implements p_2 {
    public final FilogicLoginActivity activity;

    public LoginResetCoroutine(FilogicLoginActivity filogicLoginActivity, e_2 continuation) {
        super(2, continuation);
        this.activity = filogicLoginActivity;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new LoginResetCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope and continuation arguments are bound through create, and the body runs at once
        // with unit as its result.
        LoginResetCoroutine loginResetCoroutine = (LoginResetCoroutine) create((a0_2) obj, (e_2) obj2);
        l_2 unit = l_2.a;
        loginResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure from an earlier step before any preference is touched.
        m6_2.b0(obj);
        FilogicLoginActivity filogicLoginActivity = this.activity;
        Context applicationContext = filogicLoginActivity.getApplicationContext();
        i6_2.h(applicationContext, "getApplicationContext(...)");
        d_2 dateTimeFormat = AppPreferences.dateTimeFormat;
        // Driver number, card id and employee id all become "1", and client id 1; employee type
        // and mobile id are cleared.
        PreferencesUtil.putString(applicationContext, "PREF_DRIVER_NR", "1");
        PreferencesUtil.putString(applicationContext, "PREF_DRIVER_CARD1_ID", "1");
        PreferencesUtil.putString(applicationContext, "PREF_EMPLOYEE_TYPE", null);
        PreferencesUtil.putString(applicationContext, "PREF_EMPLOYEE_ID", "1");
        AppPreferences.setClientId(applicationContext, 1);
        AppPreferences.setMobileId(applicationContext, null);
        // Login time, shift start and activity start all get a fresh timestamp from this same
        // moment.
        PreferencesUtil.putDateTime(applicationContext, "PREF_LOGIN_DATE_TIME", new b_2());
        AppPreferences.setShiftStartTime(applicationContext, new b_2());
        AppSettings.setActivityStart(applicationContext, Code.activityStart(applicationContext), new b_2());
        // The login restarts only after every preference above is written, so it reads the reset
        // values.
        filogicLoginActivity.restartLogin(applicationContext);
        return l_2.a;
    }
}
