package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * This parcelable provides information about which kinds of order sorting are available.
 *
 * <p>Versionable {@link VersionableParcel} is available since V1_5
 */
public final class OrderSortingConfig extends VersionableParcel {

    /**
     * True, if predefined sorting is available.
     */
    public boolean predefinedSortingEnabled;

    /**
     * True, if manual sorting is available.
     */
    public boolean manualSortingEnabled;

    /**
     * Creates the sorting configuration.
     *
     * @param version                  the version of the object.
     * @param predefinedSortingEnabled true if predefined sorting is enabled, false otherwise.
     * @param manualSortingEnabled     true if manual sorting is enabled, false otherwise
     */
    public OrderSortingConfig(Version version, boolean predefinedSortingEnabled, boolean manualSortingEnabled) {

        // The version passed here is kept by the base class and governs which fields are written
        // to a parcel.
        super(version);
        this.predefinedSortingEnabled = predefinedSortingEnabled;
        this.manualSortingEnabled = manualSortingEnabled;
    }

    /**
     * Rebuilds the object through the private ParcelTool constructor, which reads the fields back
     * in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<OrderSortingConfig> CREATOR = new Parcelable.Creator<OrderSortingConfig>() {
        @Override
        public OrderSortingConfig createFromParcel(Parcel source) {
            return new OrderSortingConfig(VersionableParcel.wrap(source));
        }

        @Override
        public OrderSortingConfig[] newArray(int size) {
            return new OrderSortingConfig[size];
        }
    };

    @Override
    public String toString() {
        return "OrderSortingConfig (" +
                "predefinedSortingEnabled = '" + predefinedSortingEnabled + "', " +
                "manualSortingEnabled = '" + manualSortingEnabled + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // Both flags are tagged V_1_5, and their order here must match the read order in the
        // private constructor.
        parcel.writeBoolean(Version.V_1_5, predefinedSortingEnabled);
        parcel.writeBoolean(Version.V_1_5, manualSortingEnabled);
    }

    /**
     * Fields are read in the same order they are written; reordering either side shifts every
     * following value.
     */
    private OrderSortingConfig(ParcelTool parcel) {
        super(parcel.version);
        predefinedSortingEnabled = parcel.readBoolean(Version.V_1_5);
        manualSortingEnabled = parcel.readBoolean(Version.V_1_5);
    }
}
