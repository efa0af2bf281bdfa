/*
 * Coroutine body that turns the login fragment's login button back on when it runs.
 */
package app.ui;

import com.renravik.drivers.fragment.LoginFragment;

import sa.m6_2;

public final class LoginEnableCoroutine extends aj.i_2 implements gj.p_2 {
	public final LoginFragment fragment;

	public LoginEnableCoroutine(LoginFragment fragment, yi.e_2 completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final yi.e_2 create(Object value, yi.e_2 completion) {
		// The incoming value is not stored, since the body needs only the fragment.
		return new LoginEnableCoroutine(this.fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		// Builds a fresh copy and runs its body at once, returning vi.l_2.a regardless of the
		// body's result.
		LoginEnableCoroutine coroutine = (LoginEnableCoroutine) this.create((qj.a0_2) scope, (yi.e_2) completion);
		vi.l_2 unit = vi.l_2.a;
		coroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
		m6_2.b0(result);
		this.fragment.getBinding().loginButton.setEnabled(true);
		return vi.l_2.a;
	}
}
