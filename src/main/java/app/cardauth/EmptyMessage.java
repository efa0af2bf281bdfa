package app.cardauth;

import com.google.protobuf.c0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.e1_2;
import com.google.protobuf.i1_2;

public final class EmptyMessage extends d0_2
{
	private static volatile e1_2 PARSER;
	private static final EmptyMessage DEFAULT_INSTANCE;
	
	static
	{
		EmptyMessage defaultInstance = new EmptyMessage();
		DEFAULT_INSTANCE = defaultInstance;
		
		d0_2.k(EmptyMessage.class, defaultInstance);
	}
	
	public EmptyMessage() { }
	
	public static EmptyMessage defaultInstance() { return DEFAULT_INSTANCE; }
	
	public static EmptyMessageBuilder newBuilder() { return (EmptyMessageBuilder)DEFAULT_INSTANCE.e(); }
	
	@Override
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
				Object result = new i1_2(DEFAULT_INSTANCE, "\0\0", null);
				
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
				e1_2 parser = PARSER;
				if(parser == null)
				{
					Class clz = EmptyMessage.class;
					synchronized(clz)
					{
						parser = PARSER;
						if(parser == null)
						{
							parser = new c0_2(DEFAULT_INSTANCE);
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
}
