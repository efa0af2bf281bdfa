/*
 * Computes one driver-awareness figure from FMS1 and FMS4 sample lists, with the metric number
 * choosing the calculation in getAwarenessItem. Most branches walk neighbouring sample pairs and
 * turn stretches where a counter grows, or a value passes a threshold, into Periods. They then
 * combine those Periods through the Periods helpers and report a count, a distance or a total
 * duration. The instance keeps its lists and metric from construction, so each call reruns the
 * whole calculation over the same data.
 */
package app.driver.awareness;

import com.renravik.drivers.soldara.model.TotalDuration;

import com.renravik.drivers.soldara.model.SoldaRaDataItem;
import com.renravik.drivers.soldara.model.Period;
import com.renravik.drivers.util.AppLogger;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.message.Fms1Message;
import app.message.Fms4Message;


import com.renravik.drivers.soldara.model.Periods;

import kotlin.collections.CollectionsKt;


import org.joda.time.DateTime;

import com.renravik.drivers.soldara.model.DriverAwarenessMetric;

import app.awareness.SoldaRaSource;

/**
 * Results are keyed by DriverAwarenessMetric: 0 gives brakes, 1 harsh accelerations, 2 distance, 3
 * time with fuel injection, and any other value time without fuel injection.
 */
public final class MetricCalculation implements SoldaRaSource {

	/**
	 * Selects the branch in getAwarenessItem; values outside 0 to 3 fall to the default branch,
	 * which computes the without-fuel-injection time.
	 */
	public final int metric;
	/**
	 * FMS1 samples supplying speed, odometer and total fuel used; pairs are taken in list order,
	 * so the period logic treats list order as time order.
	 */
	public final List<Fms1Message> samples;
	/**
	 * FMS4 samples supplying the brake counter and the above-threshold duration counters, read as
	 * neighbouring pairs in list order.
	 */
	public final List<Fms4Message> fms4Samples;

	public MetricCalculation(ArrayList<Fms1Message> samplesInRange, ArrayList<Fms4Message> fms4SamplesInRange,
							 int metric) {

		this.metric = metric;
		// The given lists are stored as references, not copied, so later changes by the caller
		// show up in the next calculation.
		this.samples = samplesInRange;
		this.fms4Samples = fms4SamplesInRange;
	}

