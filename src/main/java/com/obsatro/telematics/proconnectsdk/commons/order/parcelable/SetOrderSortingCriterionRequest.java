/*
 * Request parcel holding one OrderSortingCriterion. It is either built locally with the current
 * version or rebuilt from a parcel with the sender's version. The criterion field belongs to
 * version 1.3 and later: writeToParcel and the private reading constructor both gate it on V_1_3
 * through ParcelTool, so the field is only exchanged when the parcel's version is eligible for
 * 1.3.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Asks the services component to sort the order list by the given criterion.
 */
public final class SetOrderSortingCriterionRequest extends VersionableParcel {

    public final OrderSortingCriterion sortingCriterion;

    public SetOrderSortingCriterionRequest(OrderSortingCriterion sortingCriterion) {
        // Stamped with this client's newest version, so the criterion is always written by objects
        // built here.
        super(Version.CURRENT);
        this.sortingCriterion = sortingCriterion;
    }

    public static final Parcelable.Creator<SetOrderSortingCriterionRequest> CREATOR = new Parcelable.Creator<SetOrderSortingCriterionRequest>() {
        @Override
        public SetOrderSortingCriterionRequest createFromParcel(Parcel source) {
            // wrap takes the version header first, so the private constructor starts at the first
            // field and knows the sender's version.
            return new SetOrderSortingCriterionRequest(VersionableParcel.wrap(source));
        }

        @Override
        public SetOrderSortingCriterionRequest[] newArray(int size) {
            return new SetOrderSortingCriterionRequest[size];
        }
    };

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // The V_1_3 gate here must match the one in the reading constructor; otherwise writer and
        // reader would disagree about whether the field is present.
        parcel.writeParcelable(Version.V_1_3, sortingCriterion);
    }

    private SetOrderSortingCriterionRequest(ParcelTool parcel) {
        // Keeps the sender's version, so writing this object again uses the field set it arrived
        // with.
        super(parcel.version);
        sortingCriterion = parcel.readParcelable(Version.V_1_3);
    }

    @Override
    public String toString() {
        return "SetOrderSortingCriterionRequest (sorting criterion = '" + sortingCriterion + "')";
    }
}
