/*
 * On the wire SERVICE is 0, PICKUP is 1, DELIVERY is 2 and UNKNOWN is 3. Only that number crosses
 * the binder, so constants keep their places, and anything outside this range is read as UNKNOWN.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * The kind of an order. Sent across the binder as its ordinal; an ordinal this side does not know
 * reads as UNKNOWN.
 */
public enum OrderType implements Parcelable {
    SERVICE,
    PICKUP,
    DELIVERY,
    UNKNOWN;

    public static final Creator<OrderType> CREATOR = new Creator<OrderType>() {
        @Override
        public OrderType createFromParcel(Parcel source) {
            // Reads exactly one int, the counterpart of writeToParcel.
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public OrderType[] newArray(int size) {
            return new OrderType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position in the declaration is the whole encoding.
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
