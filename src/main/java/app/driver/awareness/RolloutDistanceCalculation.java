/*
 * Sums the distance covered while the vehicle coasts, over neighbouring pairs of FMS1 samples, and
 * reports it as the total rollout distance. Each pair adds its odometer difference only when every
 * coasting condition holds at the later sample.
 */
package app.driver.awareness;

import com.renravik.drivers.soldara.model.Periods;
import com.renravik.drivers.soldara.model.SoldaRaDataItem;
import com.renravik.drivers.util.AppLogger;


import java.util.ArrayList;
import java.util.List;

import app.message.Fms1Message;

import kotlin.collections.CollectionsKt;

import com.renravik.drivers.soldara.model.DriverAwarenessMetric;

import app.awareness.SoldaRaSource;

public final class RolloutDistanceCalculation implements SoldaRaSource {

	public final List<Fms1Message> samples;

	public RolloutDistanceCalculation(final ArrayList<Fms1Message> samplesInRange) {

		this.samples = samplesInRange;
	}

	@Override
	public SoldaRaDataItem getAwarenessItem() {
		AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating RolloutDistanceWithoutCruise...");

		double totalRollOutDistance = 0d;

		for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {

			Fms1Message previous = pair.get(0);
			Fms1Message current = pair.get(1);

			// Engine speed must fall from the previous sample to the current one; an equal value
			// does not qualify.
			boolean engineSpeedDropping = current.actualEngineSpeed < previous.actualEngineSpeed;
			// Torque must lie between 0 and 6 inclusive. A pedal position below 1 and clutch and
			// brake switches both off must also hold. Example: odometer 100.2 then 100.5 with all
			// conditions met adds 0.3.
			boolean maxNegativeEngineTorqueAchieved = Double.valueOf(current.actualEngineTorque) >= 0f && Double.valueOf(current.actualEngineTorque) <= 6f;

			boolean floatingOrBrakeSet = current.clutchSwitch;
			boolean brakeSet = current.brakeSwitch;
			boolean pedalCompletelyUnpressed = current.acceleratorPedalPosition < 1;

			double rolloutDistance = engineSpeedDropping && !floatingOrBrakeSet && !brakeSet && maxNegativeEngineTorqueAchieved
					&& pedalCompletelyUnpressed ? current.odometer - previous.odometer : 0.0;

			totalRollOutDistance += rolloutDistance;
		}

		return new SoldaRaDataItem(DriverAwarenessMetric.TOTAL_ROLLOUT_DISTANCE, Periods.round(totalRollOutDistance, 3, true));
	}
}
