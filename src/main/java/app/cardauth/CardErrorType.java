/*
 * Card error kinds with their wire numbers; CardError.getErrorType maps stored values 0 to 6 here
 * and any other value to UNRECOGNIZED.
 */
package app.cardauth;

import com.google.protobuf.Internal;

public enum CardErrorType implements Internal.EnumLite
{
	UNSPECIFIED(0),
	TIMEOUT(1),
	CARD_NOT_INSERTED(2),
	CARD_COMMUNICATION(3),
	CARD_EXPIRED(4),
	PARSE_COMMAND(5),
	UNKNOWN(6),
	UNRECOGNIZED(-1);
	
	CardErrorType(int value)
	{
		this.value = value;
	}
	
	private final int value;
	
	@Override
	public int getNumber() { return value; }
}
