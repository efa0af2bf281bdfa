/*
 * Shows the toast_login_incorrect_password toast with duration 0, the short duration, for a
 * LoginFragment. invoke builds a fresh instance bound to the same fragment through create and runs
 * invokeSuspend, which passes its result to m6_2.b0 before showing the toast.
 */
package app.ui;

import android.widget.Toast;

import com.renravik.drivers.fragment.LoginFragment;

import nl.filogic.drivers.R;

import sa.m6_2;

public final class IncorrectPasswordToast extends aj.i_2 implements gj.p_2
{
	public final LoginFragment fragment;

	public IncorrectPasswordToast(LoginFragment fragment, yi.e_2 completion)
	{
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final yi.e_2 create(Object value, yi.e_2 completion) {
		return new IncorrectPasswordToast(this.fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((IncorrectPasswordToast) this.create(scope, (yi.e_2) completion)).invokeSuspend(vi.l_2.a);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		m6_2.b0(result);

		Toast.makeText(this.fragment.d0(), R.string.toast_login_incorrect_password, 0).show();

		return vi.l_2.a;
	}
}
