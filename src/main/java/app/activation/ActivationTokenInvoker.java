/*
 * Success callback, run as a one-argument Kotlin function, that receives the FCM token, logs it
 * and continues ActivationBaseFragment.connectAppToId with the connection arguments captured at
 * construction. A null token is replaced by "NOT SUPPORTED", the same fallback
 * ActivationTokenFailureListener uses.
 */
package app.activation;

import com.renravik.drivers.util.AppLog;

public final class ActivationTokenInvoker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ActivationBaseFragment fragment;
    public final int companyId;
    public final Integer appId;
    public final int step;
    public final String companyName;
    public final boolean flag;
    public final boolean retry;
    public final String token;
    public final boolean resetFlag;

    public ActivationTokenInvoker(ActivationBaseFragment activationBaseFragment, String token, int companyId, Integer appId, int step, String companyName, boolean flag, boolean retry) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.fragment = activationBaseFragment;
        this.token = token;
        this.companyId = companyId;
        this.appId = appId;
        this.step = step;
        this.companyName = companyName;
        this.flag = flag;
        this.retry = retry;
        // Always false, matching ActivationTokenFailureListener, so both outcomes pass the same
        // eighth argument.
        this.resetFlag = false;
    }

    @Override
    public final Object invoke(Object obj) {
        String fcmToken = (String) obj;
        AppLog.debugWithData("ActivationActivity", "received FCM token", fcmToken);
        // The argument order must match ActivationTokenFailureListener's connectAppToId call. Only
        // the final token argument differs between the two.
        this.fragment.connectAppToId(this.token, this.companyId, this.appId, this.step, this.companyName, this.flag, this.retry, this.resetFlag, fcmToken != null ? fcmToken : "NOT SUPPORTED");
        return kotlin.Unit.INSTANCE;
    }
}
