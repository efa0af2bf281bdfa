/*
 * Coroutine body that leaves the login restore screen for the failure destination when restoring
 * app state went wrong. The fragment's navigation arguments (driver number, driver, co-driver,
 * vehicle, trailer) are copied into the new directions along with the error text. The failure
 * screen therefore receives the same login context.
 */
package app.ui;

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoginRestoreStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginRestoreAppStateFragment fragment;
    public final String errorMessage;

    public LoginRestoreStateCoroutine(LoginRestoreAppStateFragment fragment, String errorMessage, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoginRestoreStateCoroutine(this.fragment, this.errorMessage, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs its body once; the body's
        // return value is dropped and Unit is returned regardless.
        LoginRestoreStateCoroutine coroutine = (LoginRestoreStateCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, before any navigation happens.
        ResultKt.throwOnFailure(result);
        NavController navController = NavHostFragment.findNavController(this.fragment);
        String driverNumber = this.fragment.getArgs().getDriverNumber();
        Employee driver = this.fragment.getArgs().getDriver();
        Employee coDriver = this.fragment.getArgs().getCoDriver();
        Vehicle vehicle = this.fragment.getArgs().getVehicle();
        Trailer trailer = this.fragment.getArgs().getTrailer();
        String message = this.errorMessage;
        // A null error text becomes "unknown exception", so the failure screen never gets a null
        // message.
        if(message == null) {
            message = "unknown exception";
        }

        navController.navigate(new RestoreStateFailureDirections(driverNumber, driver, coDriver, vehicle, trailer, message));
        return Unit.INSTANCE;
    }
}
