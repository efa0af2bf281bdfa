/*
 * Immutable holder of a single string value, extending CloseUtils.
 */
package com.renravik.drivers.util;

import base.CloseUtils;

public final class TextHolder extends CloseUtils {

    public final String value;

    public TextHolder(final String value) {
        super();

        this.value = value;
    }
}
