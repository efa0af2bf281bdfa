package app.cardauth;

import com.google.protobuf.c0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.e1_2;
import com.google.protobuf.i1_2;
import com.google.protobuf.k_2;
import com.google.protobuf.l_2;

public final class DataResponse extends d0_2
{
	private static volatile e1_2 PARSER;
	private static final DataResponse DEFAULT_INSTANCE;
	
	static
	{
		DataResponse defaultInstance = new DataResponse();
		DEFAULT_INSTANCE = defaultInstance;
		
		d0_2.k(DataResponse.class, defaultInstance);
	}
	
	public DataResponse() { }
	
	public static final int DATA_FIELD_NUMBER = 1;
	private l_2 data_ = l_2.b;
	
	public static DataResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
	
	public static DataResponseBuilder newBuilder() { return (DataResponseBuilder)DEFAULT_INSTANCE.e(); }
	
	public static void setData(DataResponse instance, k_2 value)
	{
		instance.getClass();
		instance.data_ = value;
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
				Object result = new i1_2(DEFAULT_INSTANCE, "", new Object[] { "data_" });
				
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
				e1_2 parser = PARSER;
				if(parser == null)
				{
					Class clz = DataResponse.class;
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
