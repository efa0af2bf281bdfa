/*
 * Mutable, parcelable snapshot of a connection's state and a timestamp, with the state drawn from
 * a fixed set of values. Both fields are written and read under V_1_4, and the writer and reader
 * must keep the same order and the same version for each field.
 */
package com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class ConnectionStatus extends VersionableParcel {

    public enum ConnectionState {
        UNKNOWN,
        CONNECTED,
        DISCONNECTED,
        LOCAL_OUTDATED,
        REMOTE_OUTDATED
    }

    public ConnectionState connectionState;
    public long connectionTimestamp;

    /**
     * Leaves connectionState null and connectionTimestamp 0. connectionState must be set before
     * toString or writeToParcel is called, since both call methods on it.
     */
    public ConnectionStatus(Version version) {
        super(version);
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ConnectionStatus (")
                .append("ConnectionState = '")
                .append(this.connectionState.toString())
                .append("', ")
                .append("connectionTimestamp = '")
                .append(this.connectionTimestamp)
                .append("')");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // The state goes out as its ordinal, so the ConnectionState constants must keep their
        // order on both ends; for example, DISCONNECTED is 2.
        parcel.writeInt(Version.V_1_4, connectionState.ordinal());
        parcel.writeLong(Version.V_1_4, connectionTimestamp);
    }

    // If you are changing the constructor/ writeToParcel then you should change the Version in both the
    // method.
    private ConnectionStatus(ParcelTool parcel) {
        super(parcel.version);

        // An ordinal of 5 or more has no matching constant and throws
        // ArrayIndexOutOfBoundsException.
        connectionState = ConnectionState.values()[parcel.readInt(Version.V_1_4)];
        connectionTimestamp = parcel.readLong(Version.V_1_4);
    }

    public static final Creator<ConnectionStatus> CREATOR = new Creator<ConnectionStatus>() {
        @Override
        public ConnectionStatus createFromParcel(final Parcel source) {
            return new ConnectionStatus(VersionableParcel.wrap(source));
        }

        @Override
        public ConnectionStatus[] newArray(final int size) {
            return new ConnectionStatus[size];
        }
    };
}
