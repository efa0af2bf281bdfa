/*
 * Describes a delayed action for the app: how long to wait, which kind of action (code 2 opens a
 * popup dialog, code 3 changes to an activity code), a linked log id, a repeat flag, and optional
 * dialog, activity code and chat message. It can be passed through Android Parcels, and
 * writeToParcel and the Parcel constructor must handle the fields in the same order. getDelay
 * swaps in a debug delay when the debug-screen preference is on.
 */
package com.renravik.drivers.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.util.AppPreferences;

import java.io.Serializable;

public class ActivityAction implements Parcelable, Serializable {
	/**
	 * Android uses this creator to rebuild instances from a Parcel, delegating to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ActivityAction> CREATOR = new Parcelable.Creator<ActivityAction>() {
		@Override
		public ActivityAction createFromParcel(Parcel inParcel) {
			return new ActivityAction(inParcel);
		}

		@Override
		public ActivityAction[] newArray(int size) {
			return new ActivityAction[size];
		}
	};
	private long     delay;
	private long     debugDelay;
	private int      action;
	private long     activityLogId;
	private boolean  repeat;
	private DialogData dialog;
	private int activityCode;
	private String chatMessage;

	public static ActivityAction createChangeActivityAction(long delay, int code) {
		// action 3: change to the given activity code
		ActivityAction retval = new ActivityAction(delay, 3,
		                                           0L, false);
		retval.setActivityCode(code);
		return retval;
	}

	public static ActivityAction createPopupAction(long delay, String headline, String message,
	                                               String positive, String negative) {
		// action 2: show a popup dialog
		ActivityAction result = new ActivityAction(delay, 2, 0, false);
		result.setDialog(new DialogData(null, headline, message, positive, negative));
		return result;
	}

	public ActivityAction(long delay, int action, long activityLogId, boolean repeat) {
		this.delay = delay;
		this.action = action;
		this.activityLogId = activityLogId;
		this.repeat = repeat;
	}

	/**
	 * debugDelay wins only when the debug-screen preference is on and debugDelay is non-zero; with
	 * delay 5000 and debugDelay 0 this returns 5000 even in debug mode.
	 */
	public long getDelay(Context context) {
		if (AppPreferences.isDebugScreen(context) && debugDelay != 0) {
			return debugDelay;
		}
		return delay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field written here must be read back in exactly this order by the Parcel constructor;
	 * adding a field means changing both places.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(delay);
		parcel.writeLong(debugDelay);
		parcel.writeInt(action);
		parcel.writeLong(activityLogId);
		// A boolean is stored as int 1 or 0, and the constructor maps only 1 back to true.
		parcel.writeInt(repeat ? 1 : 0);
		parcel.writeParcelable(dialog, flags);
		parcel.writeInt(activityCode);
		parcel.writeString(chatMessage);
	}

	/**
	 * Reads the fields back in the order writeToParcel wrote them; reading them out of order would
	 * shift every later value.
	 */
	public ActivityAction(Parcel in) {
		repeat = false;
		delay = in.readLong();
		debugDelay = in.readLong();
		action = in.readInt();
		activityLogId = in.readLong();
		repeat = in.readInt() == 1;
		// The DialogData class loader is passed so the nested Parcelable can be found when it is
		// rebuilt.
		dialog = in.readParcelable(DialogData.class.getClassLoader());
		activityCode = in.readInt();
		chatMessage = in.readString();
	}

	public int getAction() {
		return action;
	}

	public int getActivityCode() {
		return activityCode;
	}

	public long getActivityLogId() {
		return activityLogId;
	}

	public String getChatMessage() {
		return chatMessage;
	}

	public DialogData getDialog() {
		return dialog;
	}

	/**
	 * An activity code of 0 counts as none, so code 0 cannot be told apart from an unset value.
	 */
	public boolean hasActivityCode() {
		return activityCode != 0;
	}

	public boolean hasDialog() {
		return dialog != null;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setActivityCode(int activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityLogId(long activityLogId) {
		this.activityLogId = activityLogId;
	}

	public void setChatMessage(String chatMessage) {
		this.chatMessage = chatMessage;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setDialog(DialogData dialog) {
		this.dialog = dialog;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
}
