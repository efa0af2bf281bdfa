package app.cardauth;

import app.vehicle.MessageBuilder;
import com.google.protobuf.c0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.e1_2;
import com.google.protobuf.i1_2;
import com.google.protobuf.l_2;

public final class ApduResponse extends d0_2
{
	private static volatile e1_2 PARSER;
	private static final ApduResponse DEFAULT_INSTANCE;
	
	static
	{
		ApduResponse defaultInstance = new ApduResponse();
		DEFAULT_INSTANCE = defaultInstance;
		
		d0_2.k(ApduResponse.class, defaultInstance);
	}
	
	public ApduResponse()
	{
		l_2 tmp = l_2.b;
		this.sw_ = tmp;
		this.data_ = tmp;
	}
	
	public static final int TYPE_FIELD_NUMBER = 1;
	private int type_;
	
	public static final int SW_FIELD_NUMBER = 2;
	private l_2 sw_;
	public static final int DATA_FIELD_NUMBER = 3;
	private l_2 data_;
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
	
	public final l_2 getSw() { return this.sw_; }
	
	public final l_2 getData() { return this.data_; }
	
	public final CardError getError()
	{
		CardError result = this.error_;
		
		return (result == null ? CardError.sharedInstance() : result);
	}
	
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
				Object result = new i1_2(DEFAULT_INSTANCE, "", new Object[] {
				
					"type_", "", "data_", "error_"
				});
				
				return result;
			}
			case 3:
			{
				return new ApduResponse();
			}
			case 4:
			{
				return new MessageBuilder(1);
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
					Class clz = ApduResponse.class;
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
