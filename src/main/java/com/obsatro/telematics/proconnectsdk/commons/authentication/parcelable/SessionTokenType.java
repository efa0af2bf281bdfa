/*
 * DCS is the only constant and has ordinal 0; adding one in front of it would change the number a
 * peer reads.
 */
package com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable;

/**
 * The kind of session token asked for. It crosses the binder as its ordinal, so constants are
 * only ever added at the end.
 */
public enum SessionTokenType {
    DCS
}
