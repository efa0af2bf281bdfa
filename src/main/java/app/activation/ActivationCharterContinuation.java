/*
 * Holds the suspended state of ActivationCharterFragment.activateCharter: a label plus fields for
 * values kept across a suspension, such as the token and the company name. When resumed,
 * invokeSuspend stores the result and calls activateCharter again with this object.
 */
package app.activation;

import com.renravik.drivers.activation.fragment.ActivationCharterFragment;

public final class ActivationCharterContinuation extends aj.c_2 {
    public final ActivationCharterFragment fragment;
    public int label;
    public Object resultValue;
    public Object fragmentState;
    public Object tokenValue;
    public String companyNameValue;
    public String stringValue;

    public ActivationCharterContinuation(ActivationCharterFragment activationCharterFragment, yi.e_2 continuation) {
        super(continuation);
        this.fragment = activationCharterFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // OR-ing in Integer.MIN_VALUE sets the top bit of label and keeps the lower bits, so the
        // state number stored there is still there when activateCharter is entered again.
        this.label |= Integer.MIN_VALUE;
        return ActivationCharterFragment.activateCharter(this.fragment, null, null, this);
    }
}
