/*
 * Message categories that Gson serializes as number strings, from LOG as "0" to ITS_FMS_MESSAGE as
 * "4".
 */
package app.log;

import com.google.gson.annotations.SerializedName;

public enum MessageCategory
{
	@SerializedName("0") LOG(0),
	@SerializedName("1") ACTION(1),
	@SerializedName("2") BLUETOOTH(2),
	@SerializedName("3") SCAN_APP(3),
	@SerializedName("4") ITS_FMS_MESSAGE(4);
	
	public final int value;
	
	MessageCategory(int value) { this.value = value; }
	
	/**
	 * Returns the number as text, the same as the serialized name.
	 */
	@Override
	public final String toString() { return String.valueOf(this.value); }
}
