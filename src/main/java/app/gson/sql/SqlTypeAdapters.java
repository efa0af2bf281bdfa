/*
 * Checks once, at class initialization, whether java.sql.Date can be loaded, and fills the static
 * fields only then. Otherwise every field stays null, so callers must test AVAILABLE first.
 */
package app.gson.sql;

import java.sql.Date;
import java.sql.Timestamp;

import jsonfactory.AdapterFactory;

public abstract class SqlTypeAdapters
{
	/**
	 * This must stay above the static block, because field initializers and static blocks run in
	 * source order.
	 */
	public static final boolean AVAILABLE = probe();

	public static SqlTypeAdapterFactory DATE_TYPE, TIMESTAMP_TYPE;

	public static AdapterFactory DATE_FACTORY, TIME_FACTORY, TIMESTAMP_FACTORY;

	static
	{
		if (AVAILABLE)
		{
			DATE_TYPE = new SqlTypeAdapterFactory(Date.class, 0);
			TIMESTAMP_TYPE = new SqlTypeAdapterFactory(Timestamp.class, 1);

			DATE_FACTORY = SqlDateAdapter.FACTORY;
			TIME_FACTORY = SqlTimeAdapter.FACTORY;
			TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
		}
		else
		{
			DATE_TYPE = null;
			TIMESTAMP_TYPE = null;

			DATE_FACTORY = null;
			TIME_FACTORY = null;
			TIMESTAMP_FACTORY = null;
		}
	}

	private static boolean probe()
	{
		try
		{
			Class.forName("java.sql.Date");
			return true;
		}
		catch (final ClassNotFoundException e)
		{
			return false;
		}
	}
}
