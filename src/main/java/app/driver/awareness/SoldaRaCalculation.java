/*
 * Computes one driver-awareness metric from a list of timestamped vehicle messages, with the
 * metric picked by an integer kind fixed at construction. getAwarenessItem switches on that kind
 * and casts each sample to the message type the metric reads (Fms1Message, Fms4Message or
 * Fms8Message). It returns a SoldaRaDataItem pairing a DriverAwarenessMetric with the computed
 * value. The metrics take three forms: the last sample's cumulative counter minus the first's,
 * sums or counts over consecutive sample pairs, and the total duration of time periods built from
 * pairs where a condition holds and then combined through Periods. The list must hold only the
 * message type the chosen kind casts to, or a ClassCastException is thrown.
 */
package app.driver.awareness;

import com.renravik.drivers.soldara.model.TotalDuration;

import app.awareness.SoldaRaSource;
import app.message.Fms8Message;
import app.message.Fms1Message;
import app.message.Fms4Message;
import app.message.TimedMessage;

import com.renravik.drivers.soldara.model.SoldaRaDataItem;
import com.renravik.drivers.soldara.model.Period;
import com.renravik.drivers.util.AppLogger;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.renravik.drivers.soldara.model.Periods;

import com.renravik.drivers.soldara.model.DriverAwarenessMetric;

import kotlin.collections.CollectionsKt;


import org.joda.time.DateTime;

/**
 * Holds no state besides the kind and the sample list, so each call to getAwarenessItem recomputes
 * its result from the whole list.
 */
public final class SoldaRaCalculation implements SoldaRaSource {

	/**
	 * Kinds 0 to 20 each have their own branch in getAwarenessItem; any other value, negative ones
	 * included, reaches the default branch, which counts times above 100 km/h.
	 */
	public final int kind;
	/**
	 * Raw list whose element type depends on kind; it is stored as passed, so later changes the
	 * caller makes to the list are seen by getAwarenessItem.
	 */
	public final List samples;

	public SoldaRaCalculation(int kind, ArrayList arrayList) {
		this.kind = kind;
		// Every branch stores the same list, so kind is not validated here; an unknown kind only
		// shows up later as the default metric.
		switch (kind) {
			case 1:
				this.samples = arrayList;
				return;
			case 0:
			default:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				this.samples = arrayList;
		}
	}

