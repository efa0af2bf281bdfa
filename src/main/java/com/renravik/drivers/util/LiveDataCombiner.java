/*
 * Recomputes a MediatorLiveData from the values of two source LiveData through a two-argument
 * combiner. Each call to invoke ignores its argument and reads both sources' current values, so
 * the result is the same whichever source triggered it. The result is passed to the target's j
 * method, and invoke returns Unit.
 */
package com.renravik.drivers.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import core.Unit;
import functions.Function1;
import functions.Function2;
import runtime.Lambda;

public final class LiveDataCombiner extends Lambda implements Function1 {
    public final int kind;
    public final LiveData firstSource;
    public final MediatorLiveData target;
    public final LiveData secondSource;
    public final Function2 combiner;

    /**
     * The target comes first and the two sources third and fourth. kind is stored, but both of its
     * branches behave the same.
     */
    public LiveDataCombiner(MediatorLiveData mediatorLiveData, Function2 function2, MediatorLiveData mediatorLiveData2, MediatorLiveData mediatorLiveData3, int i) {
        super(1);
        this.kind = i;
        this.target = mediatorLiveData;
        this.combiner = function2;
        this.firstSource = mediatorLiveData2;
        this.secondSource = mediatorLiveData3;
    }

    // Pushes the combination of both sources' current values into the target
    public final void update(Object object) {
        int i = this.kind;
        MutableLiveData mutableLiveData = this.target;
        Function2 function2 = this.combiner;
        LiveData tMutableLiveData = this.secondSource;
        LiveData liveData = this.firstSource;
        switch (i) {
            case 0:
                // A source that has no value yet contributes null, so the combiner must accept
                // null for either argument.
                mutableLiveData.j(function2.invoke(liveData.getValue(), tMutableLiveData.getValue()));
                return;
            default:
                mutableLiveData.j(function2.invoke(liveData.getValue(), tMutableLiveData.getValue()));
                return;
        }
    }

    @Override
    public final Object invoke(Object object) {
        Unit values = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                update(object);
                return values;
            default:
                update(object);
                return values;
        }
    }
}
