/*
 * Counts how often the vehicle stands still for at least a configured number of seconds, scanning
 * FMS1 samples in list order. A run of zero-speed samples is counted once, when the time since its
 * first sample reaches the limit, and any nonzero speed ends the run.
 */
package app.driver.awareness;

import com.renravik.drivers.soldara.model.SoldaRaDataItem;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.message.Fms1Message;

import com.renravik.drivers.soldara.model.DriverAwarenessMetric;

import app.awareness.SoldaRaSource;

public final class TotalStopsCalculation implements SoldaRaSource {

	/**
	 * Read once when the class is initialised, so later settings changes do not affect it.
	 */
	public static final int secondsBeforeStop = AppSettings.DRIVER_AWARENESS_SETTINGS.daConfigSecondsBeforeCountedAsStop();
	public final List<Fms1Message> samples;

	public TotalStopsCalculation(final ArrayList<Fms1Message> samplesInRange) {

		this.samples = samplesInRange;
	}

	@Override
	public SoldaRaDataItem getAwarenessItem() {
		AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalStops...");

		int totalStops = 0;
		// Zero means no standstill run is open, and stopCalculated keeps an open run from being
		// counted twice.
		long stopStartTime = 0l;
		boolean stopCalculated = false;

		// get number of stops for the time period
		for (Fms1Message sample : samples) {
			if (sample.actualVehicleSpeed == 0) {
				if (stopStartTime > 0) {
					long timeStopped = sample.timestamp.getMillis() - stopStartTime;
					// toSeconds truncates, so with a limit of 3, 2999 ms gives 2 and does not
					// count, while 3200 ms gives 3 and does.
					if (TimeUnit.MILLISECONDS.toSeconds(timeStopped) >= secondsBeforeStop && !stopCalculated) {
						totalStops++;
						stopCalculated = true;
					}
				} else {
					stopStartTime = sample.timestamp.getMillis();
				}
			} else {
				stopStartTime = 0l;
				stopCalculated = false;
			}
		}

		return new SoldaRaDataItem(DriverAwarenessMetric.AMOUNT_OF_STOPS, totalStops);
	}
}
