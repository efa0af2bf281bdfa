/*
 * A one-argument function that returns the value() of an AnswerOption, with one shared INSTANCE
 * for reuse.
 */
package app.talberia.util;

import app.collections.Function1Base;

import functions.Function1;

import answers.AnswerOption;

public final class ValueGetter extends Function1Base implements Function1 {

    public static final ValueGetter INSTANCE = new ValueGetter(1);

    public ValueGetter(final int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(final Object o) {
        // An argument that is not an AnswerOption throws ClassCastException.
        return ((AnswerOption) o).value();
    }
}
