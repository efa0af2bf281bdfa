/*
 * Carries one feature whose configuration is requested across an Android Parcel through the
 * versioned ParcelTool. writeToParcel sends the feature as its enum ordinal, and CREATOR rebuilds
 * it through the private constructor, so both ends must share the same Feature declaration order.
 */
package com.obsatro.telematics.proconnectsdk.commons.feature.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * A single feature configuration request.
 *
 * This is a read-only data class.
 */
public final class FeatureConfigurationRequest extends VersionableParcel {

    /**
     * The feature whose configuration is requested.
     */
    public final Feature feature;

    /**
     * Creates a new request to read the configuration of a given feature.
     */
    public FeatureConfigurationRequest(final Feature feature) {
        this.feature = AssertTool.notNull(feature);
    }

    private FeatureConfigurationRequest(final ParcelTool inputTool) {
        super(inputTool.version);
        // The ordinal indexes Feature.values() directly, so a value outside 0 to values().length -
        // 1 throws ArrayIndexOutOfBoundsException.
        feature = Feature.values()[inputTool.readInt(Version.V_1_0)];
    }

    public static final Parcelable.Creator<FeatureConfigurationRequest> CREATOR = new Parcelable.Creator<FeatureConfigurationRequest>() {
        @Override
        public FeatureConfigurationRequest createFromParcel(final Parcel inputParcel) {
            // The private constructor must read fields in the same order and with the same version
            // tags that writeToParcel used.
            return new FeatureConfigurationRequest(wrap(inputParcel));
        }

        @Override
        public FeatureConfigurationRequest[] newArray(final int size) {
            return new FeatureConfigurationRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool outputTool) {
        // This sends the ordinal, not Feature.id: WORKING_TIME has id 0 but goes out as 1, because
        // UNKNOWN is declared first.
        outputTool.writeInt(Version.V_1_0, feature.ordinal());
    }

    @Override
    public String toString() {
        return "FeatureConfigurationRequest (feature = '" + feature + "')";
    }
}
