/*
 * Holds one name/version pair, moduleinstall at version 7, and a one-element array of it.
 */
package com.google.android.gms.internal.base;

import app.dialog.NameVersionPair;

public final class zav {
    public static final NameVersionPair zaa = new NameVersionPair(7L, "moduleinstall");
    public static final NameVersionPair[] zab = {zaa};
}
