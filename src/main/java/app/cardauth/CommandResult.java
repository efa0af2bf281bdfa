package app.cardauth;

import app.vehicle.MessageBuilder;
import com.google.protobuf.c0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.e1_2;
import com.google.protobuf.i1_2;

public final class CommandResult extends d0_2
{
	private static volatile e1_2 PARSER;
	private static final CommandResult DEFAULT_INSTANCE;
	
	static
	{
		CommandResult defaultInstance = new CommandResult();
		DEFAULT_INSTANCE = defaultInstance;
		
		d0_2.k(CommandResult.class, defaultInstance);
	}
	
	public CommandResult() { }
	
	public static final int ISSUCCESS_FIELD_NUMBER = 1;
	private boolean isSuccess_;
	public static final int ERROR_FIELD_NUMBER = 2;
	private CardError error_;
	
	public static CommandResult defaultInstance() { return DEFAULT_INSTANCE; }
	public static CommandResult sharedInstance() { return DEFAULT_INSTANCE; }
	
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
				
					"isSuccess_", "error_"
				});
				
				return result;
			}
			case 3:
			{
				return new CommandResult();
			}
			case 4:
			{
				return new MessageBuilder(2);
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
					Class clz = CommandResult.class;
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
