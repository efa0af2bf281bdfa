/*
 * Class loading runs a static initializer that builds a yyyy-MM-dd HH:mm:ss Joda formatter.
 */
package com.renravik.drivers.dao;

import org.joda.time.format.DateTimeFormat;

public final class DateFormatHolder {

	public static DateFormatHolder instance;

	static {
		DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
	}
}
