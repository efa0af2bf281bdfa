package com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * ProConnect On Board Diagnostics data structure
 */
public final class OnBoardDiagnosticsData extends VersionableParcel {

    /**
     * Fuel Consumption Data
     */
    public FuelConsumption fuelConsumption;

    /**
     * Engine speed in rpm
     */
    public int engineSpeedInRpm;


    /**
     * Reads the nested FuelConsumption first, then the engine speed, mirroring writeToParcel.
     */
    private OnBoardDiagnosticsData(final ParcelTool inputTool) {
        super(inputTool.version);
        // The cast assumes the nested parcelable is a FuelConsumption; any other type throws
        // ClassCastException.
        fuelConsumption = (FuelConsumption) inputTool.readParcelable(Version.V_1_4);
        engineSpeedInRpm = inputTool.readInt(Version.V_1_4);
    }

    public static final Parcelable.Creator<OnBoardDiagnosticsData> CREATOR = new Parcelable.Creator<OnBoardDiagnosticsData>() {
        @Override
        public OnBoardDiagnosticsData createFromParcel(final Parcel inputParcel) {
            return new OnBoardDiagnosticsData(wrap(inputParcel));
        }

        @Override
        public OnBoardDiagnosticsData[] newArray(final int size) {
            return new OnBoardDiagnosticsData[size];
        }
    };

    /**
     * Create a new instance of {@link OnBoardDiagnosticsData}.
     *
     * @param version The highest {@link Version} of the associated connector that this parcelable is able to read or write. If this
     *                parcelable is meant to be written to a Parcel (and later be read from another Parcel) then the version may not exceed
     *                the lowest version implemented in the various parts of the bigger system.
     */
    public OnBoardDiagnosticsData(final Version version) {
        super(version);
    }


    @Override
    public void writeToParcel(final ParcelTool outputTool) {
        // The nested parcelable is written through the same tool, so it follows the same
        // versioning as the outer object.
        outputTool.writeParcelable(Version.V_1_4, fuelConsumption);
        outputTool.writeInt(Version.V_1_4, engineSpeedInRpm);
    }

    @Override
    public String toString() {
        // fuelConsumption may be null on an instance that has no fuel data; it is then
        // printed as "null".
        return "OnBoardDiagnosticsData "
                + "(Engine Speed (rpm) = '"+ engineSpeedInRpm
                +  "', " +String.valueOf(fuelConsumption)+")";
    }
}
