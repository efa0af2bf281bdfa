/*
 * Defines a parcelable value for one selectable activity or delivery code. It holds a numeric code
 * kept as a string, icon and description strings, colors, UI flags and a list of ActivityAction.
 * Instances come only from CodeBuilder, whose build() passes the builder to the constructor that
 * checks it, or from a Parcel. The static factories are preset builder chains. equals and hashCode
 * look only at the code string. The writeToParcel order must match the Code(Parcel) read order
 * field for field.
 */
package com.renravik.drivers.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.util.GlobalHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

public class Code implements Parcelable {

    /**
     * Numeric activity codes. CodeBuilder.code(int) stores them as decimal strings, and getCode()
     * parses them back to these numbers.
     */
    public final static int CODE_START = 1;
    public final static int CODE_LOAD = 20;
    public final static int CODE_UNLOAD = 21;
    public final static int CODE_WAIT_INSTRUCTIONS = 32;
    public final static int CODE_LOAD_UNLOAD = 33;
    public final static int CODE_ACCIDENT = 76;
    public final static int CODE_AGR_END_TRANSPORT = 991;
    public final static int CODE_AGR_SEND_VDM_NO_COMBINATION = 992;
    public final static int CODE_AGR_SEND_VDM_COMBINATION = 993;
    public final static int CODE_RITLIST = 998;
    public final static int CODE_DISCONNECT = 37;
    public final static int CODE_CONNECT = 60;
    public final static int CODE_STANDPLAATS = 85;
    public final static int CODE_EXPENSES = 58;
    public final static int CODE_CUSTOMER = 59;
    public final static int CODE_FUEL = 25;
    public static final int CODE_HOME = 26;
    public static final int CODE_SANITAIR = 22;
    public static final int CODE_BRIDGE = 27;
    public static final int CODE_TRAFFIC = 24;
    public static final int CODE_BREAK = 23;
    public static final int CODE_OVERLOAD = 29;
    public static final int CODE_POLICE = 28;
    public static final int CODE_UNLOAD_TIPPER = 42;
    public final static int CODE_CONNECT_DISCONNECT = 39;
    /**
     * Has the same value, 42, as CODE_UNLOAD_TIPPER, so the two cannot both be case labels in one
     * switch, and Codes built from either compare equal.
     */
    public static final int CODE_START_TRIP = 42;
    public static final int CODE_PERSONAL_STOP = 41;
    public static final int CODE_CHANGE_VEHICLE = 40;
    public static final int CODE_SWITCH_VEHICLE = 35;
    public static final int CODE_PUMP = 70;
    public static final int CODE_WAIT_UNEXPECTED = 61;
    public static final int CODE_WAIT_EXPECTED = 62;
    public static final int CODE_UNLOAD_BY_DRIVER = 44;
    public static final int CODE_PREPARE = 78;
    public static final int CODE_TRAIN = 79;
    public static final int CODE_RINSE = 66;
    public static final int CODE_BUILDUP = 67;
    public static final int CODE_FAILURE = 75;
    public static final int CODE_OTHER = 74;
    public final static int CODE_CUSTOMS = 82;
    public final static int CODE_SIGN_IN_CUSTOMER = 77;
    /**
     * Has the same value, 77, as CODE_SIGN_IN_CUSTOMER, so a switch can hold only one of them and
     * Codes built from either compare equal.
     */
    public static final int CODE_WEIGH = 77;
    public static final int CODE_BREAKDOWN = 68;
    public static final int CODE_CLEAN = 69;
    public static final int CODE_PAPER = 56;
    public static final int CODE_UNKNOW = 57;
    public static final int CODE_SLEEP = 65;
    public static final int CODE_FERRY = 64;
    public static final int CODE_GARAGE = 63;
    public static final int CODE_CHECK = 50;
    public final static int CODE_DOOR_CLOSED = 83;
    public final static int CODE_MAIL_NOT_SENT = 84;
    public final static int CODE_WORKSHOP = 87;
    public final static int CODE_CONTAINER_SET_UP = 71;
    public final static int CODE_CONTAINER_DROP_OFF = 72;
    public final static int CODE_MAINTENANCE = 73;
    public static final int CODE_IDLE = 81;
    public static final int CODE_IRRESPONSIBLE = 90;
    public static final int CODE_SPRINKLE = 89;
    public static final int CODE_DRIVE = 80;
    public static final int CODE_END = 91;
    /**
     * Has the same value, 81, as CODE_IDLE, so activityIdle produces a Code equal to one built
     * with this constant.
     */
    public static final int CODE_112 = 81;
    /**
     * Has the same value, 82, as CODE_CUSTOMS, so activityCustoms produces a Code equal to one
     * built with this constant.
     */
    public static final int CODE_DOOR_OPEN = 82;
    public static final int CODE_WAIT_LOAD = 30;
    public static final int CODE_WAIT_UNLOAD = 31;
    public static final int CODE_WAIT = 38;
    public static final int CODE_DOOR_ALARM = 86;
    public static final int CODE_AGR_DRIVING_WITHOUT_LOAD_SIGNAL = 987;
    public static final int CODE_AGR_SWAP_AHW_TO_MW = 988;
    public static final int CODE_AGR_SWAP_MW_TO_AHW = 989;
    public static final int CODE_AGR_CANCEL_ACTIVE_PROCESS = 994;
    public static final int CODE_AGR_UNLOAD_SIGNAL_DETECTED = 985;
    public static final int CODE_AGR_UNLOAD_CANCELLED = 986;
    public static final int CODE_START_RIT = 92;
    public static final int CODE_END_SHIFT = 99;
    public static final int CODE_SECONDARY_DRIVER_CHANGE = 500;
    /**
     * CODE_OTHER1 through CODE_OTHER14 run without gaps from 301 to 314, so CODE_OTHERn is 300 +
     * n.
     */
    public static final int CODE_OTHER1 = 301;
    public static final int CODE_OTHER2 = 302;
    public static final int CODE_OTHER3 = 303;
    public static final int CODE_OTHER4 = 304;
    public static final int CODE_OTHER5 = 305;
    public static final int CODE_OTHER6 = 306;
    public static final int CODE_OTHER7 = 307;
    public static final int CODE_OTHER8 = 308;
    public static final int CODE_OTHER9 = 309;
    public static final int CODE_OTHER10 = 310;
    public static final int CODE_OTHER11 = 311;
    public static final int CODE_OTHER12 = 312;
    public static final int CODE_OTHER13 = 313;
    public static final int CODE_OTHER14 = 314;
    public static final int CODE_SIGN_OFF = 93;

