package com.renravik.drivers.tms.artsystems.model;

import app.enums.EnumEntries;
import app.utils.CloseUtils;

/**
 * Question kinds; entries gives their fixed list in declared order.
 */
public enum ArtSystemsQuestionType {

    NORMAL,
    ATTACHMENT,
    ATTACHMENT_PDF,
    PACKAGING;

    private static final EnumEntries entries = CloseUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
