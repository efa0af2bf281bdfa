/*
 * Success callback that passes the task result unchanged to a Kotlin function. kind decides only
 * whether the callback is null-checked first: kinds 0 to 4 check it and any other value does not.
 * The callback runs at most once per success.
 */
package app.activation;

import com.renravik.drivers.activity.RequestPermissionsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class ResultDispatchListener implements OnSuccessListener {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public ResultDispatchListener(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                int stateNone = ActivationBaseFragment.STATE_NONE;
                // A null callback throws NullPointerException naming "$tmp0" before invoke.
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 1:
                int baseState = ActivationBaseFragment.STATE_NONE;
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 2:
                int defaultValue = RequestPermissionsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            default:
                // Without the check, a null callback fails here at invoke instead, with a plain
                // NullPointerException.
                this.callback.invoke(obj);
                return;
        }
    }
}
