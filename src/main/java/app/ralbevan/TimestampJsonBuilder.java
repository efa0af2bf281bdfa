/*
 * Writes one timestamp into a JsonObjectBuilder under a key chosen by kind; the untyped invoke
 * casts its argument, delegates, then returns Unit.
 */
package app.ralbevan;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import org.joda.time.DateTime;

public final class TimestampJsonBuilder extends Lambda implements Function1 {
	public final  DateTime timestamp;
	public final  int kind;
	
	public TimestampJsonBuilder(final int kind, final DateTime timestamp) {
		super(1);
		this.kind      = kind;
		this.timestamp = timestamp;
	}
	
	// kind 0 marks a cancelled trip finish, kind 1 a trip finish, anything else a plain timestamp
	public final void invoke(final JsonObjectBuilder builder) {
		switch (this.kind) {
			case 0: {
				builder.addTimestamp("finished_at", this.timestamp);
				// This is the one case that writes to builder.json directly, adding a true
				// cancel_trip flag next to finished_at.
				builder.json.addProperty("cancel_trip", Boolean.TRUE);
				break;
			}
			
			case 1: {
				builder.addTimestamp("finished_at", this.timestamp);
				break;
			}
			
			default: {
				// Any kind other than 0 or 1 lands here; for example, kind 2 writes the plain
				// timestamp key.
				builder.addTimestamp("timestamp", this.timestamp);
			}
		}
	}
	
	
	@Override
	public final Object invoke(final Object obj) {
		this.invoke((JsonObjectBuilder) obj);
		return kotlin.Unit.INSTANCE;
	}
}
