/*
 * On the wire AUTO_NAVIGATE is 0, AUTO_ACCEPT is 1 and UNKNOWN is 2, so new flags must be added
 * without shifting these numbers. A peer sending 3 for a flag this side lacks is read as UNKNOWN
 * instead of failing.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * What the device does by itself for an order. Sent across the binder as its ordinal; an ordinal this side does not know
 * reads as UNKNOWN.
 */
public enum OrderAutomationFlag implements Parcelable {
    AUTO_NAVIGATE,
    AUTO_ACCEPT,
    UNKNOWN;

    public static final Creator<OrderAutomationFlag> CREATOR = new Creator<OrderAutomationFlag>() {
        @Override
        public OrderAutomationFlag createFromParcel(Parcel source) {
            // Reads exactly one int, the counterpart of writeToParcel; the UNKNOWN default absorbs
            // numbers this side does not know.
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public OrderAutomationFlag[] newArray(int size) {
            return new OrderAutomationFlag[size];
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
