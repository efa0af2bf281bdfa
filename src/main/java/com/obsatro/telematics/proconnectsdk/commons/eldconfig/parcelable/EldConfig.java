package com.obsatro.telematics.proconnectsdk.commons.eldconfig.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * ELD Configuration data structure
 */
public final class EldConfig extends VersionableParcel {


    /**
     * The Provisioning Organization id used for ELD configuration.
     */
    public String organizationId;

    /**
     * The Provisioning Organization key used for ELD configuration.
     */
    public String provisioningKey;

    /**
     * The DOT host used for ELD configuration.
     */
    public String host;

    /**
     * The DOT port used for ELD configuration.
     */
    public int port;

    /**
     * The ELD Provider used for ELD configuration.
     */
    public String eldProvider;

    /**
     * The Registration ID used for ELD configuration.
     */
    public String eldRegistrationId;

    /**
     * The ELD Identifier used for ELD configuration.
     */
    public String eldIdentifier;

    /**
     * Rebuilds an instance from a parcel, reading the fields in exactly the order writeToParcel
     * writes them. Reordering, adding or removing a field on one side without the other shifts
     * every later value.
     */
    private EldConfig(final ParcelTool inputTool) {
        super(inputTool.version);
        // Each read is tagged with V_1_4, the version that introduced the field; the tool is
        // handed the version the data was written with.
        organizationId = inputTool.readString(Version.V_1_4);
        provisioningKey = inputTool.readString(Version.V_1_4);
        host = inputTool.readString(Version.V_1_4);
        // The port is carried as a plain int, with no range check on either side.
        port = inputTool.readInt(Version.V_1_4);
        eldProvider = inputTool.readString(Version.V_1_4);
        eldRegistrationId = inputTool.readString(Version.V_1_4);
        eldIdentifier = inputTool.readString(Version.V_1_4);
    }

    /**
     * Android finds this creator by the field name CREATOR, so the name and the static modifier
     * must stay.
     */
    public static final Parcelable.Creator<EldConfig> CREATOR = new Parcelable.Creator<EldConfig>() {
        @Override
        public EldConfig createFromParcel(final Parcel inputParcel) {
            // wrap turns the raw Parcel into a ParcelTool that carries the sender's version.
            return new EldConfig(wrap(inputParcel));
        }

        @Override
        public EldConfig[] newArray(final int size) {
            return new EldConfig[size];
        }
    };

    /**
     * Create a new instance of {@link EldConfig}.
     *
     * @param version The highest {@link Version} of the associated connector that this parcelable is able to read or write. If this
     *                parcelable is meant to be written to a Parcel (and later be read from another Parcel) then the version may not exceed
     *                the lowest version implemented in the various parts of the bigger system.
     */
    public EldConfig(final Version version) {
        super(version);
    }


    @Override
    public void writeToParcel(final ParcelTool outputTool) {
        // The write order here defines the wire layout that the parcel constructor reads back.
        outputTool.writeString(Version.V_1_4, organizationId);
        outputTool.writeString(Version.V_1_4, provisioningKey);
        outputTool.writeString(Version.V_1_4, host);
        outputTool.writeInt(Version.V_1_4, port);
        outputTool.writeString(Version.V_1_4, eldProvider);
        outputTool.writeString(Version.V_1_4, eldRegistrationId);
        outputTool.writeString(Version.V_1_4, eldIdentifier);
    }

    @Override
    public String toString() {
        // The provisioning key is masked so it never ends up in logs; the other fields are printed
        // as they are.
        return "EldConfig (organizationId = '" + organizationId + "', provisioningKey = '<hidden>', host = '" + host + "', port = '"
                + port + "', eldProvider = '" + eldProvider + "', eldRegistrationId = '" + eldRegistrationId + "', eldIdentifier = '"
                + eldIdentifier + "')";
    }
}
