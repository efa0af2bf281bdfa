package app.cardauth;

import com.google.protobuf.b0_2;
import com.google.protobuf.d0_2;

public final class EmptyMessageBuilder extends b0_2
{
	public EmptyMessageBuilder(d0_2 defaultInstance)
	{
		super(defaultInstance);
	}
}
