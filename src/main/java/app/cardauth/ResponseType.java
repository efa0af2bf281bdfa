/*
 * Response kinds; ApduResponse.getType maps stored values 0 to 2 here and any other value to
 * UNRECOGNIZED.
 */
package app.cardauth;

import com.google.protobuf.Internal;

public enum ResponseType implements Internal.EnumLite
{
	ATR(0),
	DATA(1),
	ERROR(2),
	UNRECOGNIZED(-1);
	
	ResponseType(int value)
	{
		this.value = value;
	}
	
	private final int value;
	
	@Override
	public int getNumber() { return value; }
}
