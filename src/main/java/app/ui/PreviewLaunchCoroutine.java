/*
 * Coroutine body that logs the step and builds an Intent for PreviewActivity carrying the driver
 * number and the client id read from preferences. It hands that Intent to the login fragment's o0,
 * then calls finish on the object fragment.d0() returns.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.renravik.drivers.activity.PreviewActivity;
import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;

import sa.m6_2;

public final class PreviewLaunchCoroutine extends aj.i_2 implements gj.p_2 {
	public final LoginFragment fragment;
	public final String driverNumber;
	public final Context context;

	public PreviewLaunchCoroutine(LoginFragment fragment, String driverNumber, Context context, yi.e_2 completion) {
		super(2, completion);
		this.fragment = fragment;
		this.driverNumber = driverNumber;
		this.context = context;
	}

	@Override
	public final yi.e_2 create(Object value, yi.e_2 completion) {
		// The copy carries the same driver number and context; the incoming value is not stored.
		String driverNumber = this.driverNumber;
		Context context = this.context;
		return new PreviewLaunchCoroutine(this.fragment, driverNumber, context, completion);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		PreviewLaunchCoroutine coroutine = (PreviewLaunchCoroutine) this.create((qj.a0_2) scope, (yi.e_2) completion);
		vi.l_2 unit = vi.l_2.a;
		coroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
		m6_2.b0(result);
		AppLogger.info("LOGIN_ACTIVITY", "launching preview activity");
		LoginFragment fragment = this.fragment;
		// fragment.d0() is both the Intent's context and, once the Intent has gone to o0, the
		// object that is finished, so the hand-off must come first.
		Intent intent = new Intent(fragment.d0(), PreviewActivity.class);
		intent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", this.driverNumber);
		intent.putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(this.context));
		fragment.o0(intent);
		fragment.d0().finish();
		return vi.l_2.a;
	}
}