    /**
     * When built through CodeBuilder, icon, description and code are never null, because the
     * constructor rejects null for each of them.
     */
    private final String icon;
    private final String description;
    /**
     * Kept as text, so "20" and "020" are different for equals and hashCode, although getCode()
     * returns 20 for both.
     */
    private final String code;
    /**
     * Holds whatever int the builder was given. The status factories pass color resource IDs such
     * as R.color.green, not resolved color values.
     */
    private final int color;
    private final int unread;
    private final String smallIcon;
    /**
     * Zero means unset. The constructor refuses a non-null smallIcon paired with a zero color.
     */
    private final int smallIconColor;
    private final int normeringMinutes;
    private boolean disabled;
    private boolean blocking;
    private boolean selected;
    private String extra;
    /**
     * Not taken from the builder and not written to the parcel. It is false on every new instance,
     * including one read back from a Parcel, until setShowAsOverlay is called.
     */
    private boolean showAsOverlay = false;
    private String foreignId;
    private boolean invisible = false;
    private boolean isBlinking = false;
    /**
     * After build() this is the builder's own list object, not a copy. After unparceling it is a
     * new ArrayList.
     */
    private List<ActivityAction> actions;

    /**
     * Checks run in the order description, icon, code, then the smallIcon color, so the exception
     * message names the first problem found. A description(int) or icon(int) call made after the
     * context was collected leaves that field null, and the check here throws. A missing resource
     * yields "" instead, which passes. Example: smallIcon("x") with smallIconColor left at 0
     * throws.
     */
    public Code(Code.CodeBuilder builder) {
        if (builder.description == null) {
            throw new NullPointerException("Description cannot be null");
        }
        if (builder.icon == null) {
            throw new NullPointerException("Icon cannot be null");
        }
        if (builder.code == null) {
            throw new NullPointerException("Code cannot be null");
        }
        if (builder.smallIcon != null && builder.smallIconColor == 0) {
            throw new NullPointerException("When smallIcon has been set, smallIconColor needs to be set as well");
        }
        icon = builder.icon;
        description = builder.description;
        code = builder.code;
        color = builder.color;
        disabled = builder.disabled;
        extra = builder.extra;
        foreignId = builder.foreignId;
        unread = builder.unread;
        smallIcon = builder.smallIcon;
        smallIconColor = builder.smallIconColor;
        normeringMinutes = builder.normeringMinutes;
        blocking = builder.blocking;
        selected = builder.selected;
        // Takes the builder's list itself, so a later addAction or actions call on the same
        // builder also changes this Code's actions.
        actions = builder.actions;
        invisible = builder.invisible;
        isBlinking = builder.isBlinking;
    }

