package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

public final class DataResponse extends GeneratedMessageLite
{
	private static volatile Parser PARSER;
	private static final DataResponse DEFAULT_INSTANCE;
	
	static
	{
		DataResponse defaultInstance = new DataResponse();
		DEFAULT_INSTANCE = defaultInstance;
		
		registerDefaultInstance(DataResponse.class, defaultInstance);
	}
	
	public DataResponse() { }
	
	public static final int DATA_FIELD_NUMBER = 1;
	private ByteString data_ = ByteString.EMPTY;
	
	public static DataResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
	
	public static DataResponseBuilder newBuilder() { return (DataResponseBuilder)DEFAULT_INSTANCE.createBuilder(); }
	
	public static void setData(DataResponse instance, ByteString value)
	{
		instance.getClass();
		instance.data_ = value;
	}
	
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
				Object result = newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[] { "data_" });
				
				return result;
			}
			case 3:
			{
				return new DataResponse();
			}
			case 4:
			{
				return new DataResponseBuilder(DEFAULT_INSTANCE);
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
					Class clz = DataResponse.class;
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
		return f(method.ordinal() + 1);
	}
}
