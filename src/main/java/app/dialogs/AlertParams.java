/*
 * Immutable value object describing an alert: a required title, optional text and callback for the
 * positive, neutral and negative buttons, and an optional input type. The positive callback takes
 * a String, while the neutral and negative callbacks take nothing. equals, hashCode and toString
 * all cover the same eight fields. Two instances built from the same title, texts, callbacks and
 * input type therefore compare equal and hash alike.
 */
package app.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AlertParams {
    public final String title;
    public final String positiveButtonText;
    public final Function1<String, Unit> positiveButtonListener;
    public final String neutralButtonText;
    public final Function0<Unit> neutralButtonListener;
    public final String negativeButtonText;
    public final Function0<Unit> negativeButtonListener;
    /**
     * Boxed so that null can mean no input type was given; equals treats null as its own value and
     * hashCode counts it as 0.
     */
    public final Integer inputType;

    public AlertParams(String title, String positiveButtonText, Function1<String, Unit> positiveButtonListener, String neutralButtonText, Function0<Unit> neutralButtonListener, String negativeButtonText, Function0<Unit> negativeButtonListener, Integer inputType) {
        this.title = title;
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonListener = positiveButtonListener;
        this.neutralButtonText = neutralButtonText;
        this.neutralButtonListener = neutralButtonListener;
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonListener = negativeButtonListener;
        this.inputType = inputType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlertParams)) {
            return false;
        }
        AlertParams alertParams = (AlertParams) obj;
        // Intrinsics.areEqual is null-safe, so two nulls match and a null never matches a
        // non-null; the callbacks compare through their own equals.
        return Intrinsics.areEqual(this.title, alertParams.title) && Intrinsics.areEqual(this.positiveButtonText, alertParams.positiveButtonText) && Intrinsics.areEqual(this.positiveButtonListener, alertParams.positiveButtonListener) && Intrinsics.areEqual(this.neutralButtonText, alertParams.neutralButtonText) && Intrinsics.areEqual(this.neutralButtonListener, alertParams.neutralButtonListener) && Intrinsics.areEqual(this.negativeButtonText, alertParams.negativeButtonText) && Intrinsics.areEqual(this.negativeButtonListener, alertParams.negativeButtonListener) && Intrinsics.areEqual(this.inputType, alertParams.inputType);
    }

    @Override
    public final int hashCode() {
        int inputTypeHash = 0;
        // title is dereferenced without a null check, so hashCode throws NullPointerException when
        // it is null; every other field counts as 0 when null.
        int hashCode = this.title.hashCode() * 31;
        String positiveText = this.positiveButtonText;
        // Each step adds the next field and multiplies by 31, giving
        // ((((((t*31+p)*31+pl)*31+n)*31+nl)*31+g)*31+gl)*31+i with int wrap-around. With a title
        // hashing to 1 and every other field null, the result is 31^7 = 27512614111, which wraps
        // to 1742810335.
        int hashCode2 = (hashCode + (positiveText == null ? 0 : positiveText.hashCode())) * 31;
        Function1<String, Unit> positiveListener = this.positiveButtonListener;
        int hashCode3 = (hashCode2 + (positiveListener == null ? 0 : positiveListener.hashCode())) * 31;
        String neutralText = this.neutralButtonText;
        int hashCode4 = (hashCode3 + (neutralText == null ? 0 : neutralText.hashCode())) * 31;
        Function0<Unit> neutralListener = this.neutralButtonListener;
        int hashCode5 = (hashCode4 + (neutralListener == null ? 0 : neutralListener.hashCode())) * 31;
        String negativeText = this.negativeButtonText;
        int hashCode6 = (hashCode5 + (negativeText == null ? 0 : negativeText.hashCode())) * 31;
        Function0<Unit> negativeListener = this.negativeButtonListener;
        int hashCode7 = (hashCode6 + (negativeListener == null ? 0 : negativeListener.hashCode())) * 31;
        Integer type = this.inputType;
        if (type != null) {
            inputTypeHash = type.hashCode();
        }
        return hashCode7 + inputTypeHash;
    }

    @Override
    public final String toString() {
        // The output is labelled Params, and the listener fields print under names ending in
        // ClickListener rather than their field names.
        return "Params(title=" + this.title + ", positiveButtonText=" + this.positiveButtonText + ", positiveButtonClickListener=" + this.positiveButtonListener + ", neutralButtonText=" + this.neutralButtonText + ", neutralButtonClickListener=" + this.neutralButtonListener + ", negativeButtonText=" + this.negativeButtonText + ", negativeButtonClickListener=" + this.negativeButtonListener + ", inputType=" + this.inputType + ")";
    }
}
