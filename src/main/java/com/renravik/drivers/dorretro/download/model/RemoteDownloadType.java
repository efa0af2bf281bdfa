/*
 * Names the two kinds of remote download by a one-letter code, and parses such a code back through
 * the Companion singleton without regard to letter case.
 */
package com.renravik.drivers.dorretro.download.model;


import kotlin.enums.EnumEntries;

import kotlin.text.StringsKt;

import kotlin.enums.EnumEntriesKt;

public enum RemoteDownloadType {
    MASS("M"),
    CARD("C"),
    ;

    public static final class Companion {
        /**
         * Scans the entries in order using Kotlin's equals with ignoreCase set to true, so both
         * "m" and "M" give MASS. Null, empty or any other string finds nothing and throws
         * IllegalArgumentException with the raw input in the message.
         */
        public RemoteDownloadType parse(final String value) {
            final var found = RemoteDownloadType.getEntries().stream()
                    .filter((it) -> StringsKt.equals(it.getValue(), value, true))
                    .findFirst()
                    .orElse(null);

            if (found == null) {
                throw new IllegalArgumentException("RemoteDownloadType " + value + " is unknown");
            }

            return found;
        }

        private Companion() {
        }

    }

    public static EnumEntries<RemoteDownloadType> getEntries() {
        return $ENTRIES;
    }

    public String getValue() {
        return value;
    }

    RemoteDownloadType(String value) {
        this.value = value;
    }

    private final String value;

    private static final EnumEntries<RemoteDownloadType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();

}
