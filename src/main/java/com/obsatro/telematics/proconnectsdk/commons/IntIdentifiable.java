/*
 * Exposes a fixed numeric id, so lookups do not depend on declaration order.
 */
package com.obsatro.telematics.proconnectsdk.commons;

/**
 * An enum constant with a numeric id that stays stable across versions (see EnumTool.fromId).
 */
public interface IntIdentifiable {

    int getId();
}
