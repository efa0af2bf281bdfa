/*
 * Holds one name/version pair, CLIENT_TELEMETRY at version 1, and a one-element array of it.
 */
package com.google.android.gms.internal.base;

import app.dialog.NameVersionPair;

public final class zaf {
    public static final NameVersionPair zaa = new NameVersionPair(1L, "CLIENT_TELEMETRY");
    public static final NameVersionPair[] zab = {zaa};
}
