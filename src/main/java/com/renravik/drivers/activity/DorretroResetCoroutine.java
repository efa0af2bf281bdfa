package com.renravik.drivers.activity;

import aj.i_2;

import app.download.remote.DorretroRepository;
import app.download.remote.DorretroRepositoryHolder;

import gj.p_2;

import qj.a0_2;
import qj.b0_2;

import sa.i6_2;
import sa.m6_2;

import vi.l_2;

import app.context.e_2;

import zi.a_2;

/**
 * Coroutine body that sends a reset command to the Dorretro unit and reports the result with a
 * short message.
 */
public final class DorretroResetCoroutine extends i_2 implements p_2 {
    public final DorretroDebugActivity activity;

    public DorretroResetCoroutine(DorretroDebugActivity dorretroDebugActivity, e_2 continuation) {
        super(2, continuation);
        this.activity = dorretroDebugActivity;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new DorretroResetCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DorretroResetCoroutine dorretroResetCoroutine = (DorretroResetCoroutine) create((a0_2) obj, (e_2) obj2);
        l_2 unit = l_2.a;
        dorretroResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        m6_2.b0(obj);
        DorretroDebugActivity dorretroDebugActivity = this.activity;
        DorretroRepository dorretroRepository = dorretroDebugActivity.dorretroRepository;
        // A repository that was never injected raises an error for the named property instead of a
        // plain null pointer failure.
        if (dorretroRepository == null) {
            i6_2.P("dorretroRepository");
            throw null;
        }
        DorretroRepositoryHolder dorretroRepositoryHolder = DorretroRepository.repositoryHolder;
        // The debug screen closes only when the send succeeds; on failure it stays open so the
        // reset can be tried again.
        if (dorretroRepository.sendMessage("SqResetSV,1,256", 0, true)) {
            b0_2.M(dorretroDebugActivity, "Reset verzonden");
            dorretroDebugActivity.finish();
        } else {
            b0_2.M(dorretroDebugActivity, "Fout bij verzenden reset");
        }
        return l_2.a;
    }
}
