/*
 * Gives each technical order state a single int on the wire, its ordinal, so sender and receiver
 * agree only while both declare the constants in this same order.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * The technical (delivery) state of an order on the device. Sent across the binder as its ordinal; an ordinal this side does not know
 * reads as UNKNOWN.
 */
public enum TechnicalOrderState implements Parcelable {
    /**
     * Ordinals follow declaration order, with NEW as 0; inserting a constant before READ would
     * make a peer's READ, sent as 2, arrive as the new constant.
     */
    NEW,
    RECEIVED,
    READ,
    ACCEPTED,
    REJECTED,
    CANCELLED,
    FINISHED,
    UNKNOWN;

    public static final Creator<TechnicalOrderState> CREATOR = new Creator<TechnicalOrderState>() {
        @Override
        public TechnicalOrderState createFromParcel(Parcel source) {
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public TechnicalOrderState[] newArray(int size) {
            return new TechnicalOrderState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
