/*
 * Coroutine body that shows an error dialog after a failed app-state restore for one employee,
 * offering to retry or to carry on. Every instance that create builds copies the fragment and
 * employee, so a retry uses the same employee. It never suspends: it returns as soon as the dialog
 * is shown, and the buttons act later.
 */
package app.ui;

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;
import com.renravik.drivers.model.Employee;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import nl.filogic.drivers.R;

public final class RestoreErrorDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginRestoreAppStateFragment fragment;
    public final Employee employee;

    public RestoreErrorDialogCoroutine(LoginRestoreAppStateFragment loginRestoreAppStateFragment, Employee employee, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginRestoreAppStateFragment;
        this.employee = employee;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RestoreErrorDialogCoroutine(this.fragment, this.employee, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance for this completion, then runs its body with Unit as the resumed
        // value.
        return ((RestoreErrorDialogCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumed value is rethrown here, so no dialog appears.
        ResultKt.throwOnFailure(result);
        // Needs the fragment to be attached, since requireActivity throws IllegalStateException
        // otherwise.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.fragment.requireActivity());
        alertDialogBuilder.setTitle(R.string.dialog_restore_state_io_exception_title);
        alertDialogBuilder.setMessage(R.string.dialog_restore_state_io_exception_message);
        // Try again: the restore runs once more for the same employee, on the IO dispatcher inside
        // the fragment's lifecycle scope.
        alertDialogBuilder.setPositiveButton(R.string.dialog_restore_state_button_try_again, (dialog, which) -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> AppStateRestorerKt.appStateRestorer(this.fragment, this.employee, continuation)));
        // Continue anyway: the restore's outcome is handed on without restored state.
        alertDialogBuilder.setNegativeButton(R.string.dialog_restore_state_button_continue_anayway, (dialog, which) -> LoginRestoreAppStateFragment.onRestoreResult(this.fragment, false));
        // The dialog keeps the default cancel behaviour, so back or an outside tap closes it
        // without running either button's action.
        alertDialogBuilder.create().show();
        return Unit.INSTANCE;
    }
}
