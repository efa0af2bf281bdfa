package com.renravik.drivers.dao;

import el.DateFormats;

public final class DateFormatHolder {

	public static DateFormatHolder instance;

	static {
		// Builds the formatter only when the class loads.
		DateFormats.forPattern("yyyy-MM-dd HH:mm:ss");
	}
}
