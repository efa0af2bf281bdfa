/*
 * A protobuf-lite message with no fields. Its single shared default instance is registered when
 * the class loads. The runtime asks dynamicMethod for each operation, and dynamicMethod forwards
 * to f, which returns new instances, builders, schema info or a lazily created parser.
 */
package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EmptyMessage extends GeneratedMessageLite
{
	private static volatile Parser PARSER;
	private static final EmptyMessage DEFAULT_INSTANCE;
	
	static
	{
		EmptyMessage defaultInstance = new EmptyMessage();
		DEFAULT_INSTANCE = defaultInstance;
		
		registerDefaultInstance(EmptyMessage.class, defaultInstance);
	}
	
	public EmptyMessage() { }
	
	public static EmptyMessage defaultInstance() { return DEFAULT_INSTANCE; }
	
	public static EmptyMessageBuilder newBuilder() { return (EmptyMessageBuilder)DEFAULT_INSTANCE.createBuilder(); }
	
	public final Object f(int index)
	{
		if(index == 0)
		{
			throw null;
		}
		
		// Generated-message operations, selected by index
		switch(index - 1)
		{
			case 0:
			{
				return (byte)1;
			}
			case 1:
			{
				return null;
			}
			case 2:
			{
				Object result = newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
				
				return result;
			}
			case 3:
			{
				return new EmptyMessage();
			}
			case 4:
			{
				return new EmptyMessageBuilder(DEFAULT_INSTANCE);
			}
			case 5:
			{
				return DEFAULT_INSTANCE;
			}
			case 6:
			{
				Parser parser = PARSER;
				if(parser == null)
				{
					Class clz = EmptyMessage.class;
					// Double-checked locking on the class means only one parser is ever created,
					// and the volatile field makes that parser visible to other threads.
					synchronized(clz)
					{
						parser = PARSER;
						if(parser == null)
						{
							parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				
				return parser;
			}
			default:
			{
				throw new UnsupportedOperationException();
			}
		}
	}

	@Override
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
	{
		// Adding one to the ordinal makes the first operation index 1, so f's case 0 handles it.
		return f(method.ordinal() + 1);
	}
}
