/*
 * Allocates a new String array of length i for every id. Ids other than 0 read a static constant
 * first, which does not change the result. A negative length throws NegativeArraySizeException.
 */
package com.renravik.drivers.activity;

import app.ui.StopsListFragment;

import com.renravik.drivers.questions.QuestionnaireActivity;

import j$.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {

    public final int id;

    public StringArrayFactory(int id) {
        this.id = id;
    }

    @Override // j$.util.function.IntFunction
    public final Object apply(int i) {
        switch (this.id) {
            case 0:
                return new String[i];
            case 1:
                int initialIndex = StopsListFragment.INITIAL_INDEX;
                return new String[i];
            default:
                int requestCode = QuestionnaireActivity.REQUEST_CODE;
                return new String[i];
        }
    }
}
