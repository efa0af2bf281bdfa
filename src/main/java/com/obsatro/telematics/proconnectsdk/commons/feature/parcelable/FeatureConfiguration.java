package com.obsatro.telematics.proconnectsdk.commons.feature.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * A single feature configuration.
 */
public final class FeatureConfiguration extends VersionableParcel {

    /**
     * The feature for which a configuration is present.
     */
    public final Feature feature;

    /**
     * Whether this feature is enabled ({@code true}), or not ({@code false}).
     */
    public final boolean enabled;

    /**
     * Create a new instance of {@link FeatureConfiguration}.
     *
     * @param version The highest {@link Version} of the associated connector that this parcelable is able to read or write. If this
     *                parcelable is meant to be written to a Parcel (and later be read from another Parcel) then the version may not exceed
     *                the lowest version implemented in the various parts of the bigger system.
     */
    public FeatureConfiguration(
            final Version version, final Feature feature, final boolean enabled) {
        super(version);
        this.feature = feature;
        this.enabled = enabled;
    }

    private FeatureConfiguration(final ParcelTool inputTool) {
        super(inputTool.version);
        // Decodes the ordinal, not Feature.id, through values(), so the Feature declaration order
        // is part of this wire format. An ordinal beyond the enum throws
        // ArrayIndexOutOfBoundsException rather than giving UNKNOWN.
        feature = Feature.values()[inputTool.readInt(Version.V_1_0)];
        // Must follow the feature read, matching the order in writeToParcel.
        enabled = inputTool.readBoolean(Version.V_1_0);
    }

    public static final Parcelable.Creator<FeatureConfiguration> CREATOR = new Parcelable.Creator<FeatureConfiguration>() {
        @Override
        public FeatureConfiguration createFromParcel(final Parcel inputParcel) {
            return new FeatureConfiguration(wrap(inputParcel));
        }

        @Override
        public FeatureConfiguration[] newArray(final int size) {
            return new FeatureConfiguration[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool outputTool) {
        // Writes the ordinal, not the id, so the reader must decode with values() and not
        // Feature.from.
        outputTool.writeInt(Version.V_1_0, feature.ordinal());
        outputTool.writeBoolean(Version.V_1_0, enabled);
    }

    @Override
    public String toString() {
        return "FeatureConfiguration (feature = '" + feature + "', enabled = '" + enabled + "')";
    }
}
