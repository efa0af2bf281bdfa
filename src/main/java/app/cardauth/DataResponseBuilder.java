package app.cardauth;

import com.google.protobuf.b0_2;
import com.google.protobuf.d0_2;

public final class DataResponseBuilder extends b0_2
{
	public DataResponseBuilder(d0_2 defaultInstance)
	{
		super(defaultInstance);
	}
}
