package app.cardauth;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class CardError extends GeneratedMessageLite
{
	private static volatile Parser PARSER;
	private static final CardError DEFAULT_INSTANCE;
	
	static
	{
		CardError defaultInstance = new CardError();
		DEFAULT_INSTANCE = defaultInstance;
		
		registerDefaultInstance(CardError.class, defaultInstance);
	}
	
	public CardError() { }
	
	public static final int TYPE_FIELD_NUMBER = 1;
	private int type_;
	public static final int MESSAGE_FIELD_NUMBER = 2;
	private String message_ = "";
	
	public static CardError defaultInstance() { return DEFAULT_INSTANCE; }
	public static CardError sharedInstance() { return DEFAULT_INSTANCE; }
	
	public final CardErrorType getErrorType()
	{
		CardErrorType result;
		switch(this.type_)
		{
			case 0:
			{
				result = CardErrorType.UNSPECIFIED;
				break;
			}
			case 1:
			{
				result = CardErrorType.TIMEOUT;
				break;
			}
			case 2:
			{
				result = CardErrorType.CARD_NOT_INSERTED;
				break;
			}
			case 3:
			{
				result = CardErrorType.CARD_COMMUNICATION;
				break;
			}
			case 4:
			{
				result = CardErrorType.CARD_EXPIRED;
				break;
			}
			case 5:
			{
				result = CardErrorType.PARSE_COMMAND;
				break;
			}
			case 6:
			{
				result = CardErrorType.UNKNOWN;
				break;
			}
			default:
			{
				result = null;
			}
		}
		
		return (result == null ? CardErrorType.UNRECOGNIZED : result);
	}
	
	public final String getMessage() { return this.message_; }
	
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
				Object result = newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000c\u0002\u0208", new Object[] {
				
					"type_", "message_"
				});
				
				return result;
			}
			case 3:
			{
				return new CardError();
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
					Class clz = CardError.class;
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
