/*
 * Builder type that DataResponse.newBuilder returns, started from that message's default instance.
 */
package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;

public final class DataResponseBuilder extends GeneratedMessageLite.Builder
{
	public DataResponseBuilder(GeneratedMessageLite defaultInstance)
	{
		super(defaultInstance);
	}
}
