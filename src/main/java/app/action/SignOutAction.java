/*
 * Signs the current user out of Firebase Authentication and returns Unit at once, without using
 * the context passed to execute.
 */
package app.action;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SignOutAction extends Action {
    public SignOutAction(String str) {
        super(str);
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        FirebaseAuth.getInstance().signOut();
        return Unit.INSTANCE;
    }
}
