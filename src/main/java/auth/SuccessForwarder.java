/*
 * Passes the token from a successful task to the write callback. Kind 0 expects a TokenResult and
 * any other kind expects an AuthResult, so pairing a kind with the wrong result type throws
 * ClassCastException when the result arrives.
 */
package auth;

import com.google.android.gms.tasks.OnSuccessListener;

import md.WriteCallback;

import nc.TokenResult;

import qc.AuthResult;

public final class SuccessForwarder implements OnSuccessListener {

    public final int kind;
    public final WriteCallback callback;

    public SuccessForwarder(WriteCallback writeCallback, int kind) {
        this.kind = kind;
        this.callback = writeCallback;
    }

    @Override
    public final void onSuccess(Object object) {
        switch(this.kind) {
            case 0: {
                this.callback.deliverResult(((TokenResult)object).token);
                return;
            }
            default: {
                this.callback.deliverResult(((AuthResult)object).token);
            }
        }
    }
}
