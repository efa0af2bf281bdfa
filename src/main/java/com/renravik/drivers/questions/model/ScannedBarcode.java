/*
 * Value object for one barcode, holding its text, how it was entered and when. Gson reads and
 * writes it through the serialized names "value", "source" and "scannedAt". Equality looks only at
 * the text, so a hash set keeps one entry per distinct barcode whatever its source.
 */
package com.renravik.drivers.questions.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTimeZone;

import org.joda.time.DateTime;

public class ScannedBarcode {
    @SerializedName("value")
    private String value;
    @SerializedName("source")
    private BarcodeSource source;
    @SerializedName("scannedAt")
    private DateTime scannedAt;

    public ScannedBarcode(String value, BarcodeSource source) {
        this.value = value;
        this.source = source;
        // The timestamp is taken at construction in the device's default zone; an instance that
        // Gson builds from JSON takes scannedAt from the JSON instead.
        this.scannedAt = DateTime.now(DateTimeZone.getDefault());
    }

    public enum BarcodeSource{
        MANUAL("manual"),
        CAMERA("camera"),
        UNKNOWN("unknown");

        private final String value;

        BarcodeSource(String v){
            this.value=v;
        }

        /**
         * Matching is case-sensitive, so "camera" gives CAMERA while "Camera" or any other text
         * gives UNKNOWN; a null argument throws, because switching on a null String throws
         * NullPointerException.
         */
        public static BarcodeSource parse(String source) {
            switch (source) {
                case "manual":
                    return MANUAL;
                case "camera":
                    return CAMERA;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Returns the same lowercase text that parse accepts, so parse(s.toString()) gives back s
         * for every constant.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Only value is compared, so the same code scanned by camera and typed by hand counts as a
     * duplicate.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScannedBarcode that = (ScannedBarcode) o;
        return Objects.equals(value, that.value);
    }

    public DateTime getScannedAt() {
        return scannedAt;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    public BarcodeSource getSource() {
        return source;
    }

    public String getValue() {
        return value;
    }

    public void setSource(@NonNull BarcodeSource source) {
        this.source = source;
    }

    /**
     * hashCode depends on value, so change it only on instances that are not held in a hash-based
     * set.
     */
    public void setValue(@NonNull String value) {
        this.value = value;
    }


}
