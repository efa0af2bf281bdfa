package app.log;

import app.serialization.ProtoOption;

public enum MessageCategory
{
	@ProtoOption("0") LOG(0),
	@ProtoOption("1") ACTION(1),
	@ProtoOption("2") BLUETOOTH(2),
	@ProtoOption("3") SCAN_APP(3),
	@ProtoOption("4") ITS_FMS_MESSAGE(4);
	
	public final int value;
	
	MessageCategory(int value) { this.value = value; }
	
	@Override
	public final String toString() { return String.valueOf(this.value); }
}
