/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" form, such as "Jan
 * 5, 2020". Reads and writes both lock the adapter, because SimpleDateFormat keeps mutable state
 * between calls and one instance is shared by every call.
 */
package app.gson.sql;

import com.google.gson.JsonSyntaxException;

import java.sql.Date;

import jsonadapter.JsonValueAdapter;
import jsonfactory.AdapterFactory;
import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

public final class SqlDateAdapter extends JsonValueAdapter
{
	public static final AdapterFactory FACTORY = new AdapterFactory(3);

	public final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM d, yyyy");

	@Override
	public final Object read(final JsonTokenReader in)
	{
		synchronized (this)
		{
			// token 9 marks a JSON null
			if (in.peek() == 9)
			{
				in.nextNull();
				return null;
			}
			try
			{
				// The parsed java.util.Date is only a carrier: its millisecond count builds the
				// java.sql.Date.
				return new java.sql.Date(format.parse(in.nextString()).getTime());
			}
			catch (final java.text.ParseException e)
			{
				throw new JsonSyntaxException(e);
			}
		}
	}

	@Override
	public final void write(final JsonTokenWriter out, final Object obj)
	{
		final var value = (Date) obj;
		synchronized (this)
		{
			// A null Date hands null to the writer rather than a formatted string.
			out.value(value == null ? null : format.format(value));
		}
	}
}
