/*
 * Cancellation token that never reports a cancellation request. A listener passed to it is only
 * null-checked; it is neither stored nor attached. The call returns the token of a fresh
 * CancellationTokenSource that nothing here keeps.
 */
package com.renravik.drivers.util;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnTokenCanceledListener;

import kotlin.jvm.internal.Intrinsics;

public final class NonCancellableToken extends CancellationToken {
    @Override
    public final CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
        Intrinsics.checkNotNullParameter(onTokenCanceledListener, "p0");
        CancellationToken token = new CancellationTokenSource().getToken();
        Intrinsics.checkNotNullExpressionValue(token, "getToken(...)");
        return token;
    }

    @Override
    public final boolean isCancellationRequested() {
        return false;
    }
}
