package app.log;

import app.serialization.ProtoOption;

public enum LogLevel
{
	@ProtoOption("0") TRACE(0),
	@ProtoOption("1") DEBUG(1),
	@ProtoOption("2") INFO(2),
	@ProtoOption("3") WARN(3),
	@ProtoOption("4") ERROR(4),
	@ProtoOption("5") FATAL(5);
	
	public final int value;
	
	LogLevel(final int value) { this.value = value; }
	
	@Override
	public final String toString() { return String.valueOf(this.value); }
}
