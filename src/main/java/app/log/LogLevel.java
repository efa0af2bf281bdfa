/*
 * Log severity levels from TRACE 0 to FATAL 5; Gson reads and writes each level as its number in
 * text form.
 */
package app.log;

import com.google.gson.annotations.SerializedName;

public enum LogLevel
{
	@SerializedName("0") TRACE(0),
	@SerializedName("1") DEBUG(1),
	@SerializedName("2") INFO(2),
	@SerializedName("3") WARN(3),
	@SerializedName("4") ERROR(4),
	@SerializedName("5") FATAL(5);
	
	public final int value;
	
	LogLevel(final int value) { this.value = value; }
	
	/**
	 * Matches the serialized form, so ERROR prints as "4".
	 */
	@Override
	public final String toString() { return String.valueOf(this.value); }
}
