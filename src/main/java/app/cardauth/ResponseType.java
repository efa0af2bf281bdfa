package app.cardauth;

import com.google.protobuf.f0_2;

public enum ResponseType implements f0_2
{
	ATR(0),
	DATA(1),
	ERROR(2),
	UNRECOGNIZED(-1);
	
	ResponseType(int value)
	{
	
	}
}