    /**
     * Delivery factories take the caller's code number and read the icon and description text from
     * resources through the builder's context at build time.
     */
    public static Code delivered(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_unload).description(R.string.delivery_code_delivered).code(code).build();
    }

    public static Code deliveredWithComment(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_unload).description(R.string.delivery_code_delivered_comment).code(code).build();
    }

    public static Code load(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_load).description(R.string.delivery_code_load).code(code).build();
    }

    public static Code loadWithComment(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_load).description(R.string.delivery_code_load_comment).code(code).build();
    }

    public static Code notDone(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_cross).description(R.string.delivery_code_not_done).code(code).build();
    }

    public static Code noOneThere(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_no_user).description(R.string.delivery_code_no_one_there).code(code).build();
    }

    public static Code noOneHome(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_home).description(R.string.delivery_code_no_one_home).code(code).build();
    }

    /**
     * Status factories fix the code at 1 to 5 and attach a color resource ID. For example,
     * statusNotDone yields code "5" with R.color.red.
     */
    public static Code statusDelivered(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_true).description(R.string.delivery_code_delivered).code(1).color(R.color.green).build();
    }

    public static Code statusDeliveredWithComment(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_warning).description(R.string.delivery_code_delivered_comment).code(2).color(R.color.yellow).build();
    }

    public static Code statusLoad(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_true).description(R.string.delivery_code_load).code(3).color(R.color.green).build();
    }

    public static Code statusLoadComment(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_warning).description(R.string.delivery_code_load_comment).code(4).color(R.color.yellow).build();
    }

    public static Code statusNotDone(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_false).description(R.string.delivery_code_not_done).code(5).color(R.color.red).build();
    }

    public static Code tooLate(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_alarm).description(R.string.delivery_code_too_late).code(code).build();
    }

    public static Code activityCodeCouple(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_coupling).description(R.string.activitycode_coupling).code(CODE_CONNECT).build();
    }

    public static Code activityCodeFuel(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_fuel).description(R.string.activitycode_fuel).code(CODE_FUEL).build();
    }

    public static Code activityConnectDisconnect(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_trailer_change).description("@activitycode_trailer_change").code(CODE_CONNECT_DISCONNECT).build();
    }

    public static Code activityChangeSecondaryDriver(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_person_swap).description("@activitycode_second_driver_swap").code(CODE_SECONDARY_DRIVER_CHANGE).build();
    }

    /**
     * Uses a caller-chosen code. The overload without a code argument always uses CODE_START (1).
     */
    public static Code activityStart(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_start_shift).description("@activitycode_start").code(code).build();
    }

    /**
     * A String code is stored unchanged, so getCode() throws NumberFormatException later if the
     * text is not a decimal integer.
     */
    public static Code activityTrailerConnect(Context context, String code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_uncoupling).description("@activitycode_coupling").code(code).build();
    }

    public static Code activityTrailerDisconnect(Context context, String code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_uncoupling).description("@activitycode_uncoupling").code(code).build();
    }

    public static Code activityDrive(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_drive).description("@activitycode_drive").code(CODE_DRIVE).build();
    }

    public static Code activityDrive(Context context, String code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_drive).description("@activitycode_drive").code(code).build();
    }

    public static Code activityIdle(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_truck).description("@activitycode_idle").code(CODE_IDLE).build();
    }

    public static Code activityLoad(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_load).description("@activitycode_load").code(CODE_LOAD).build();
    }

    public static Code activityUnload(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_unload).description("@activitycode_unload").code(CODE_UNLOAD).build();
    }

    public static Code activityWait(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_wait).description("@activitycode_wait").code(CODE_WAIT).build();
    }

    public static Code activitySignUp(Context context) {
        // Uses CODE_WAIT_INSTRUCTIONS (32) as its code.
        return new Code.CodeBuilder(context).icon(R.string.icon_reception).description("@activitycode_signup").code(CODE_WAIT_INSTRUCTIONS).build();
    }

    public static Code activityBreak(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_break).description("@activitycode_break").code(CODE_BREAK).build();
    }

    public static Code activityCustoms(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_customs).description("@activitycode_customs").code(CODE_CUSTOMS).build();
    }

    public static Code activityEnd(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_end).description("@activitycode_end").code(CODE_END).build();
    }

    /**
     * Shares CODE_END (91) with activityEnd and activityEndRit, so all three compare equal and
     * hash alike even though their descriptions differ.
     */
    public static Code activityEndActivity(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_end).description("@activitycode_end_activity").code(CODE_END).build();
    }

    /**
     * The code "0000" parses to 0 in getCode(), the same number as activityNull's "0". equals
     * still treats the two as different, because the strings differ.
     */
    public static Code activityLogout(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_end_shift).description("@activitycode_logout").code("0000").build();
    }

    public static Code activityNull(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_unknown).description(R.string.activitycode_null).code(0).build();
    }

    public static Code activityOther(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_other).description("@activitycode_other").code(CODE_OTHER).build();
    }

    public static Code activityStart(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_start_shift).description("@activitycode_start").code(CODE_START).build();
    }

    public static Code activityStartRit(Context context) {
        // The description is a plain literal rather than a resource ID or an "@" reference.
        return new Code.CodeBuilder(context).icon(R.string.icon_start_shift).description("Start rit").code(CODE_START_RIT).build();
    }

    public static Code activityEndRit(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_end).description("Einde rit").code(CODE_END).build();
    }

    public static Code activityDepartureLocation(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_questionnaire_finish).description("Vertrek locatie").code(CODE_CUSTOMER).build();
    }

    public static Code activityArrivalLocation(Context context) {
        // Uses CODE_PERSONAL_STOP (41), while activityDepartureLocation uses CODE_CUSTOMER (59).
        return new Code.CodeBuilder(context).icon(R.string.icon_arrival).description("Aankomst locatie").code(CODE_PERSONAL_STOP).build();
    }

    public static Code activitySwitchVehicle(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_switch_vehicle).description(R.string.activitycode_switch_vehicle).code(CODE_SWITCH_VEHICLE).build();
    }

    public static Code activityWarehouseWork(Context context) {
        // The icon is a literal name rather than a resource lookup. The code 73 equals
        // CODE_MAINTENANCE, so this Code is equal to any Code built with that constant.
        return new Code.CodeBuilder(context).icon("gmd-build").description("@activitycode_warehouse_work").code(73).build();
    }

    public static Code activityContainerSetUp(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_container_set_up).description(R.string.activitycode_container_set_up).code(CODE_CONTAINER_SET_UP).build();
    }

    public static Code activityContainerDropOff(Context context) {
        return new Code.CodeBuilder(context).icon(R.string.icon_container_drop_off).description(R.string.activitycode_container_drop_off).code(CODE_CONTAINER_DROP_OFF).build();
    }

    public static Code activityIrresponsible(Context context) {
        // The only activity factory that sets a color.
        return new Code.CodeBuilder(context).icon(R.string.icon_unknown).description("@activitycode_irresponsible").code(CODE_IRRESPONSIBLE).color(R.color.red).build();
    }

    public static Code furtherAddress(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_navigation).description(R.string.delivery_code_further_address).code(code).build();
    }

    public static Code closed(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_cross).description(R.string.delivery_code_closed).code(code).build();
    }

    public static Code refused(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_block).description(R.string.delivery_code_refused).code(code).build();
    }

    public static Code notReachable(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_no_access).description(R.string.delivery_code_not_reachable).code(code).build();
    }

    public static Code notInCar(Context context, int code) {
        return new Code.CodeBuilder(context).icon(R.string.icon_not_there).description(R.string.delivery_code_not_in_car).code(code).build();
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain Code.
     * Only the code strings are compared; description, icon, flags and actions are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Code code1 = (Code) o;

        return code.equals(code1.code);

    }

    /**
     * Parses on every call. "0000" gives 0, and a non-numeric string set through code(String)
     * throws NumberFormatException.
     */
    public int getCode() {
        return Integer.parseInt(code);
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    /**
     * Derived from the same string that equals compares, which keeps the two consistent for use as
     * HashMap keys or in a HashSet.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }

    /**
     * This write order is the read order in Code(Parcel). Adding, removing or moving a field in
     * only one of the two shifts every later read. Booleans go out as single bytes, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(icon);
        parcel.writeString(description);
        parcel.writeString(code);
        parcel.writeByte((byte) (disabled ? 1 : 0));
        parcel.writeInt(color);
        parcel.writeString(extra);
        parcel.writeString(foreignId);
        parcel.writeInt(unread);
        parcel.writeString(smallIcon);
        parcel.writeInt(smallIconColor);
        parcel.writeInt(normeringMinutes);
        parcel.writeByte((byte) (blocking ? 1 : 0));
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeByte((byte) (invisible ? 1 : 0));
        parcel.writeByte((byte) (isBlinking ? 1 : 0));
        // Stays last to match readTypedList at the end of Code(Parcel). Each ActivityAction is
        // written through its own Parcelable support.
        parcel.writeTypedList(actions);
    }

    /**
     * Unlike getDescription(), passes the stored text, which may be an "@" reference, to
     * GlobalHelper.resolveStringReference together with the given context.
     */
    public String getDescription(Context context) {
        return GlobalHelper.resolveStringReference(context, description);
    }

    public String getIcon(Context context) {
        return GlobalHelper.resolveStringReference(context, icon);
    }

    /**
     * smallIcon is null when it was never set, and that null is passed to GlobalHelper as it is.
     */
    public String getSmallIcon(Context context) {
        return GlobalHelper.resolveStringReference(context, smallIcon);
    }

    /**
     * Mirrors writeToParcel, so any change there needs the same change here. Nothing is validated,
     * so the builder's null checks do not apply to unparceled instances.
     */
    public Code(Parcel parcel) {
        icon = parcel.readString();
        description = parcel.readString();
        code = parcel.readString();
        // Any nonzero byte reads as true.
        disabled = parcel.readByte() != 0;
        color = parcel.readInt();
        extra = parcel.readString();
        foreignId = parcel.readString();
        unread = parcel.readInt();
        smallIcon = parcel.readString();
        smallIconColor = parcel.readInt();
        normeringMinutes = parcel.readInt();
        blocking = parcel.readByte() != 0;
        selected = parcel.readByte() != 0;
        invisible = parcel.readByte() != 0;
        isBlinking = parcel.readByte() != 0;
        // The list is created first because readTypedList fills an existing list rather than
        // returning a new one.
        actions = new ArrayList<>();
        parcel.readTypedList(actions, ActivityAction.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate a Code from a Parcel, for
     * example one carried in an Intent or a Bundle.
     */
    public static final Parcelable.Creator<Code> CREATOR =
            new Parcelable.Creator<Code>() {

                public Code createFromParcel(Parcel parcel) {
                    return new Code(parcel);
                }

                public Code[] newArray(int size) {
                    return new Code[size];
                }
            };

    /**
     * Returns the live list, so changes the caller makes are seen by this Code and by the builder
     * that built it.
     */
    public List<ActivityAction> getActions() {
        return actions;
    }

    public String getCodeString() {
        return code;
    }

    public int getColor() {
        return color;
    }

    public String getExtra() {
        return extra;
    }

    public String getForeignId() {
        return foreignId;
    }

    public int getNormeringMinutes() {
        return normeringMinutes;
    }

    public int getSmallIconColor() {
        return smallIconColor;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isBlinking() {
        return isBlinking;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowAsOverlay() {
        return showAsOverlay;
    }

    /**
     * Stores the given reference itself. A null is accepted here and is later handed to
     * writeTypedList as it is.
     */
    public void setActions(List<ActivityAction> actions) {
        this.actions = actions;
    }

    public void setBlinking(boolean blinking) {
        isBlinking = blinking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowAsOverlay(boolean showAsOverlay) {
        this.showAsOverlay = showAsOverlay;
    }

    /**
     * Collects values through chained setters and checks nothing until build(). Every Code built
     * from one builder holds that builder's single actions list.
     */
    public static class CodeBuilder {
        /**
         * Weak, so the builder does not keep an Activity or other Context alive. Once that context
         * is collected, the resource-ID setters leave their field unchanged.
         */
        private final WeakReference<Context> contextReference;
        /**
         * Starts empty, so a Code built without actions gets an empty list rather than null.
         */
        private final List<ActivityAction> actions = new ArrayList<>();
        private String description;
        private String icon;
        private String code;
        private int color;
        private boolean disabled;
        private String extra;
        private String foreignId;
        private int unread;
        private String smallIcon;
        private int smallIconColor;
        private int normeringMinutes;
        private boolean blocking;
        private boolean selected;
        private boolean invisible;
        private boolean isBlinking;

        public CodeBuilder(Context context) {
            this.contextReference = new WeakReference<>(context);
        }

        /**
         * Resolves the text at once with getString. A missing resource gives "" rather than an
         * exception, and a collected context leaves any earlier description as it was.
         */
        public Code.CodeBuilder description(int descResource) {
            if (contextReference.get() != null) {
                try {
                    this.description = contextReference.get().getString(descResource);
                } catch (Resources.NotFoundException e) {
                    this.description = "";
                }
            }
            return this;
        }

        /**
         * Stores the text unchanged, including "@" references. A null here makes build() throw.
         */
        public Code.CodeBuilder description(String desc) {
            this.description = desc;
            return this;
        }

        /**
         * Same lookup rules as description(int). A missing resource yields "", which passes the
         * constructor's null check.
         */
        public Code.CodeBuilder icon(int iconResource) {
            if (contextReference.get() != null) {
                try {
                    this.icon = contextReference.get().getString(iconResource);
                } catch (Resources.NotFoundException e) {
                    this.icon = "";
                }
            }
            return this;
        }

        public Code.CodeBuilder icon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Stores the decimal form; for example, code(20) stores "20" and code(0) stores "0".
         */
        public Code.CodeBuilder code(int code) {
            this.code = String.valueOf(code);
            return this;
        }

        /**
         * Not checked for format, so "0000" and "abc" are both kept. The second one only fails
         * later, in getCode().
         */
        public Code.CodeBuilder code(String code) {
            this.code = code;
            return this;
        }

        public Code.CodeBuilder blocking(boolean blocking) {
            this.blocking = blocking;
            return this;
        }

        /**
         * Takes any int. The factories pass color resource IDs.
         */
        public Code.CodeBuilder color(int color) {
            this.color = color;
            return this;
        }

        public Code.CodeBuilder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Code.CodeBuilder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Code.CodeBuilder foreignId(String foreignId) {
            this.foreignId = foreignId;
            return this;
        }

        public Code.CodeBuilder invisible(boolean invisible) {
            this.invisible = invisible;
            return this;
        }

        public Code.CodeBuilder isBlinking(boolean isBlinking) {
            this.isBlinking = isBlinking;
            return this;
        }

        public Code.CodeBuilder normeringMinutes(int minutes) {
            this.normeringMinutes = minutes;
            return this;
        }

        public Code.CodeBuilder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Code.CodeBuilder smallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * Must be nonzero whenever smallIcon is set, or build() throws.
         */
        public Code.CodeBuilder smallIconColor(int smallIconColor) {
            this.smallIconColor = smallIconColor;
            return this;
        }

        public Code.CodeBuilder unread(int unread) {
            this.unread = unread;
            return this;
        }

        /**
         * Replaces rather than appends: it clears the current list, then copies in the given
         * elements. A null argument makes addAll throw NullPointerException.
         */
        public Code.CodeBuilder actions(List<ActivityAction> actions) {
            this.actions.clear();
            this.actions.addAll(actions);
            return this;
        }

        /**
         * Appends to the same list that earlier build() results from this builder hold.
         */
        public Code.CodeBuilder addAction(ActivityAction action) {
            this.actions.add(action);
            return this;
        }

        /**
         * Makes a new Code from the builder's current state each time it is called. Validation
         * happens in the Code constructor.
         */
        public Code build() {
            return new Code(this);
        }
    }
}
