/*
 * Contract for barcode-matched items: completion and manual-add flags, a foreign id and barcodes,
 * plus a static getBarcode body in DefaultImpls.
 */
package com.renravik.drivers.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface Scannable {
    boolean isCompleted();

    boolean isAddedManually();

    String getForeignId();

    List<String> getBarcodes();

    String getBarcode();

    final class DefaultImpls {
        // Default barcode: taken from the scannable's list of barcodes
        public static String getBarcode(Scannable scannable) {
            // firstOrNull returns null for an empty list.
            return (String) CollectionsKt.firstOrNull(scannable.getBarcodes());
        }
    }
}
