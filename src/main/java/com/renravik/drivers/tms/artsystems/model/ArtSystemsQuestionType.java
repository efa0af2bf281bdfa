/*
 * Four question kinds. entries is built once from values(), and getEntries returns it in
 * declaration order.
 */
package com.renravik.drivers.tms.artsystems.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArtSystemsQuestionType {

    NORMAL,
    ATTACHMENT,
    ATTACHMENT_PDF,
    PACKAGING;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
