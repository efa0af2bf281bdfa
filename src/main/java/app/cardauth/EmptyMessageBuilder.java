/*
 * Builder type returned by EmptyMessage.newBuilder and by the builder case in f.
 */
package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;

public final class EmptyMessageBuilder extends GeneratedMessageLite.Builder
{
	public EmptyMessageBuilder(GeneratedMessageLite defaultInstance)
	{
		super(defaultInstance);
	}
}
