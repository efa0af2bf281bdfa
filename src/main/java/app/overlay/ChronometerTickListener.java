/*
 * Tick listener that recomputes the format string from the elapsed time on each tick, so short
 * durations get a zero-padded hours field.
 */
package app.overlay;

import android.os.SystemClock;
import android.widget.Chronometer;

public final class ChronometerTickListener implements Chronometer.OnChronometerTickListener {
	// Pads the chronometer text so it always reads as hh:mm:ss
	public static String buildFormat(Chronometer chronometer) {
		long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
		// Example: at 12 minutes the text "12:34" becomes "00:12:34"; at 2 hours "2:00:00" becomes
		// "02:00:00"; past 10 hours, or with a base in the future, the text is left as is.
		if (elapsedTime > 36000000L) {
			return "%s";
		}
		if (elapsedTime > 3600000L) {
			return "0%s";
		}
		return elapsedTime < 0L ? "%s" : "00:%s";
	}

	public final void onChronometerTick(Chronometer chronometer) {
		chronometer.setFormat(buildFormat(chronometer));
	}
}
