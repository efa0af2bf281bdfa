/*
 * Writes a timestamp, a driver id and a numeric status into a JsonObjectBuilder when invoked.
 */
package app.ralbevan;

import com.renravik.drivers.util.JsonObjectBuilder;

import gj.l_2;

import app.collections.k_2;

public final class StatusJsonBuilder extends k_2 implements l_2 {
	public final String timestamp;
	public final String driverId;
	public final int    status;
	
	/**
	 * The timestamp arrives as an already formatted string and is copied unchanged.
	 */
	public StatusJsonBuilder(String timestamp, String driverId, int status) {
		super(1);
		this.timestamp = timestamp;
		this.driverId  = driverId;
		this.status    = status;
	}
	
	@Override
	public final Object invoke(final Object obj) {
		final JsonObjectBuilder builder = (JsonObjectBuilder) obj;
		
		builder.addString("timestamp", this.timestamp);
		builder.addString("driver_id", this.driverId);
		// Status stays numeric, so 3 is written as 3, not "3".
		builder.addNumber("status", this.status);
		return vi.l_2.a;
	}
}
