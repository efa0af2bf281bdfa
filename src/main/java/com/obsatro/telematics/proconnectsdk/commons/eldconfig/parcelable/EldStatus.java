package com.obsatro.telematics.proconnectsdk.commons.eldconfig.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Configured status of the ELD.
 */
public final class EldStatus extends VersionableParcel {

    /**
     * Possible states of the ELD.
     */
    public enum EldState {
        /**
         * The ELD state is not known.
         */
        UNKNOWN,

        /**
         * The ELD is disabled.
         */
        DISABLED,

        /**
         * The ELD is enabled.
         */
        ENABLED
    }

    /**
     * The current state of the ELD advanced function
     */
    public EldState eldState;

    /**
     * Rebuilds the status from the single int written by writeToParcel.
     */
    private EldStatus(final ParcelTool inputTool) {
        super(inputTool.version);
        // The int is used directly as an index into values(), so the declaration order of EldState
        // is part of the wire format. New states may only be appended. An index outside the enum
        // throws ArrayIndexOutOfBoundsException.
        eldState = EldState.values()[inputTool.readInt(Version.V_1_4)];
    }

    public static final Parcelable.Creator<EldStatus> CREATOR = new Parcelable.Creator<EldStatus>() {
        @Override
        public EldStatus createFromParcel(final Parcel inputParcel) {
            return new EldStatus(wrap(inputParcel));
        }

        @Override
        public EldStatus[] newArray(final int size) {
            return new EldStatus[size];
        }
    };

    /**
     * Create a new instance of {@link EldStatus}.
     *
     * @param version The highest {@link Version} of the associated connector that this parcelable is able to read or write. If this
     *                parcelable is meant to be written to a Parcel (and later be read from another Parcel) then the version may not exceed
     *                the lowest version implemented in the various parts of the bigger system.
     */
    public EldStatus(final Version version) {
        super(version);
    }


    @Override
    public void writeToParcel(final ParcelTool outputTool) {
        // Writes the ordinal; a null eldState throws NullPointerException here.
        outputTool.writeInt(Version.V_1_4, eldState.ordinal());
    }

    @Override
    public String toString() {
        return "EldStatus (EldState = '" + eldState.toString() + "')";
    }
}
