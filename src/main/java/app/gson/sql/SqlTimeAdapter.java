/*
 * Converts java.sql.Time values to and from JSON strings through one shared SimpleDateFormat.
 * Reads and writes lock the adapter, since the formatter keeps mutable state between calls. A JSON
 * null reads back as null.
 */
package app.gson.sql;

import com.google.gson.JsonSyntaxException;

import java.sql.Time;

import jsonadapter.JsonValueAdapter;
import jsonfactory.AdapterFactory;
import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

public final class SqlTimeAdapter extends JsonValueAdapter
{
	public static final AdapterFactory FACTORY = new AdapterFactory(4);

	public final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("");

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
				// The parsed java.util.Date's millisecond count becomes the Time value.
				return new java.sql.Time(format.parse(in.nextString()).getTime());
			}
			catch (final java.text.ParseException e)
			{
				// A ParseException is rethrown as JsonSyntaxException, so callers see a JSON
				// error.
				throw new JsonSyntaxException(e);
			}
		}
	}

	@Override
	public final void write(final JsonTokenWriter out, final Object obj)
	{
		var value = (Time) obj;
		synchronized (this)
		{
			out.value(value == null ? null : format.format(value));
		}
	}
}