	@Override
	public final SoldaRaDataItem getAwarenessItem() {
		switch (this.kind) {
			case 0:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating AverageAxlePressure...");
				// Sums one axle average per sample, and the division below uses the full sample
				// count, so samples with no positive axle still lower the result. Example:
				// per-sample averages 8.0, 10.0 and 0.0 give 18.0 / 3 = 6.0.
				double averageSum = 0.0;
				for (Fms1Message fms1Message : (List<Fms1Message>) this.samples) {
					// average over the axles that report a positive weight
					double weightSum = 0.0;
					int axleCount = 0;
					// weightSum is assigned rather than added here because it starts at 0.
					// Example: axle weights 6, 0, 10 and -1 give weightSum 16 over axleCount 2, so
					// the sample averages 8.0.
					if (fms1Message.axleWeight0 > 0.0) {
						weightSum = fms1Message.axleWeight0 + 0.0;
						axleCount = 1;
					}
					if (fms1Message.axleWeight1 > 0.0) {
						weightSum += fms1Message.axleWeight1;
						axleCount++;
					}
					if (fms1Message.axleWeight2 > 0.0) {
						weightSum += fms1Message.axleWeight2;
						axleCount++;
					}
					if (fms1Message.axleWeight3 > 0.0) {
						weightSum += fms1Message.axleWeight3;
						axleCount++;
					}
					// An Fms1Message with no positive axle weight leaves axleCount at 0 and adds nothing
					// to averageSum.
					averageSum += axleCount > 0 ? weightSum / axleCount : 0.0;
				}
				DriverAwarenessMetric soldaRaMetric = DriverAwarenessMetric.AVERAGE_AXLE_PRESSURE;
				Double averagePressure = 0.0;
				// The size check keeps the division defined; a list whose per-sample averages sum
				// to 0 or less also reports 0. Example: two samples averaging 8.0 and 10.0 give averageSum
				// = 18.0 and a result of 9.0.
				if (averageSum > 0.0 && !this.samples.isEmpty()) {
					averagePressure = Periods.round(averageSum / this.samples.size(), 3, true);
				}
				return new SoldaRaDataItem(soldaRaMetric, averagePressure);
			case 1:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating CruiseControlWhileDriving...");
				List msgList = this.samples;
				// Builds the periods in which the cruise counter rises; the periods are then
				// intersected with the driving periods built below, so only time that counts as
				// both cruise and driving is reported.
				ArrayList<Period> periods = new ArrayList<Period>();
				// windowed with size 2, step 1 and no partial windows yields one pair per pair of
				// neighbouring samples, and no pairs when there are fewer than two samples, so
				// such lists produce no periods.
				Iterator it = CollectionsKt.windowed(msgList, 2, 1, false).iterator();
				DateTime t1 = null;
				// periods in which the cruise control duration counter increases
				while (it.hasNext()) {
					List pair = (List) it.next();
					TimedMessage msgA = (TimedMessage) pair.get(0);
					TimedMessage msgB = (TimedMessage) pair.get(1);

					// A period opens at the second timestamp of the first rising pair and closes
					// at the second timestamp of the first pair that does not rise. Example:
					// counters 0, 5, 10, 10 at t0 to t3 give Period(t1, t3), not one starting at
					// t0.
					if (((Fms4Message) msgB).durationCruiseActive - ((Fms4Message) msgA).durationCruiseActive > 0) {
						if (t1 == null) {
							t1 = msgB.getTimestamp();
						}
					} else if (t1 != null) {
						DateTime t2 = msgB.getTimestamp();
						periods.add(new Period(t1, t2));
						t1 = null;
					}
				}
				// A period still open after the last pair is closed at the last sample's
				// timestamp; last cannot fail here because a period only opens once a pair exists.
				if (t1 != null) {
					DateTime t2 = ((TimedMessage) CollectionsKt.last(msgList)).getTimestamp();
					periods.add(new Period(t1, t2));
				}
				ArrayList<Period> scalaPeriods = Periods.merge(periods);

				msgList = this.samples;
				ArrayList<Period> periods2 = new ArrayList<Period>();
				Iterator it2 = CollectionsKt.windowed(msgList, 2, 1, false).iterator();
				DateTime t12 = null;
				// periods in which the driving duration counter increases
				while (it2.hasNext()) {
					List pair = (List) it2.next();
					TimedMessage msgA = (TimedMessage) pair.get(0);
					TimedMessage msgB = (TimedMessage) pair.get(1);

					if (((Fms4Message) msgB).durationDriving - ((Fms4Message) msgA).durationDriving > 0) {
						if (t12 == null) {
							t12 = msgB.getTimestamp();
						}
					} else if (t12 != null) {
						DateTime t2 = msgB.getTimestamp();
						periods2.add(new Period(t12, t2));
						t12 = null;
					}
				}
				if (t12 != null) {
					DateTime t2 = ((TimedMessage) CollectionsKt.last(msgList)).getTimestamp();
					periods2.add(new Period(t12, t2));
				}
				ArrayList<Period> list1 = Periods.merge(periods2);

				// The value reported is the totalDuration of the intersection of the merged cruise
				// periods and the merged driving periods.
				ArrayList<Period> scalaPeriods3 = Periods.intersect(scalaPeriods, list1);
				TotalDuration result = Periods.totalDuration(scalaPeriods3);
				return new SoldaRaDataItem(
						DriverAwarenessMetric.CRUISE_CONTROL_WHILE_DRIVING,
						result.value
				);
			case 2:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating DecelerationDistanceWithoutCruise...");
				double d2 = 0.0;
				for (List objList : (ArrayList<List>) CollectionsKt.windowed(this.samples, 2, 1, false)) {
					Fms1Message first = (Fms1Message) objList.get(0);
					Fms1Message second = (Fms1Message) objList.get(1);
					// A pair adds its odometer distance only when engine speed, not vehicle speed,
					// falls and the second sample has cruise off. Example: odometer 100.0 to 100.4
					// with engine speed 1500 to 1200 and cruise off adds 0.4.
					d2 += second.actualEngineSpeed < first.actualEngineSpeed && !second.cruiseActive
							? second.odometer - first.odometer
							: 0.0;
				}
				return new SoldaRaDataItem(DriverAwarenessMetric.TOTAL_DECELERATION_DISTANCE, Periods.round(d2, 3, true));
			case 3:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating EndOdometer...");
				// An empty list yields 0.0 through lastOrNull, not an exception.
				return new SoldaRaDataItem(DriverAwarenessMetric.END_ODOMETER, Periods.round((Fms1Message) CollectionsKt.lastOrNull(this.samples) != null ? ((Fms1Message) CollectionsKt.lastOrNull(this.samples)).odometer : 0.0d, 3, true));
			case 4:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating FuelUsageWhileStationary...");
				DriverAwarenessMetric soldaRaMetric3 = DriverAwarenessMetric.FUEL_USAGE_WHILE_STATIONARY;
				Fms4Message lastFms4 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				// Fuel used during idle is a cumulative counter, so the last value minus the first
				// gives usage over the list; one sample or an empty list gives 0.
				double fuelEnd = lastFms4 != null ? lastFms4.fuelUsedDuringIdle : 0.0;
				Fms4Message firstFms4 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				double fuelStart = firstFms4 != null ? firstFms4.fuelUsedDuringIdle : 0.0;
				return new SoldaRaDataItem(
						soldaRaMetric3,
						Periods.round(fuelEnd - fuelStart, 3, true)
				);
			case 5:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating MaximumSpeed...");
				DriverAwarenessMetric soldaRaMetric4 = DriverAwarenessMetric.MAXIMUM_GAINED_SPEED;
				// sample with the highest vehicle speed, or null when there are none
				Iterator it4 = this.samples.iterator();
				Object maxItem = null;
				// The highest speed is chosen by hand; Double.compare(...) < 0 keeps the earliest
				// of equal speeds, and since Double.compare ranks NaN above every number, a NaN
				// speed would be chosen.
				if (it4.hasNext()) {
					maxItem = it4.next();
					if (it4.hasNext()) {
						double maxSpeed = ((Fms1Message) maxItem).actualVehicleSpeed;
						do {
							Object candidate = it4.next();
							double candidateSpeed = ((Fms1Message) candidate).actualVehicleSpeed;
							if (Double.compare(maxSpeed, candidateSpeed) < 0) {
								maxItem = candidate;
								maxSpeed = candidateSpeed;
							}
						} while (it4.hasNext());
					}
				}
				Fms1Message maxMsg = (Fms1Message) maxItem;
				double speed = maxMsg != null ? maxMsg.actualVehicleSpeed : 0.0d;
				return new SoldaRaDataItem(soldaRaMetric4, Periods.round(speed, 3, true));
			case 6:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating PtoTimeWhileStandstill...");
				DriverAwarenessMetric soldaRaMetric5 = DriverAwarenessMetric.PTO_TIME_WHILE_STANDSTILL;
				Fms4Message lastFms42 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				int durationPtoEnd = lastFms42 != null ? lastFms42.totalDurationPto : 0;
				Fms4Message firstFms42 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				int durationPtoStart = firstFms42 != null ? firstFms42.totalDurationPto : 0;
				int durationPto = durationPtoEnd - durationPtoStart;
				// The 1000L literal makes the multiplication long, so the scaled value cannot
				// overflow int. Example: totalDurationPto 120 at the first sample and 150 at the
				// last give 30 * 1000 = 30000.
				return new SoldaRaDataItem(soldaRaMetric5, durationPto * 1000L);
			case 7:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating StartOdometer...");
				return new SoldaRaDataItem(DriverAwarenessMetric.START_ODOMETER, Periods.round((Fms1Message) CollectionsKt.firstOrNull(this.samples) != null ? ((Fms1Message) CollectionsKt.firstOrNull(this.samples)).odometer : 0.0d, 3, true));
			case 8:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TimeAboveSpeedThresholdAfterTimeThreshold...");
				List list4 = this.samples;
				ArrayList<Period> builder5 = new ArrayList<Period>();
				Iterator it3 = CollectionsKt.windowed(list4, 2, 1, false).iterator();
				DateTime other5 = null;
				while (it3.hasNext()) {
					List pair = (List) it3.next();
					TimedMessage msgA = (TimedMessage) pair.get(0);
					TimedMessage msgB = (TimedMessage) pair.get(1);
					// The counter has to rise by more than 0.5 between neighbouring samples for a
					// pair to open or extend a period; any smaller rise closes an open period.
					if (((Fms4Message) msgB).durationSpeedAboveThreshold - ((Fms4Message) msgA).durationSpeedAboveThreshold > 0.5d) {
						if (other5 == null) {
							other5 = msgB.getTimestamp();
						}
					} else if (other5 != null) {
						DateTime periodEnd = msgB.getTimestamp();
						builder5.add(new Period(other5, periodEnd));
						other5 = null;
					}
				}
				if (other5 != null) {
					DateTime ts = ((TimedMessage) CollectionsKt.last(list4)).getTimestamp();
					builder5.add(new Period(other5, ts));
				}
				ArrayList<Period> merged5 = Periods.merge(builder5);
				// The merged periods pass through Periods.afterThreshold before their duration is
				// summed, so what is reported is the total of the periods that call returns.
				ArrayList<Period> afterThresh = Periods.afterThreshold(merged5);
				TotalDuration result5 = Periods.totalDuration(afterThresh);
				return new SoldaRaDataItem(
						DriverAwarenessMetric.TIME_ABOVE_SPEED_THRESHOLD_AFTER_TIME_THRESHOLD,
						result5.value
				);
			case 9:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TimeAboveStationaryTimeThreshold...");
				DriverAwarenessMetric soldaRaMetric6 = DriverAwarenessMetric.TIME_ABOVE_STATIONARY_TIME_THRESHOLD;
				Fms4Message lastFms43 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				// Same last-minus-first pattern on the idle-above-threshold counter, scaled by
				// 1000 with int arithmetic.
				int durationAboveThresholdEnd = lastFms43 != null ? lastFms43.durationIdleAboveThreshold : 0;
				Fms4Message firstFms43 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				int durationAboveThresholdStart = firstFms43 != null ? firstFms43.durationIdleAboveThreshold : 0;
				int durationAboveThreshold = durationAboveThresholdEnd - durationAboveThresholdStart;
				return new SoldaRaDataItem(
						soldaRaMetric6,
						durationAboveThreshold * 1000
				);
			case 10:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalAmountOfBrakesAboveThreshold...");
				DriverAwarenessMetric soldaRaMetric7 = DriverAwarenessMetric.AMOUNT_OF_BRAKES_ABOVE_THRESHOLD;
				Fms4Message lastFms44 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				// A raw count difference with no scaling. Example: brake counts 12 at the first
				// sample and 15 at the last report 3.
				int thresholdCountEnd = lastFms44 != null ? lastFms44.totalBrakeAboveThresholdCount : 0;
				Fms4Message firstFms44 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				int thresholdCountStart = firstFms44 != null ? firstFms44.totalBrakeAboveThresholdCount : 0;
				return new SoldaRaDataItem(
						soldaRaMetric7,
						thresholdCountEnd - thresholdCountStart
				);
			case 11:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalBrakes...");
				Iterator<TimedMessage> it5 = this.samples.iterator();
				boolean inBrake = false;
				int totalBrakes = 0;
				// counts each run of consecutive braking samples once
				while (it5.hasNext()) {
					Fms1Message msg = (Fms1Message) it5.next();
					boolean brakeSwitch = msg.brakeSwitch;
					// A sample counts as braking when the brake switch is on or engine torque is
					// negative, so engine braking alone also counts.
					boolean torqueNegative = msg.actualEngineTorque < 0.0;
					// Any non-braking sample ends the current run, and the next braking sample
					// starts a new one. Example: off, on, on, off, on gives 2.
					if (!brakeSwitch && !torqueNegative) {
						inBrake = false;
					} else if (!inBrake) {
						inBrake = true;
						totalBrakes++;
					}
				}
				return new SoldaRaDataItem(
						DriverAwarenessMetric.AMOUNT_OF_BRAKES,
						totalBrakes
				);
			case 12:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalCruiseControlDistanceCalculation...");
				double cruiseDistance = 0.0;
				for (List objList : (ArrayList<List>) CollectionsKt.windowed(this.samples, 2, 1, false)) {
					Fms1Message first = (Fms1Message) objList.get(0);
					Fms1Message second = (Fms1Message) objList.get(1);
					// Only the second sample's cruise flag decides whether the pair's odometer
					// difference is counted. Example: 50.0 to 50.8 with cruise on adds 0.8.
					double intervalDistance = second.cruiseActive ? second.odometer - first.odometer : 0.0d;
					cruiseDistance += intervalDistance;
				}
				DriverAwarenessMetric soldaRaMetric11 = DriverAwarenessMetric.TOTAL_CRUISE_CONTROL_DISTANCE;
				double rounded = Periods.round(cruiseDistance, 3, true);
				return new SoldaRaDataItem(soldaRaMetric11, rounded);
			case 13:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalCruiseControlTime...");
				DriverAwarenessMetric soldaRaMetric21 = DriverAwarenessMetric.TOTAL_CRUISE_CONTROL_TIME;
				Fms4Message lastFms421 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				int cruiseDurationEnd = lastFms421 != null ? lastFms421.durationCruiseActive : 0;
				Fms4Message firstFms421 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				int cruiseDurationStart = firstFms421 != null ? firstFms421.durationCruiseActive : 0;
				int cruiseDuration = cruiseDurationEnd - cruiseDurationStart;
				return new SoldaRaDataItem(
						soldaRaMetric21,
						cruiseDuration * 1000
				);
			case 14:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalCruiseControlVersusDriveDistanceCalculation...");
				List samples2 = this.samples;
				// Drive distance is last odometer minus first, while the cruise distance below is
				// summed pair by pair, as in the cruise-distance kind.
				double lastOdometer = (Fms1Message) CollectionsKt.lastOrNull(samples2) != null
						? ((Fms1Message) CollectionsKt.lastOrNull(samples2)).odometer
						: 0.0;
				double firstOdometer = (Fms1Message) CollectionsKt.firstOrNull(samples2) != null
						? ((Fms1Message) CollectionsKt.firstOrNull(samples2)).odometer
						: 0.0;
				double driveDistance = lastOdometer - firstOdometer;
				double cruiseDistance14 = 0.0;
				for (List pair : (ArrayList<List>) CollectionsKt.windowed(samples2, 2, 1, false)) {
					Fms1Message start = (Fms1Message) pair.get(0);
					Fms1Message end = (Fms1Message) pair.get(1);
					double segment = end.cruiseActive ? end.odometer - start.odometer : 0.0d;
					cruiseDistance14 += segment;
				}
				// The zero check keeps the division defined; in that case an int 0 is returned
				// rather than a rounded double. Example: odometer 1000 to 1050 with 30 of cruise
				// distance gives 60.0 percent.
				if (driveDistance == 0.0d) {
					return new SoldaRaDataItem(
							DriverAwarenessMetric.TOTAL_CRUISE_CONTROL_VERSUS_DRIVE_DISTANCE,
							0
					);
				}
				double percent = (cruiseDistance14 / driveDistance) * 100;
				return new SoldaRaDataItem(
						DriverAwarenessMetric.TOTAL_CRUISE_CONTROL_VERSUS_DRIVE_DISTANCE,
						Periods.round(percent, 3, true)
				);
			case 15:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalDistance...");
				DriverAwarenessMetric soldaRaMetric25 = DriverAwarenessMetric.TOTAL_DISTANCE;
				List samples9 = this.samples;
				Fms1Message lastMsg9 = (Fms1Message) CollectionsKt.lastOrNull(samples9);
				double lastOdometer9 = lastMsg9 != null ? lastMsg9.odometer : 0.0;
				Fms1Message firstMsg9 = (Fms1Message) CollectionsKt.firstOrNull(samples9);
				double firstOdometer9 = firstMsg9 != null ? firstMsg9.odometer : 0.0;
				// Total distance is just the odometer change across the list; no check is made for
				// odometer resets between samples.
				double odometerDiff = lastOdometer9 - firstOdometer9;
				double roundedDiff = Periods.round(odometerDiff, 3, true);
				return new SoldaRaDataItem(soldaRaMetric25, roundedDiff);
			case 16:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalDriveTime...");
				DriverAwarenessMetric soldaRaMetric26 = DriverAwarenessMetric.DRIVE_TIME;
				Fms4Message lastMsg11 = (Fms4Message) CollectionsKt.lastOrNull(this.samples);
				int driveDurationEnd = lastMsg11 != null ? lastMsg11.durationDriving : 0;
				Fms4Message firstMsg11 = (Fms4Message) CollectionsKt.firstOrNull(this.samples);
				int driveDurationStart = firstMsg11 != null ? firstMsg11.durationDriving : 0;
				int driveDuration = driveDurationEnd - driveDurationStart;
				return new SoldaRaDataItem(
						soldaRaMetric26,
						driveDuration * 1000
				);
			case 17:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalFuelUsage...");
				DriverAwarenessMetric soldaRaMetric27 = DriverAwarenessMetric.TOTAL_FUEL_USAGE;
				List samples11 = this.samples;
				Fms1Message lastMsg17 = (Fms1Message) CollectionsKt.lastOrNull(samples11);
				double lastFuel = lastMsg17 != null ? lastMsg17.totalFuelUsed : 0.0;
				Fms1Message firstMsg17 = (Fms1Message) CollectionsKt.firstOrNull(samples11);
				double firstFuel = firstMsg17 != null ? firstMsg17.totalFuelUsed : 0.0;
				// Last cumulative fuel reading minus the first, rounded through Periods.round like
				// the other distance and fuel values.
				double fuelDiff = lastFuel - firstFuel;
				double roundedFuel = Periods.round(fuelDiff, 3, true);
				return new SoldaRaDataItem(soldaRaMetric27, roundedFuel);
			case 18:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating MotorTime...");
				List samples12 = this.samples;
				Fms1Message lastMsg12 = (Fms1Message) CollectionsKt.lastOrNull(samples12);
				double lastEngineHours = lastMsg12 != null ? lastMsg12.totalEngineHours : 0.0;
				Fms1Message firstMsg12 = (Fms1Message) CollectionsKt.firstOrNull(samples12);
				double firstEngineHours = firstMsg12 != null ? firstMsg12.totalEngineHours : 0.0;
				// engine hours to milliseconds
				double engineHoursDiff = (lastEngineHours - firstEngineHours) * 60 * 60 * 1000;
				DriverAwarenessMetric soldaRaMetric28 = DriverAwarenessMetric.MOTOR_TIME;
				// NaN, for example from a NaN engine-hours reading, is rejected before Math.round,
				// which for a double returns a long.
				if (Double.isNaN(engineHoursDiff)) {
					throw new IllegalArgumentException("Cannot round NaN value.");
				}
				long roundedMs = Math.round(engineHoursDiff);
				return new SoldaRaDataItem(soldaRaMetric28, roundedMs);
			case 19:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating PtoTime...");
				List samples13 = this.samples;
				ArrayList<Period> builder13 = new ArrayList<Period>();
				Iterator it13 = CollectionsKt.windowed(samples13, 2, 1, false).iterator();
				DateTime start13 = null;
				while (it13.hasNext()) {
					List pair13 = (List) it13.next();
					TimedMessage msgB = (TimedMessage) pair13.get(1);
					// Only the second sample of each pair is checked, so PTO already active at the
					// first sample opens a period at the second sample's timestamp.
					if (((Fms1Message) msgB).ptoActive > 0) {
						if (start13 == null) {
							start13 = msgB.getTimestamp();
						}
					} else if (start13 != null) {
						DateTime end13 = msgB.getTimestamp();
						builder13.add(new Period(start13, end13));
						start13 = null;
					}
				}
				if (start13 != null) {
					DateTime end13 = ((TimedMessage) CollectionsKt.last(samples13)).getTimestamp();
					builder13.add(new Period(start13, end13));
				}
				ArrayList<Period> merged13 = Periods.merge(builder13);
				TotalDuration result13 = Periods.totalDuration(merged13);
				return new SoldaRaDataItem(
						DriverAwarenessMetric.PTO_TIME_TOTAL,
						result13.value
				);
			case 20:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalTimeStationaryWhileParkingBrakeActive...");
				// Builds three period lists, one each for stationary, parking brake active and
				// engine not off; the reported duration is the intersection of all three.
				List samples14 = this.samples;
				ArrayList<Period> builder21 = new ArrayList<Period>();
				Iterator it21 = CollectionsKt.windowed(samples14, 2, 1, false).iterator();
				DateTime start21 = null;
				while (it21.hasNext()) {
					List pair21 = (List) it21.next();
					Fms8Message ctxB = (Fms8Message) pair21.get(1);
					if (ctxB.stationary) {
						if (start21 == null) {
							start21 = ((TimedMessage) ctxB).getTimestamp();
						}
					} else if (start21 != null) {
						DateTime end21 = ((TimedMessage) ctxB).getTimestamp();
						builder21.add(new Period(start21, end21));
						start21 = null;
					}
				}
				if (start21 != null) {
					DateTime end21 = ((TimedMessage) CollectionsKt.last(samples14)).getTimestamp();
					builder21.add(new Period(start21, end21));
				}
				ArrayList<Period> stationary21 = Periods.merge(builder21);
				List samples21 = this.samples;
				ArrayList<Period> builder24 = new ArrayList<Period>();
				Iterator it24 = CollectionsKt.windowed(samples21, 2, 1, false).iterator();
				DateTime start24 = null;
				while (it24.hasNext()) {
					List pair24 = (List) it24.next();
					Fms8Message ctxB2 = (Fms8Message) pair24.get(1);
					if (ctxB2.parkingBrakeActive) {
						if (start24 == null) {
							start24 = ((TimedMessage) ctxB2).getTimestamp();
						}
					} else if (start24 != null) {
						DateTime end24 = ((TimedMessage) ctxB2).getTimestamp();
						builder24.add(new Period(start24, end24));
						start24 = null;
					}
				}
				if (start24 != null) {
					DateTime end24 = ((TimedMessage) CollectionsKt.last(samples21)).getTimestamp();
					builder24.add(new Period(start24, end24));
				}
				ArrayList<Period> parkingBrake = Periods.merge(builder24);
				ArrayList<Period> stationaryAndParking = Periods.intersect(stationary21, parkingBrake);
				List samples25 = this.samples;
				ArrayList<Period> builder25 = new ArrayList<Period>();
				Iterator it25 = CollectionsKt.windowed(samples25, 2, 1, false).iterator();
				DateTime start25 = null;
				while (it25.hasNext()) {
					List pair25 = (List) it25.next();
					Fms8Message ctxB3 = (Fms8Message) pair25.get(1);
					// The condition is inverted here: a period opens while engineOff is false and
					// closes at the first sample where it is true.
					if (!ctxB3.engineOff) {
						if (start25 == null) {
							start25 = ((TimedMessage) ctxB3).getTimestamp();
						}
					} else if (start25 != null) {
						DateTime end25 = ((TimedMessage) ctxB3).getTimestamp();
						builder25.add(new Period(start25, end25));
						start25 = null;
					}
				}
				if (start25 != null) {
					DateTime end25 = ((TimedMessage) CollectionsKt.last(samples25)).getTimestamp();
					builder25.add(new Period(start25, end25));
				}
				ArrayList<Period> engineNotOff = Periods.merge(builder25);
				// Stationary and parking-brake periods are intersected first, and that result is
				// then intersected with the engine-not-off periods.
				ArrayList<Period> combinedPeriods = Periods.intersect(stationaryAndParking, engineNotOff);
				TotalDuration result20 = Periods.totalDuration(combinedPeriods);
				return new SoldaRaDataItem(
						DriverAwarenessMetric.TIME_STATIONARY_WHILE_PARKING_BRAKE_ACTIVE,
						result20.value
				);
			default:
				AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "calculating TotalTimesAboveHundredKmphSpeed...");
				List<TimedMessage> messages21 = this.samples;
				int count21 = 0;
				// counts the transitions from at most 100 km/h to above 100 km/h
				if (!messages21.isEmpty()) {
					Iterator<List> pairIt = ((List) CollectionsKt.windowed(messages21, 2, 1, false)).iterator();
					int count21Temp = 0;
					while (pairIt.hasNext()) {
						List list2 = pairIt.next();
						Fms1Message msg1 = (Fms1Message) list2.get(0);
						Fms1Message msg2 = (Fms1Message) list2.get(1);
						// Only the move from at most 100 to strictly above 100 counts, so staying
						// above 100 over several samples counts once.
						if (msg2.actualVehicleSpeed > 100.0 && msg1.actualVehicleSpeed <= 100.0) {
							int incremented = count21Temp + 1;
							// The check comes before the new value is stored, so reaching
							// Integer.MAX_VALUE throws instead of wrapping to a negative count.
							if (count21Temp == Integer.MAX_VALUE) {
								throw new ArithmeticException("Count overflow has happened.");
							}
							count21Temp = incremented;
						}
					}
					count21 = count21Temp;
				}
				// a first sample already above 100 km/h counts as well
				double firstSpeed = ((Fms1Message) CollectionsKt.firstOrNull(messages21)) != null
						? ((Fms1Message) CollectionsKt.firstOrNull(messages21)).actualVehicleSpeed
						: 0.0d;
				// Example: speeds 105, 90, 110 give one crossing, from the pair 90 to 110, plus
				// one for the first sample, so the result is 2.
				if (firstSpeed > 100.0) {
					count21 = count21 + 1;
				}
				return new SoldaRaDataItem(
						DriverAwarenessMetric.TIMES_ABOVE_HUNDRED_KMPH_SPEED,
						count21
				);
		}
	}
}
