/*
 * Builds Timestamp handling on top of another adapter that reads and writes java.util.Date. Reads
 * turn the delegate's Date into a Timestamp with the same millisecond value. Writes pass the
 * Timestamp straight through.
 */
package app.gson.sql;

import java.sql.Timestamp;
import java.util.Date;

import jsonadapter.JsonValueAdapter;
import jsonfactory.AdapterFactory;
import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

public final class SqlTimestampAdapter extends JsonValueAdapter
{
	public static final AdapterFactory FACTORY = new AdapterFactory(5);

	public final JsonValueAdapter delegate;

	public SqlTimestampAdapter(final JsonValueAdapter delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final Object read(final JsonTokenReader in)
	{
		var date = (Date) delegate.read(in);
		// A null from the delegate stays null.
		return date != null ? new Timestamp(date.getTime()) : null;
	}

	@Override
	public final void write(final JsonTokenWriter out, final Object obj)
	{
		var value = (Timestamp) obj;
		// Timestamp extends java.util.Date, so it goes to the delegate unconverted.
		delegate.write(out, value);
	}
}
