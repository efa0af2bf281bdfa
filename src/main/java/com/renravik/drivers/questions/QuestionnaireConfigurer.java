/*
 * Function objects that take a QuestionnaireBuilder as their receiver argument. The shared DEFAULT
 * and ALTERNATE instances differ only in variant. invoke casts its argument, throws on null and
 * returns Unit; an argument that is not a builder throws ClassCastException.
 */
package com.renravik.drivers.questions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

/// Configuration blocks for [QuestionnaireBuilder] that leave every setting at its default;
/// both variants only check their receiver.
public final class QuestionnaireConfigurer extends Lambda implements Function1 {
    public static final QuestionnaireConfigurer DEFAULT = new QuestionnaireConfigurer(0);

    public static final QuestionnaireConfigurer ALTERNATE = new QuestionnaireConfigurer(1);

    public final int variant;

    public QuestionnaireConfigurer(int variant) {
        super(1);
        this.variant = variant;
    }

    @Override
    public Object invoke(Object p1) {
        var unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                QuestionnaireBuilder other = (QuestionnaireBuilder) p1;

                Intrinsics.checkNotNullParameter(other, "$this$questionnaireFor");
                return unit;
            }
            default: {
                QuestionnaireBuilder other = (QuestionnaireBuilder) p1;
                // The nested switch runs the same null check for every variant, so both paths
                // behave the same.
                switch (this.variant) {
                    case 0:
                        Intrinsics.checkNotNullParameter(other, "$this$questionnaireFor");
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(other, "$this$questionnaireFor");
                }
                return unit;
            }
        }
    }
}
