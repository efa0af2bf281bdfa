package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class CommandResult extends GeneratedMessageLite
{
	private static volatile Parser PARSER;
	private static final CommandResult DEFAULT_INSTANCE;
	
	static
	{
		CommandResult defaultInstance = new CommandResult();
		DEFAULT_INSTANCE = defaultInstance;
		
		registerDefaultInstance(CommandResult.class, defaultInstance);
	}
	
	public CommandResult() { }
	
	public static final int ISSUCCESS_FIELD_NUMBER = 1;
	private boolean isSuccess_;
	public static final int ERROR_FIELD_NUMBER = 2;
	private CardError error_;
	
	public static CommandResult defaultInstance() { return DEFAULT_INSTANCE; }
	public static CommandResult sharedInstance() { return DEFAULT_INSTANCE; }
	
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
				Object result = newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0009", new Object[] {
				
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
					Class clz = CommandResult.class;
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
