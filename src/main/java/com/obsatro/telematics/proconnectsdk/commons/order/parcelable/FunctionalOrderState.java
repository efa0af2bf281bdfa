/*
 * Only the writer's ordinal crosses the binder, so each constant must keep its position: inserting
 * one before DEPARTED would make a peer read a DEPARTED order as a different state. UNKNOWN sits
 * last and serves as the fallback when reading, so a value such as 7 from a peer that knows more
 * states becomes UNKNOWN.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.EnumTool;

/**
 * The functional (activity) state of an order. Sent across the binder as its ordinal; an ordinal this side does not know
 * reads as UNKNOWN.
 */
public enum FunctionalOrderState implements Parcelable {
    NOT_STARTED,
    STARTED,
    ARRIVED,
    WORK_STARTED,
    WORK_FINISHED,
    DEPARTED,
    UNKNOWN;

    public static final Creator<FunctionalOrderState> CREATOR = new Creator<FunctionalOrderState>() {
        @Override
        public FunctionalOrderState createFromParcel(Parcel source) {
            // Reads exactly one int, the counterpart of writeToParcel; the UNKNOWN default covers
            // numbers this side has no constant for.
            return EnumTool.fromOrdinal(source.readInt(), UNKNOWN);
        }

        @Override
        public FunctionalOrderState[] newArray(int size) {
            return new FunctionalOrderState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ARRIVED, for example, goes out as 2.
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
