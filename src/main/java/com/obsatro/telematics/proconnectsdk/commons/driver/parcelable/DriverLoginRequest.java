/*
 * Carries a driver id and password for a login across a Parcel. Callers build it with the checked
 * public constructor. The receiving side rebuilds it through CREATOR, which wraps the Parcel in a
 * ParcelTool and reads both fields under the same version tag used for writing. toString shows
 * whether the password was null but never its text.
 */
package com.obsatro.telematics.proconnectsdk.commons.driver.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class DriverLoginRequest extends VersionableParcel {

    public static final Parcelable.Creator<DriverLoginRequest> CREATOR = new Parcelable.Creator<DriverLoginRequest>() {
        @Override
        public DriverLoginRequest createFromParcel(final Parcel in) {
            return new DriverLoginRequest(wrap(in));
        }

        @Override
        public DriverLoginRequest[] newArray(final int size) {
            return new DriverLoginRequest[size];
        }
    };
    public final long driverId;
    public final String driverPassword;

    @Override
    public String toString() {
        // the password is masked so it cannot leak into logs
        return "DriverLoginRequest (" +
                "driverId = '" + driverId + "', " +
                "driverPassword = '" + (driverPassword == null ? null : "***") + "')";
    }

    @Override
    public void writeToParcel(ParcelTool tool) {
        // The id goes first and the password second; the private constructor reads them in the
        // same order.
        tool.writeLong(Version.V_1_2, driverId);
        tool.writeString(Version.V_1_2, driverPassword);
    }

    /**
     * With a ParcelTool. Used internally to read input streams.
     *
     * @param tool the ParcelTool used for initialization.
     */
    private DriverLoginRequest(final ParcelTool tool) {
        // Unlike the public constructor, this path runs no AssertTool checks, so the fields hold
        // whatever the Parcel contained.
        super(tool.version);
        driverId = tool.readLong(Version.V_1_2);
        driverPassword = tool.readString(Version.V_1_2);
    }

    public DriverLoginRequest(long driverId, String driverPassword) {
        // AssertTool rejects an id of zero or below and a null password; the assignments use the
        // values it returns.
        this.driverId = AssertTool.greaterThanZero(driverId);
        this.driverPassword = AssertTool.notNull(driverPassword);
    }

}
