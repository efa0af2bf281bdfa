/*
 * Holds a table from each LogLevel ordinal to a switch case number, TRACE 1 through FATAL 6, built
 * once when the class loads.
 */
package app.logging;

import app.log.LogLevel;

// Switch indices for the log levels
public abstract class LogLevelMapping {
	public static final int[] $SwitchMap$app$log$LogLevel;
	
	static {
		int[] map = new int[LogLevel.values().length];
		// Each store has its own guard, so a level absent at runtime keeps slot 0 without stopping
		// the others.
		try {
			map[LogLevel.TRACE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[LogLevel.DEBUG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[LogLevel.INFO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[LogLevel.WARN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[LogLevel.ERROR.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[LogLevel.FATAL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$log$LogLevel = map;
	}
}
