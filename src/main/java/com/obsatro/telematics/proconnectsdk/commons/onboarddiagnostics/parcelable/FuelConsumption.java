package com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * FuelConsumption data structure
 */
public final class FuelConsumption extends VersionableParcel {

    /**
     * Carried over the parcel by ordinal, so new levels may only be appended after EXCESSIVE.
     */
    public enum FuelConsumptionLevel {
        /**
         * Fuel consumption level is not known.
         */
        UNKNOWN,

        /**
         * Fuel consumption is in the range of normal.
         */
        NORMAL,

        /**
         * Fuel consumption is _lower_ than normal.
         */
        REDUCED,

        /**
         * Fuel consumption is elevated.
         */
        ELEVATED,

        /**
         * Fuel consumption is excessive.
         */
        EXCESSIVE
    }

    /**
     * Fuel consumption of the last second in Microlitre per second units.
     */
    public long fuelMicroLitrePerSec;

    /**
     * Average fuel economy in Ml per 100km units.
     */
    public long fuelMlPer100Km;

    /**
     * Reference fuel consumption in Ml per 100km units used with the fuelMlPer100Km value.
     */
    public long avgFuelReferenceMlPer100km;

    /**
     * Fuel consumption level: normal, reduced, elevated, or excessive.
     */
    public FuelConsumptionLevel fuelConsumptionLevel;

    /**
     * The three longs and then the level are read in the same order writeToParcel writes them.
     */
    private FuelConsumption(final ParcelTool inputTool) {
        super(inputTool.version);
        // Units differ between fields: microlitres per second for this one, and millilitres per
        // 100 km for the next two. For example, 2000 here is 0.002 L/s.
        fuelMicroLitrePerSec = inputTool.readLong(Version.V_1_4);
        fuelMlPer100Km = inputTool.readLong(Version.V_1_4);
        avgFuelReferenceMlPer100km = inputTool.readLong(Version.V_1_4);
        // Indexes values() with the received int; a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        fuelConsumptionLevel = FuelConsumptionLevel.values()[inputTool.readInt(Version.V_1_4)];
    }

    public static final Parcelable.Creator<FuelConsumption> CREATOR = new Parcelable.Creator<FuelConsumption>() {
        @Override
        public FuelConsumption createFromParcel(final Parcel inputParcel) {
            return new FuelConsumption(wrap(inputParcel));
        }

        @Override
        public FuelConsumption[] newArray(final int size) {
            return new FuelConsumption[size];
        }
    };

    /**
     * Create a new instance of {@link FuelConsumption}.
     *
     * @param version The highest {@link Version} of the associated connector that this parcelable is able to read or write. If this
     *                parcelable is meant to be written to a Parcel (and later be read from another Parcel) then the version may not exceed
     *                the lowest version implemented in the various parts of the bigger system.
     */
    public FuelConsumption(final Version version) {
        super(version);
    }


    @Override
    public void writeToParcel( final ParcelTool outputTool){
        outputTool.writeLong(Version.V_1_4, fuelMicroLitrePerSec);
        outputTool.writeLong(Version.V_1_4, fuelMlPer100Km);
        outputTool.writeLong(Version.V_1_4, avgFuelReferenceMlPer100km);
        // A null fuelConsumptionLevel throws NullPointerException here.
        outputTool.writeInt(Version.V_1_4, fuelConsumptionLevel.ordinal());
    }

    @Override
    public String toString() {
        // A level that was never set is printed as "null".
        return "FuelConsumption (FuelMicroLitrePerSec = '" + fuelMicroLitrePerSec + "', FuelMlPer100Km = '" + fuelMlPer100Km + "', " +
                "AvgFuelReferenceMlPer100Km = '" + avgFuelReferenceMlPer100km + "', FuelConsumptionLevel = '" +
                fuelConsumptionLevel + "')";
    }
}
