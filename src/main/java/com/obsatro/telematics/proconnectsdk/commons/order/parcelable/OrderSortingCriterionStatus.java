package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * This parcelable provides information about the sorting criterion currently in effect for orders.
 *
 * <p>Versionable {@link VersionableParcel} is available since V1_3
 */
public final class OrderSortingCriterionStatus extends VersionableParcel {

    /**
     * The sorting criterion in effect.
     */
    public final OrderSortingCriterion sortingCriterion;

    /**
     * Creates the sorting criterion status.
     *
     * @param version the version of the object.
     * @param sortingCriterion   the sorting criterion.
     */
    public OrderSortingCriterionStatus(Version version, OrderSortingCriterion sortingCriterion) {

        // The given version is kept by the base class and used when this object is written to a
        // parcel.
        super(version);
        this.sortingCriterion = sortingCriterion;
    }

    public static final Creator<OrderSortingCriterionStatus> CREATOR = new Creator<OrderSortingCriterionStatus>() {
        @Override
        public OrderSortingCriterionStatus createFromParcel(Parcel source) {
            return new OrderSortingCriterionStatus(VersionableParcel.wrap(source));
        }

        @Override
        public OrderSortingCriterionStatus[] newArray(int size) {
            return new OrderSortingCriterionStatus[size];
        }
    };

    @Override
    public String toString() {
        return "OrderSortingCriterionStatus (" +
                "sorting criterion = '" + sortingCriterion + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // The criterion is written as a nested parcelable under the V_1_3 tag, and reading in the
        // private constructor must use the same tag.
        parcel.writeParcelable(Version.V_1_3, sortingCriterion);
    }

    /**
     * Reads the single field written by writeToParcel, using the same version tag.
     */
    private OrderSortingCriterionStatus(ParcelTool parcel) {
        super(parcel.version);
        sortingCriterion = parcel.readParcelable(Version.V_1_3);
    }
}
