package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * Sorting criterion that determines the way orders are sorted.
 */
public enum OrderSortingCriterion implements Parcelable {

    /**
     * Orders are sorted based on their reception time in ascending order.
     */
    RECEPTION_TIME_ASCENDING,

    /**
     * Orders are sorted based on their reception time in descending order.
     */
    RECEPTION_TIME_DESCENDING,

    /**
     * Orders are sorted based on their execution date and time.
     */
    EXECUTION_DATE_AND_TIME,

    /**
     * Orders are sorted based on their Order number.
     */
    ORDER_NUMBER,

    /**
     * Sorting criterion not known in the current version; also used for unknown ordinals when reading from a parcel.
     */
    UNKNOWN,

    /**
     * Orders follow a predefined sequence.
     */
    PREDEFINED_SEQUENCE;

    /**
     * Reading goes by ordinal, so constants must only be appended at the end, never reordered or
     * inserted.
     */
    public static final Creator<OrderSortingCriterion> CREATOR = new Creator<OrderSortingCriterion>() {
        @Override
        public OrderSortingCriterion createFromParcel(Parcel source) {
            // Any ordinal this version does not know maps to UNKNOWN instead of failing.
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public OrderSortingCriterion[] newArray(int size) {
            return new OrderSortingCriterion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so the meaning of each value depends on declaration order.
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
