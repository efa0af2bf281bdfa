/*
 * Lets an enum constant be matched by an array of ids instead of one.
 */
package com.obsatro.telematics.proconnectsdk.commons;

/**
 * An enum constant identified by several numeric ids together (see EnumTool.fromIds).
 */
public interface CompositeIntIdentifiable {

    int[] getIds();
}
