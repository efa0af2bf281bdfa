package app.ui;

import com.renravik.drivers.activity.DialogClickListener;
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;
import com.renravik.drivers.model.Employee;

import app.receivers.AlertDialogBuilder;

import app.activation.DialogClickDispatcher;

import app.context.Continuation2;

import fragments.BaseFragment;

import nl.filogic.drivers.R;

import sa.m6_2;

/**
 * Offers retry or continue after a restore failed with an I/O error; the employee is kept so that
 * retry can be re-run for them.
 */
public final class RestoreErrorDialogCoroutine extends aj.i_2 implements gj.p_2 {
    public final LoginRestoreAppStateFragment fragment;
    public final Employee employee;

    public RestoreErrorDialogCoroutine(LoginRestoreAppStateFragment loginRestoreAppStateFragment, Employee employee, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = loginRestoreAppStateFragment;
        this.employee = employee;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        return new RestoreErrorDialogCoroutine(this.fragment, this.employee, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreErrorDialogCoroutine) create((qj.a0_2) scope, (Continuation2) completion)).invokeSuspend(vi.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
        m6_2.b0(result);
        BaseFragment baseFragment = this.fragment;
        // requireActivity throws if the fragment has been detached before this runs.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(baseFragment.requireActivity());
        alertDialogBuilder.setTitle(R.string.dialog_restore_state_io_exception_title);
        alertDialogBuilder.setMessage(R.string.dialog_restore_state_io_exception_message);
        // Try again: handler variant 9 gets the fragment and the employee it needs for the repeat
        // restore.
        alertDialogBuilder.setPositiveButton(R.string.dialog_restore_state_button_try_again, new DialogClickListener(9, baseFragment, this.employee));
        // Continue anyway: dispatcher variant 11 moves on without restored state.
        alertDialogBuilder.setNegativeButton(R.string.dialog_restore_state_button_continue_anayway, new DialogClickDispatcher(baseFragment, 11));
        alertDialogBuilder.create().show();
        return vi.l_2.a;
    }
}
