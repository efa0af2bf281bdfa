/*
 * Catalogue of detail categories, each holding a request text, a filter that picks matching bus
 * messages, resource ids for description and unit arrays, an optional request interval, a flag for
 * multiple responses and a transformer that turns a matched message into value strings. Every
 * constant is built through the masked constructor, which fills defaults for chosen arguments and
 * then delegates to the private constructor. The getters expose these fixed values unchanged.
 */
package com.renravik.drivers.model;

import kotlin.enums.EnumEntries;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntriesKt;


import nl.filogic.drivers.R;

public enum DorretroMessageDetailCategory {
    /**
     * The mask 226 sets bits 2, 32, 64 and 128. The request message becomes title + ",1",
     * the interval null, multiple responses false and the transformer DefaultValueTransformer.
     */
    FMS1("FMS1", null, Fms1Filter.INSTANCE, R.array.fms1_desc, R.array.fms1_units, null, false, null, 226, null),
    /**
     * FMS2 to FMS4 reuse the FMS1 mask, so each gets its own title plus ",1" as request text, for
     * example "FMS2,1".
     */
    FMS2("FMS2", null, Fms2Filter.INSTANCE, R.array.fms2_desc, R.array.fms2_units, null, false, null, 226, null),
    FMS3("FMS3", null, Fms3Filter.INSTANCE, R.array.fms3_desc, R.array.fms3_units, null, false, null, 226, null),
    FMS4("FMS4", null, Fms4Filter.INSTANCE, R.array.fms4_desc, R.array.fms4_units, null, false, null, 226, null),
    /**
     * Mask 82 sets bits 2, 16 and 64, so the request becomes "FMS8,1", units null and multiple
     * responses false; bits 32 and 128 are clear, so the 1000L interval and Fms8ValueTransformer
     * are kept.
     */
    FMS8("FMS8", null, Fms8Filter.INSTANCE, R.array.fms8_desc, null, 1000L, false, Fms8ValueTransformer.INSTANCE, 82, null),
    /**
     * Mask 240 sets bits 16, 32, 64 and 128, so the given request text is kept, units and interval
     * become null and the transformer becomes DefaultValueTransformer; the same holds for the five
     * constants through SQ_DIAG.
     */
    EXTENDED_VERSION("Extended Version", "$ExtendedVersion,1", ExtendedVersionFilter.INSTANCE, Integer.valueOf(R.array.extendedversion_desc), null, null, false, null, 240, null),
    BT_VERSION("BT Version", "SqBTVersion,1", BtVersionFilter.INSTANCE, Integer.valueOf(R.array.btversion_desc), null, null, false, null, 240, null),
    TACHO_K("TachoK", "TachoK,1", TachoKFilter.INSTANCE, Integer.valueOf(R.array.tachok_desc), null, null, false, null, 240, null),
    PORT_DIAG("Port Diag", "$PortDiag,1", PortDiagFilter.INSTANCE, Integer.valueOf(R.array.portdiag_desc), null, null, false, null, 240, null),
    SQ_DIAG("Sq Diag", "SqDiag1,1", SqDiagFilter.INSTANCE, Integer.valueOf(R.array.sqdiag_desc), null, null, false, null, 240, null),
    /**
     * Mask 56 sets bits 8, 16 and 32, so descriptions, units and interval become null; bits 64 and
     * 128 are clear, so multiple responses stay true and IdsValueTransformer is kept.
     */
    IDS("IDS", "$IDS,1", IdsFilter.INSTANCE, null, null, null, true, IdsValueTransformer.INSTANCE, 56, null);
    
    /**
     * Kotlin EnumEntries list of all constants in declaration order, built once in the static
     * block.
     */
    private static final EnumEntries entries;
    private final Integer descriptions;
    private final Function1 filter;
    private final boolean multipleResponseMessages;
    private final String requestMessage;
    private final Long requestInterval;
    private final String title;
    private final Integer units;
    private final Function1 valueTransformer;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    private DorretroMessageDetailCategory(String title, String requestMessage, Function1 filter, Integer descriptions, Integer units, Long requestInterval, boolean multipleResponseMessages, Function1 valueTransformer) {
        this.title = title;
        this.requestMessage = requestMessage;
        this.filter = filter;
        this.descriptions = descriptions;
        this.units = units;
        this.requestInterval = requestInterval;
        this.multipleResponseMessages = multipleResponseMessages;
        this.valueTransformer = valueTransformer;
    }

    // Each bit set in mask replaces the matching argument with its default value
    DorretroMessageDetailCategory(String title, String requestMessage, Function1 filter, Integer descriptions, Integer units, Long requestInterval, boolean multipleResponseMessages, Function1 valueTransformer, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 4 are never tested, so title and filter always pass through; bit 2 is the
        // only one that derives a value from another argument, the title.
        this(title, (mask & 2) != 0 ? title + ",1" : requestMessage, filter, (mask & 8) != 0 ? null : descriptions, (mask & 16) != 0 ? null : units, (mask & 32) != 0 ? null : requestInterval, (mask & 64) != 0 ? false : multipleResponseMessages, (mask & 128) != 0 ? DefaultValueTransformer.INSTANCE : valueTransformer);
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final Integer getDescriptions() {
        return this.descriptions;
    }

    public final Function1 getFilter() {
        return this.filter;
    }

    public final boolean getMultipleResponseMessages() {
        return this.multipleResponseMessages;
    }

    public final Long getRequestInterval() {
        return this.requestInterval;
    }

    public final String getRequestMessage() {
        return this.requestMessage;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getUnits() {
        return this.units;
    }

    public final Function1 getValueTransformer() {
        return this.valueTransformer;
    }
}
