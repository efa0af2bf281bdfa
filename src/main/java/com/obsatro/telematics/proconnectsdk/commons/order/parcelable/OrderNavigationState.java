/*
 * On the wire NOT_NAVIGATING is 0, NAVIGATING is 1, ARRIVED is 2 and UNKNOWN is 3. Because only
 * the number travels, reordering the constants would change what a peer reads. A number this side
 * has no constant for is read as UNKNOWN.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * Whether the navigation app is guiding to an order's destination. Sent across the binder as its ordinal; an ordinal this side does not know
 * reads as UNKNOWN.
 */
public enum OrderNavigationState implements Parcelable {
    NOT_NAVIGATING,
    NAVIGATING,
    ARRIVED,
    UNKNOWN;

    public static final Creator<OrderNavigationState> CREATOR = new Creator<OrderNavigationState>() {
        @Override
        public OrderNavigationState createFromParcel(Parcel source) {
            // Reads exactly one int, the counterpart of writeToParcel, with UNKNOWN as the
            // fallback for unknown numbers.
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public OrderNavigationState[] newArray(int size) {
            return new OrderNavigationState[size];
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
