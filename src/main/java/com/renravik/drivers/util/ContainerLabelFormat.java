/*
 * Two container label templates with placeholders for line code, number and check digit: DEFAULT
 * separates them with spaces, and WITHOUT_SPACE joins them.
 */
package com.renravik.drivers.util;

/**
 * Container label format
 */
public enum ContainerLabelFormat {
    DEFAULT(String.format("%s %s %s", "{{containerLineCode}}", "{{containerNumber}}", "{{checkDigit}}")),
    WITHOUT_SPACE(String.format("%s%s%s", "{{containerLineCode}}", "{{containerNumber}}", "{{checkDigit}}")),;

    public final String template;

    ContainerLabelFormat(final String template) {
        this.template = template;
    }
}
