/*
 * Describes one menu entry, with an integer code, an icon, a label and charter and sidebar flags,
 * and carries it between Android components as a Parcelable. Codes come from the MENU_ constants.
 * Icon and label are stored as raw strings and resolved against a Context only when read.
 * Visibility for charter use is either set explicitly or derived from the fixed
 * CHARTER_VISIBLE_CODES set.
 */
package com.renravik.drivers.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.util.GlobalHelper;

import java.util.HashSet;
import java.util.Set;

public class DashboardButton implements Parcelable {

  public static final int MENU_DASHBOARD = 0;
  public static final int MENU_ACTIVITIES = 1;
  public static final int MENU_TRIPS = 2;
  public static final int MENU_MESSAGING = 3;
  public static final int MENU_NAVIGATION = 4;
  public static final int MENU_PHONE = 5;
  public static final int MENU_PHONE_BOOK = 6;
  public static final int MENU_DOCUMENTS = 7;
  public static final int MENU_CONNECT_FLEXBOX = 8;
  public static final int MENU_DRIVE_ANALYSIS = 9;
  public static final int MENU_DRIVERS_HOURS = 10;
  public static final int MENU_RTD = 11;
  public static final int MENU_SETTINGS = 12;
  public static final int MENU_SIGN_OUT = 13;
  public static final int MENU_DEBUG = 14;
  public static final int MENU_WHATSAPP = 15;
  public static final int MENU_OUTLOOK = 16;
  public static final int MENU_ALARM = 17;
  public static final int MENU_GPS = 18;
  public static final int MENU_STATUS = 19;
  public static final int MENU_DAMAGE = 20;
  public static final int MENU_EXPENSES = 21;
  public static final int MENU_DEFECTS = 22;
  public static final int MENU_SWITCH_VEHICLE = 23;
  public static final int MENU_BUMPER = 24;
  public static final int MENU_AGR = 25;
  public static final int MENU_AGR_BELGIUM = 26;
  public static final int MENU_QUEUE = 27;
  public static final int MENU_TAKE_PHOTO = 28;
  public static final int MENU_REQUEST_TRIP = 29;
  public static final int MENU_END_TRIP = 30;
  public static final int MENU_CANCEL_CHARTER_TRIP = 31;

  public static final int MENU_ASK_FOR_TIME_OFF = 32;
  public static final int MENU_SWITCH_CUSTOMER = 33;
  public static final int MENU_ITS_FMS = 34;
  public static final int MENU_CDNI = 35;
  public static final int MENU_SOTI_SURF = 36;

  /**
   * Parcel reconstruction goes through the Parcel constructor, which must read fields in exactly
   * the order writeToParcel writes them.
   */
  public static final Creator<DashboardButton> CREATOR = new Creator<DashboardButton>() {
    @Override
    public DashboardButton createFromParcel(Parcel in) {
      return new DashboardButton(in);
    }

    @Override
    public DashboardButton[] newArray(int size) {
      return new DashboardButton[size];
    }
  };

  /**
   * Codes listed here stay visible for charter whenever no explicit hideForCharter value has been
   * set.
   */
  private static final Set<Integer> CHARTER_VISIBLE_CODES =
      new HashSet<Integer>() {{
        add(MENU_DASHBOARD);
        add(MENU_TRIPS);
        add(MENU_SETTINGS);
        add(MENU_DEBUG);
        add(MENU_CANCEL_CHARTER_TRIP);
      }};

  String icon;
  /**
   * Boxed so that null can mean "not set", which lets isHideForCharter fall back to
   * CHARTER_VISIBLE_CODES.
   */
  Boolean hideForCharter;
  boolean sidebarOnly = false;

  public boolean isSidebarOnly() {

    return sidebarOnly;
  }

  public void setSidebarOnly(boolean sidebarOnly) {

    this.sidebarOnly = sidebarOnly;
  }

  String label;
  int code;

  /**
   * The read order (icon, label, code, charter byte, sidebar byte) mirrors writeToParcel; swapping
   * any read would misassign every later field.
   */
  public DashboardButton(Parcel in) {

    this.icon = in.readString();
    this.label = in.readString();
    this.code = in.readInt();

    // -1 means not set, otherwise 1 = true and 0 = false
    byte hideForCharterByte = in.readByte();
    this.hideForCharter =
        hideForCharterByte < 0 ? null : hideForCharterByte > 0;

    // Any non-zero byte counts as true.
    this.sidebarOnly = in.readByte() != 0;
  }

  /**
   * Leaves hideForCharter null, so charter visibility follows the default code set, and
   * sidebarOnly false.
   */
  public DashboardButton(int code, String icon, String label) {

    this.code = code;
    this.icon = icon;
    this.label = label;
  }

  public DashboardButton(int code, String icon, String label, boolean hideForCharter) {

    this.code = code;
    this.icon = icon;
    this.label = label;
    this.hideForCharter = hideForCharter;
  }

  @Override
  public int describeContents() {

    return 0;
  }

  public int getCode() {

    return code;
  }

  /**
   * Passes the stored icon text and the context to GlobalHelper.resolveStringReference and returns
   * its result; getRawLabel is the accessor that skips this step.
   */
  public String getIcon(Context context) {

    return GlobalHelper.resolveStringReference(context, this.icon);
  }

  public String getLabel(Context context) {

    return GlobalHelper.resolveStringReference(context, this.label);
  }

  public String getRawLabel() {

    return label;
  }

  /**
   * An explicit value wins. Otherwise, with no value set, MENU_TRIPS (2) is in the set and gives
   * false, while MENU_PHONE (5) is not and gives true.
   */
  public boolean isHideForCharter() {

    if (hideForCharter != null) {
      return hideForCharter;
    }

    return !CHARTER_VISIBLE_CODES.contains(code);
  }

  public void setHideForCharter(boolean hideForCharter) {

    this.hideForCharter = hideForCharter;
  }

  public void setCode(int code) {

    this.code = code;
  }

  public void setIcon(String icon) {

    this.icon = icon;
  }

  public void setLabel(String label) {

    this.label = label;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(this.icon);
    dest.writeString(this.label);
    dest.writeInt(this.code);
    // The tri-state is encoded as -1 for null, 1 for true and 0 for false, which the Parcel
    // constructor decodes by sign.
    dest.writeByte((byte) (hideForCharter == null ? -1 : hideForCharter ? 1 : 0));
    dest.writeByte((byte) (sidebarOnly ? 1 : 0));
  }
}
