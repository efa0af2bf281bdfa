/*
 * Parcelable snapshot of one order, carried across process boundaries. It holds the id and number,
 * descriptive text, destination, a series of optional lifecycle timestamps, the type and state,
 * the allowed functional states and automation flags, and contact details. The private ParcelTool
 * constructor and writeToParcel together define the wire layout. Each field must be read in
 * exactly the order, and with exactly the Version argument, used to write it; inserting or moving
 * one line on either side shifts every later field. Enum sets travel as typed lists and are
 * rebuilt into EnumSets on read.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.DateTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.GeoPosition;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public final class Order extends VersionableParcel
{
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>()
    {
        @Override
        public Order createFromParcel(Parcel parcel)
        {
            return new Order(wrap(parcel));
        }

        @Override
        public Order[] newArray(int size)
        {
            return new Order[size];
        }
    };

    public long id;
    public String number;
    public String description;
    public String destinationDescription;
    public GeoPosition destinationPosition;
    public Long receivedTime;
    public Long lastModificationTime;
    public Long startedTime;
    public Long arrivedTime;
    public Long workStartedTime;
    public Long departedTime;
    public Long completedTime;
    public Long workCompletedTime;
    public boolean allowReject;
    public boolean notified;
    public Long plannedArrival;
    public OrderType type;
    public OrderState orderState;
    /**
     * Both sets start empty rather than null, so code that builds an Order with the public
     * constructor can add to them directly.
     */
    public EnumSet<FunctionalOrderState> allowedFunctionalOrderStates = EnumSet.noneOf(FunctionalOrderState.class);
    public EnumSet<OrderAutomationFlag> orderAutomationFlags = EnumSet.noneOf(OrderAutomationFlag.class);
    public boolean read;
    public String contactName;
    public String contactTel;

    /**
     * Extracts EnumSet for specified class from provided Parcelable.
     *
     * @param src   Parcel The parcelable to be extracted from
     * @param creator   Creator The Creator needed for the provided parcelableClass
     * @param enumClass   EnumClass EnumSet must be of the EnumClass
     * @return The new EnumSet of ParcelableEnum
     */
    private <T extends Enum<T>> EnumSet<T> extractEnumSet(Version supportedVersion, ParcelTool src, Parcelable.Creator<T> creator, Class<T> enumClass){
        // readTypedList rebuilds each element through the enum's Parcelable creator.
        List<T> list = src.readTypedList(supportedVersion, creator);
        // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not an
        // EnumSet, hence the explicit noneOf branch. A null or empty list gives an empty set, and
        // duplicates collapse: for example, the list [X, Y, X] becomes the set {X, Y}.
        return (list == null || list.size() == 0) ? EnumSet.noneOf(enumClass) : EnumSet.copyOf(list);
    }

    private Order(ParcelTool src)
    {
        // The version comes from the wrapped parcel, so a received Order reports the version it
        // was written with.
        super(src.version);
        // id, number and notified are read under Version.from(1, -1), while every later field uses
        // V_1_0. writeToParcel uses the same pairing, which must be preserved.
        this.id = src.readLong(Version.from(1, -1));
        this.number = src.readString(Version.from(1, -1));
        this.notified = src.readBoolean(Version.from(1, -1));
        this.description = src.readString(Version.V_1_0);
        // readOptional can yield null, which is why the timestamp fields that follow are boxed
        // Long.
        this.destinationDescription = src.readOptional(Version.V_1_0);
        this.destinationPosition = src.readOptional(Version.V_1_0);
        this.receivedTime = src.readOptional(Version.V_1_0);
        this.lastModificationTime = src.readOptional(Version.V_1_0);
        this.startedTime = src.readOptional(Version.V_1_0);
        this.arrivedTime = src.readOptional(Version.V_1_0);
        this.workStartedTime = src.readOptional(Version.V_1_0);
        this.departedTime = src.readOptional(Version.V_1_0);
        this.completedTime = src.readOptional(Version.V_1_0);
        this.workCompletedTime = src.readOptional(Version.V_1_0);
        this.allowReject = src.readBoolean(Version.V_1_0);
        this.plannedArrival = src.readOptional(Version.V_1_0);
        this.type = src.readParcelable(Version.V_1_0);

        // Technical and functional state travel as two separate parcelables and are joined into
        // one OrderState here. writeToParcel splits them again, technical first.
        TechnicalOrderState technicalOrderState = src.readParcelable(Version.V_1_0);
        FunctionalOrderState functionalOrderState = src.readParcelable(Version.V_1_0);
        this.orderState = new OrderState(technicalOrderState, functionalOrderState);
        // Allowed functional states come before automation flags on the wire, matching the order
        // of the two writeTypedList calls.
        this.allowedFunctionalOrderStates = this.extractEnumSet(Version.V_1_0, src, FunctionalOrderState.CREATOR, FunctionalOrderState.class);
        this.orderAutomationFlags = this.extractEnumSet(Version.V_1_0, src, OrderAutomationFlag.CREATOR, OrderAutomationFlag.class);
        this.read = src.readBoolean(Version.V_1_0);
        this.contactName = src.readOptional(Version.V_1_0);
        this.contactTel = src.readOptional(Version.V_1_0);
    }

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        dest.writeLong(Version.from(1, -1), this.id);
        dest.writeString(Version.from(1, -1), this.number);
        dest.writeBoolean(Version.from(1, -1), this.notified);
        dest.writeString(Version.V_1_0, this.description);
        dest.writeOptional(Version.V_1_0, this.destinationDescription);
        dest.writeOptional(Version.V_1_0, this.destinationPosition);
        dest.writeOptional(Version.V_1_0, this.receivedTime);
        dest.writeOptional(Version.V_1_0, this.lastModificationTime);
        dest.writeOptional(Version.V_1_0, this.startedTime);
        dest.writeOptional(Version.V_1_0, this.arrivedTime);
        dest.writeOptional(Version.V_1_0, this.workStartedTime);
        dest.writeOptional(Version.V_1_0, this.departedTime);
        dest.writeOptional(Version.V_1_0, this.completedTime);
        dest.writeOptional(Version.V_1_0, this.workCompletedTime);
        dest.writeBoolean(Version.V_1_0, this.allowReject);
        dest.writeOptional(Version.V_1_0, this.plannedArrival);
        dest.writeParcelable(Version.V_1_0, this.type);
        dest.writeParcelable(Version.V_1_0, this.orderState.technicalOrderState);
        dest.writeParcelable(Version.V_1_0, this.orderState.functionalOrderState);
        // The EnumSet is copied into an array and wrapped as a List for writeTypedList. EnumSet
        // iteration follows enum ordinal order, so the list is written in that order.
        dest.writeTypedList(Version.V_1_0, Arrays.asList(this.allowedFunctionalOrderStates.toArray(new FunctionalOrderState[this.allowedFunctionalOrderStates.size()])));
        dest.writeTypedList(Version.V_1_0, Arrays.asList(this.orderAutomationFlags.toArray(new OrderAutomationFlag[this.orderAutomationFlags.size()])));
        dest.writeBoolean(Version.V_1_0, this.read);
        dest.writeOptional(Version.V_1_0, this.contactName);
        dest.writeOptional(Version.V_1_0, this.contactTel);
    }

    /**
     * Creates an Order for the given version. orderState and the object fields stay null until the
     * caller assigns them, and writeToParcel and toString both read orderState.
     */
    public Order(Version version){
        super(version);
    }

    @Override
    public String toString()
    {
        // Timestamps are rendered through DateTool.nullSafeMapToReadableDate, so null times can be
        // printed. The two state values are taken from orderState.
        return "Order ("
                + "id = '" + id
                + "', number = '" + number
                + "', description = '" + description
                + "', destinationDescription = '" + destinationDescription
                + "', destinationPosition = '" + destinationPosition
                + "', receivedTime = '" + DateTool.nullSafeMapToReadableDate(receivedTime)
                + "', lastModificationTime = '" + DateTool.nullSafeMapToReadableDate(lastModificationTime)
                + "', startedTime = '" + DateTool.nullSafeMapToReadableDate(startedTime)
                + "', arrivedTime = '" + DateTool.nullSafeMapToReadableDate(arrivedTime)
                + "', workStartedTime = '" + DateTool.nullSafeMapToReadableDate(workStartedTime)
                + "', departedTime = '" + DateTool.nullSafeMapToReadableDate(departedTime)
                + "', completedTime = '" + DateTool.nullSafeMapToReadableDate(completedTime)
                + "', allowReject = '" + allowReject
                + "', notified = '" + notified
                + "', plannedArrival = '" + DateTool.nullSafeMapToReadableDate(plannedArrival)
                + "', type = '" + type
                + "', functionalOrderState = '" + orderState.functionalOrderState
                + "', technicalOrderState = '" + orderState.technicalOrderState
                + "', allowedFunctionalOrderStates = '" + allowedFunctionalOrderStates
                + "', orderAutomationFlags = '" + orderAutomationFlags
                + "',isRead = '" + read
                + "', contactName = '" + contactName
                + "', contactTel = '" + contactTel
                + "')";
    }
}
