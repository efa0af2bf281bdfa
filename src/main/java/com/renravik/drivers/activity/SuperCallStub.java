package com.renravik.drivers.activity;

// Stub for super calls with default arguments; always fails.
public abstract class SuperCallStub extends BaseActivity {
/**
 * The null getClass call throws NullPointerException first, so the UnsupportedOperationException
 * below is never reached.
 */
public static void throwUnsupportedSuperCall() {
        ((Object) null).getClass();
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "onPreStartShift");
    }
}
