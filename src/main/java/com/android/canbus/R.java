package com.android.canbus;

public final class R {
    private R() {
    }
}
