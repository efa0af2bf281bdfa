package app.activation;

import com.renravik.drivers.activity.RequestPermissionsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import sa.i6_2;

/**
 * Passes a task result to the callback unchanged; the kinds differ only in which screen registered
 * them.
 */
public final class ResultDispatchListener implements OnSuccessListener {
    public final int kind;
    public final gj.l_2 callback;

    public ResultDispatchListener(int kind, gj.l_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                int stateNone = ActivationBaseFragment.STATE_NONE;
                // Guards the callback against null; the default kind calls it without this check.
                i6_2.i(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 1:
                int baseState = ActivationBaseFragment.STATE_NONE;
                i6_2.i(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 2:
                int defaultValue = RequestPermissionsActivity.DEFAULT_VALUE;
                i6_2.i(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 3:
                i6_2.i(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            case 4:
                i6_2.i(this.callback, "$tmp0");
                this.callback.invoke(obj);
                return;
            default:
                // A null callback here fails with a NullPointerException at the call.
                this.callback.invoke(obj);
                return;
        }
    }
}
