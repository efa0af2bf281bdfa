package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

public final class ApduResponse extends GeneratedMessageLite
{
	private static volatile Parser PARSER;
	private static final ApduResponse DEFAULT_INSTANCE;
	
	static
	{
		ApduResponse defaultInstance = new ApduResponse();
		DEFAULT_INSTANCE = defaultInstance;
		
		registerDefaultInstance(ApduResponse.class, defaultInstance);
	}
	
	public ApduResponse()
	{
		ByteString tmp = ByteString.EMPTY;
		this.sw_ = tmp;
		this.data_ = tmp;
	}
	
	public static final int TYPE_FIELD_NUMBER = 1;
	private int type_;
	
	public static final int SW_FIELD_NUMBER = 2;
	private ByteString sw_;
	public static final int DATA_FIELD_NUMBER = 3;
	private ByteString data_;
	public static final int ERROR_FIELD_NUMBER = 4;
	private CardError error_;
	
	public static ApduResponse defaultInstance() { return DEFAULT_INSTANCE; }
	
	public static ApduResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
	
	public final ResponseType getType()
	{
		ResponseType result = null;
		int i = this.type_;
		if(i != 0)
		{
			if(i != 1)
			{
				if(i == 2) { result = ResponseType.ERROR; }
			}
			else { result = ResponseType.DATA; }
		}
		else { result = ResponseType.ATR; }
		
		return (result == null ? ResponseType.UNRECOGNIZED : result);
	}
	
	public final ByteString getSw() { return this.sw_; }
	
	public final ByteString getData() { return this.data_; }
	
	public final CardError getError()
	{
		CardError result = this.error_;
		
		return (result == null ? CardError.sharedInstance() : result);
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
				Object result = newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u000c\u0002\n\u0003\n\u0004\u0009", new Object[] {
				
					"type_", "sw_", "data_", "error_"
				});
				
				return result;
			}
			case 3:
			{
				return new ApduResponse();
			}
			case 4:
			{
				return new GeneratedMessageLite.Builder(DEFAULT_INSTANCE) { };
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
					Class clz = ApduResponse.class;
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
