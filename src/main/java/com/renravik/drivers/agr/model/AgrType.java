/*
 * Plain constants; only NETHERLANDS is tested, to skip the Belgian odometer counting.
 */
package com.renravik.drivers.agr.model;

/** The AGR rules a session follows: the Dutch procedure, the Belgian one, or both. */
public enum AgrType {
    NETHERLANDS,
    BELGIUM,
    BOTH
}