	@Override
	public SoldaRaDataItem getAwarenessItem() {

		// The default label sits before case 3, but Java matches labels by value, so metric 3
		// still reaches case 3. Locals such as periodStart are scoped to the whole switch block,
		// which is why later branches reassign them instead of redeclaring them.
		switch (metric) {
			case 0:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating AmountOfBrakesAboveThresholdAboveSpeedThreshold...");

				int brakesAboveThreshold = 0;
				// windowed with size 2, step 1 and no partial windows yields each neighbouring
				// pair once; a list with fewer than two samples yields none, and the count stays
				// 0.
				for (List<Fms4Message> pair : CollectionsKt.windowed(fms4Samples, 2, 1, false)) {

					Fms4Message sample = pair.get(1);

                    int expected;
                    int actual = sample.totalBrakeCount;
					int sampleBefore = pair.get(0).totalBrakeCount;

					// Only a rise of the cumulative brake counter counts; equal or falling values
					// add nothing. Example: counter 5 then 8, with the nearest speed sample at 12,
					// adds 3.
					if (actual > sampleBefore) {

						// speed sample closest in time to the brake sample
						Fms1Message speedSample = samples.stream().reduce((left, right) -> {
							long deltaLeft = Math.abs(left.timestamp.getMillis() - sample.timestamp.getMillis());
							long deltaRight = Math.abs(right.timestamp.getMillis() - sample.timestamp.getMillis());

							// The strict comparison keeps the earlier element on ties, so equally
							// distant samples resolve to the one first in list order.
							return deltaLeft > deltaRight ? right : left;
						}).orElse(null);

						// An empty speed list gives null here and the rise is dropped; the speed
						// test is 10 or more, inclusive.
						if (speedSample != null && speedSample.actualVehicleSpeed >= 10) {
                            expected = actual - sampleBefore;
                        } else {
                            expected = 0;
                        }
                    } else {
                        expected = 0;
                    }

					brakesAboveThreshold += expected;
				}

				return new SoldaRaDataItem(DriverAwarenessMetric.AMOUNT_OF_BRAKES_ABOVE_THRESHOLD_ABOVE_SPEED_THRESHOLD, brakesAboveThreshold);

			case 1:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating AmountOfHarshAccelerationAboveThresholdAboveSpeedThreshold...");

				// extract acceleration periods
				ArrayList<Period> accelerationPeriods = new ArrayList<Period>();
				DateTime periodStart = null;
				// A period opens at the current timestamp of the first pair where the acceleration
				// duration grows. It closes at the current timestamp of the first later pair where
				// it does not. Example: durations 0, 2, 4, 4 at t1 to t4 give a period from t2 to
				// t4.
				for (List<Fms4Message> pair : CollectionsKt.windowed(fms4Samples, 2, 1, false)) {
					Fms4Message previous = pair.get(0);
					Fms4Message current = pair.get(1);

					if (current.durationOfAccelerationAboveThreshold - previous.durationOfAccelerationAboveThreshold > 0) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						accelerationPeriods.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					// A run still growing at the last pair ends at the last FMS4 sample; the list
					// cannot be empty here, because periodStart is only set inside the pair loop.
					accelerationPeriods.add(new Period(periodStart, CollectionsKt.last(fms4Samples).getTimestamp()));
				}

				// merge overlapping acceleration periods
				accelerationPeriods = Periods.merge(accelerationPeriods);

				// extract speed periods
				ArrayList<Period> speedPeriods = new ArrayList<Period>();
				periodStart = null;
				for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {
					Fms1Message previous = pair.get(0);
					Fms1Message current = pair.get(1);

					// Only speeds strictly above 10 open or keep a speed period; the previous
					// sample of each pair is not read.
					if (current.actualVehicleSpeed > 10) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						speedPeriods.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					speedPeriods.add(new Period(periodStart, CollectionsKt.last(samples).getTimestamp()));
				}

				// merge overlapping speed periods
				speedPeriods = Periods.merge(speedPeriods);

				// count acceleration periods that lie within a speed period
				int harshAccelerations1 = 0;
				for (Iterator<Period> iterator = accelerationPeriods.iterator(); iterator.hasNext();) {
					Period acceleration = iterator.next();
					for (Iterator<Period> iterator2 = speedPeriods.iterator(); iterator2.hasNext();) {
						Period speed = iterator2.next();
						// The counted flag stops an acceleration period from being counted again
						// when isInPeriod holds for more than one speed period, so each period
						// adds at most 1.
						if (acceleration.isCounted() == false && acceleration.isInPeriod(speed)) {
							acceleration.setCounted(true);
							harshAccelerations1++;
						}
					}
				}

				return new SoldaRaDataItem(DriverAwarenessMetric.AMOUNT_OF_HARSH_ACCELERATION_ABOVE_THRESHOLD_ABOVE_SPEED_THRESHOLD,
						harshAccelerations1);

			case 2:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating DistanceAboveSpeedThresholdAfterTimeThreshold...");

				double abovSpeedThresholdDistance = 0f;

                // Minimum growth of durationSpeedAboveThreshold between neighbouring FMS4 samples
                // for a pair to count as inside a period; the comparison is strict.
                final double distanceSpeedThreshold = 0.5;

				ArrayList<Period> timedDistances = new ArrayList<Period>();
				DateTime periodStartTimestamp = null;
				for (List<Fms4Message> pair : CollectionsKt.windowed(fms4Samples, 2, 1, false)) {

					Fms4Message previous = pair.get(0);
					Fms4Message current = pair.get(1);

					if (current.durationSpeedAboveThreshold - previous.durationSpeedAboveThreshold > distanceSpeedThreshold) {
						if (periodStartTimestamp == null) {
							periodStartTimestamp = current.getTimestamp();
						}
						// Skipping the close step keeps the period open across consecutive
						// qualifying pairs.
						continue;
					}

					// Reached when growth is 0.5 or less, which ends any open period at this
					// sample's timestamp.
					if (periodStartTimestamp != null) {
						timedDistances.add(new Period(periodStartTimestamp, current.getTimestamp()));
						periodStartTimestamp = null;
					}

				}
				// add last open distance calculation if exists
				if (periodStartTimestamp != null) {
					timedDistances.add(new Period(periodStartTimestamp, CollectionsKt.last(fms4Samples).getTimestamp()));
				}

				timedDistances = Periods.merge(timedDistances);
				// The merged list is then passed through Periods.filterPeriods before distances
				// are summed, so only the periods it keeps contribute.
				timedDistances = Periods.filterPeriods(timedDistances);

				// Time Distances ermittelt

				for (Iterator<Period> iterator = timedDistances.iterator(); iterator.hasNext();) {
					Period distanceCandidate = iterator.next();
					// sample closest in time to the period start
					Fms1Message previous = samples.stream().reduce((left, right) -> {
						long deltaLeft = Math.abs(left.timestamp.getMillis() - distanceCandidate.getStart().getMillis());
						long deltaRight = Math.abs(right.timestamp.getMillis() - distanceCandidate.getStart().getMillis());

						return deltaLeft > deltaRight ? right : left;
					}).orElse(null);

					Fms1Message current;
					// A period contributes only when one FMS1 sample lies within 1000 ms
					// (exclusive) of its start and one lies within 1000 ms of its end; otherwise
					// it adds nothing.
					if (previous != null && Math.abs(previous.timestamp.getMillis() - distanceCandidate.getStart().getMillis()) < 1000) {

						// sample closest in time to the period end
						current = samples.stream().reduce((left, right) -> {
							long deltaLeft = Math.abs(left.timestamp.getMillis() - distanceCandidate.getEnd().getMillis());
							long deltaRight = Math.abs(right.timestamp.getMillis() - distanceCandidate.getEnd().getMillis());

							return deltaLeft > deltaRight ? right : left;
						}).orElse(null);

						if (current != null && Math.abs(current.timestamp.getMillis() - distanceCandidate.getEnd().getMillis()) < 1000) {
							// Distance is the odometer difference between those two samples.
							// Example: 120.4 at the start and 121.1 at the end adds about 0.7.
							abovSpeedThresholdDistance += current.odometer - previous.odometer;
						}

					}
				}

				// The summed distance is passed through Periods.round with 3 and true before it is
				// reported.
				return new SoldaRaDataItem(DriverAwarenessMetric.DISTANCE_ABOVE_SPEED_THRESHOLD_AFTER_TIME_THRESHOLD,  Periods.round(abovSpeedThresholdDistance, 3, true));

			default:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TimeRpmAboveRpmThresholdAboveSpeedThresholdWithoutFuelInjection...");

				// extract rpm periods
				ArrayList<Period> rpmAboveThresholdPeriods = new ArrayList<Period>();
				// Java needs a definite assignment here, because the declaration of periodStart in
				// case 1 is not executed on this path. The rpm and speed steps that follow match
				// case 3.
				periodStart = null;
				for (List<Fms4Message> pair : CollectionsKt.windowed(fms4Samples, 2, 1, false)) {
					Fms4Message previous = pair.get(0);
					Fms4Message current = pair.get(1);

					// Same opening and closing rule as the acceleration periods, driven by
					// durationRpmAboveThreshold.
					if (current.durationRpmAboveThreshold - previous.durationRpmAboveThreshold > 0) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						rpmAboveThresholdPeriods.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					rpmAboveThresholdPeriods.add(new Period(periodStart, CollectionsKt.last(fms4Samples).getTimestamp()));
				}

				// merge overlapping rpm periods
				rpmAboveThresholdPeriods = Periods.merge(rpmAboveThresholdPeriods);

				// extract speed periods
				ArrayList<Period> aboveSpeedThresholdPeriods = new ArrayList<Period>();
				periodStart = null;
				for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {
					Fms1Message previous = pair.get(0);
					Fms1Message current = pair.get(1);

					if (current.actualVehicleSpeed > 10) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						aboveSpeedThresholdPeriods.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					aboveSpeedThresholdPeriods.add(new Period(periodStart, CollectionsKt.last(samples).getTimestamp()));
				}

				// merge overlapping speed periods
				aboveSpeedThresholdPeriods = Periods.merge(aboveSpeedThresholdPeriods);

				// merge intersecting rpm and speed periods
				ArrayList<Period> rpmAboveThresholdPeriodsAboveSpeedThresholdPeriods = Periods.intersect(rpmAboveThresholdPeriods,
						aboveSpeedThresholdPeriods);

				// extract fuel periods (without fuel)
				ArrayList<Period> fuelInjectionPeriods = new ArrayList<Period>();
				periodStart = null;
				double fuelInjectionStart;
				for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {
					Fms1Message previous = pair.get(0);
					Fms1Message current = pair.get(1);

					fuelInjectionStart = current.totalFuelUsed - previous.totalFuelUsed;

					// A fuel difference of exactly zero between neighbouring FMS1 samples marks a
					// stretch with no fuel used; any change, including a drop, closes it.
					if (fuelInjectionStart == 0) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						fuelInjectionPeriods.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					fuelInjectionPeriods.add(new Period(periodStart, CollectionsKt.last(samples).getTimestamp()));
				}

				// merge intersecting rpm and speed and fuel injection periods and get total time in those periods
				TotalDuration timeRpmAboveThresholdAboveSpeedThesholdWithoutFuelInjection = Periods.totalDuration(
						Periods.intersect(rpmAboveThresholdPeriodsAboveSpeedThresholdPeriods, Periods.merge(fuelInjectionPeriods)));

				// The reported value is the value field of the TotalDuration taken over the
				// intersection of the rpm, speed and no-fuel periods.
				return new SoldaRaDataItem(DriverAwarenessMetric.TIME_RPM_ABOVE_RPM_THRESHOLD_ABOVE_SPEED_THRESHOLD_WITHOUT_FUEL_INJECTION,
						timeRpmAboveThresholdAboveSpeedThesholdWithoutFuelInjection.value);

			case 3:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TimeRpmAboveRpmThresholdAboveSpeedThresholdWithFuelInjection...");

				// extract rpm periods
				ArrayList<Period> rpmAboveThresholdPeriods2 = new ArrayList<Period>();
				// Reset for the same definite-assignment reason as in the default branch; this
				// branch mirrors that one except for the fuel test.
				periodStart = null;
				for (List<Fms4Message> pair : CollectionsKt.windowed(fms4Samples, 2, 1, false)) {
					Fms4Message previous = pair.get(0);
					Fms4Message current = pair.get(1);

					if (current.durationRpmAboveThreshold - previous.durationRpmAboveThreshold > 0) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						rpmAboveThresholdPeriods2.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					rpmAboveThresholdPeriods2.add(new Period(periodStart, CollectionsKt.last(fms4Samples).getTimestamp()));
				}

				// merge overlapping rpm periods
				rpmAboveThresholdPeriods2 = Periods.merge(rpmAboveThresholdPeriods2);

				// extract speed periods
				ArrayList<Period> aboveSpeedThresholdPeriods2 = new ArrayList<Period>();
				periodStart = null;
				for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {
					Fms1Message previous = pair.get(0);
					Fms1Message current = pair.get(1);

					if (current.actualVehicleSpeed > 10) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						aboveSpeedThresholdPeriods2.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					aboveSpeedThresholdPeriods2.add(new Period(periodStart, CollectionsKt.last(samples).getTimestamp()));
				}

				// merge overlapping speed periods
				aboveSpeedThresholdPeriods2 = Periods.merge(aboveSpeedThresholdPeriods2);

				// merge intersecting rpm and speed periods
				ArrayList<Period> rpmAboveThresholdPeriodsAboveSpeedThresholdPeriods2 = Periods.intersect(
						rpmAboveThresholdPeriods2, aboveSpeedThresholdPeriods2);

				// extract fuel injection periods
				ArrayList<Period> fuelInjectionPeriods2 = new ArrayList<Period>();
				periodStart = null;
				double fuelInjectionStart2;
				for (List<Fms1Message> pair : CollectionsKt.windowed(samples, 2, 1, false)) {
					Fms1Message previous = pair.get(0);
					Fms1Message current = pair.get(1);

					fuelInjectionStart2 = current.totalFuelUsed - previous.totalFuelUsed;

					// Only a positive fuel difference opens or keeps a period here, the opposite
					// of the zero test in the default branch; zero or a negative difference closes
					// it.
					if (fuelInjectionStart2 > 0) {
						if (periodStart == null) {
							periodStart = current.getTimestamp();
						}
					} else if (periodStart != null) {
						fuelInjectionPeriods2.add(new Period(periodStart, current.getTimestamp()));
						periodStart = null;
					}
				}
				// add last open period if exists
				if (periodStart != null) {
					fuelInjectionPeriods2.add(new Period(periodStart, CollectionsKt.last(samples).getTimestamp()));
				}

				// merge intersecting rpm and speed and fuel injection periods and get total time in those periods
				TotalDuration timeRpmAboveThresholdAboveSpeedThesholdWithFuelInjection = Periods.totalDuration(
						Periods.intersect(rpmAboveThresholdPeriodsAboveSpeedThresholdPeriods2, Periods.merge(fuelInjectionPeriods2)));

				return new SoldaRaDataItem(DriverAwarenessMetric.TIME_RPM_ABOVE_RPM_THRESHOLD_ABOVE_SPEED_THRESHOLD_WITH_FUEL_INJECTION,
						timeRpmAboveThresholdAboveSpeedThesholdWithFuelInjection.value);
		}
	}
}
