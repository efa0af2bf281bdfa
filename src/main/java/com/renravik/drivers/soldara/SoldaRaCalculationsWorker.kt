/*
 * Runs as a WorkManager coroutine job that turns one day's stored FMS messages for a vehicle and
 * driver into a set of driver-awareness values and passes them to sendAwarenessMessage. doWork
 * loads the raw strings through FmsDao, then parses and unwraps them. It sorts timed FMS1, FMS4
 * and FMS8 messages into three lists, adding running offsets to cumulative counters whose value
 * fell between consecutive messages. The corrected lists are handed to a fixed sequence of
 * calculation objects, whose awarenessItem results are logged and sent, after which
 * AppSettings.lastCalculation is marked completed and a notification may follow. Empty input or no
 * usable messages ends in success without sending, and any other exception except cancellation
 * ends in retry.
 */
package com.renravik.drivers.soldara

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.awareness.SoldaRaSource
import app.driver.awareness.SoldaRaCalculation
import app.driver.awareness.MetricCalculation
import app.driver.awareness.RolloutDistanceCalculation
import app.driver.awareness.TotalStopsCalculation
import app.message.DorretroMessageParser
import app.message.Fms1Message
import app.message.Fms4Message
import app.message.Fms8Message
import app.message.TimedMessage
import app.message.WrappedMessage
import com.renravik.drivers.soldara.model.SoldaRaDataItem
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.dao.FmsDao
import org.joda.time.DateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Constructed by WorkManager with the usual context and parameter pair; the job's inputs arrive
 * only through the inputData keys "day", "vehicleId", "driverNumber" and
 * Constants.WORKER_DATA_NOTIFY.
 */
class SoldaRaCalculationsWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    /**
     * Returns success when there is nothing to calculate or after the message is sent, and retry
     * for any other exception; no progress is kept between attempts, so a retried run repeats
     * everything from the database read onward.
     */
    override suspend fun doWork(): Result {
        // Collects one result per calculation, in the order of the list built below; declared
        // before the try but only filled inside it.
        val items: ArrayList<SoldaRaDataItem> = ArrayList()

        return try {
            AppLogger.info("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "starting perform calculations task...")

            // read the task parameters from the worker input data
            val day = inputData.getString("day")
            // A missing vehicle id becomes the string "0", while a missing day or driver number
            // stays null and is passed to the query as it is.
            val vehicleId = inputData.getString("vehicleId") ?: "0"
            val driverNumber = inputData.getString("driverNumber")
            // Notification defaults to true when the key is absent from the input data.
            var notify = inputData.getBoolean(Constants.WORKER_DATA_NOTIFY, true)

            // load the raw FMS messages for the given day, vehicle and driver
            // and be careful to run this in another thread to avoid blocking the main/ui thread
            val messages: List<String> = withContext(Dispatchers.Default) {
                AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "retrieving all FMS data from the database (day: $day, vehicleId: $vehicleId, driver number: $driverNumber)...")
                // Only the rawMessage text of each stored row is kept; parsing happens later, one
                // string at a time, so a bad row can be dropped without losing the rest.
                FmsDao.getInstance(applicationContext).getFms(day, vehicleId, driverNumber).map { it.rawMessage }
            }

            // Starts at the raw count and is decremented for each message that is not timed, is of
            // another type, or fails to parse; since every other message is added to exactly one
            // list, after the loop it equals the combined size of the three lists.
            var totalMessageCount = messages.size
            val fms1Messages: ArrayList<Fms1Message> = ArrayList()
            val fms4Messages: ArrayList<Fms4Message> = ArrayList()
            val fms8Messages: ArrayList<Fms8Message> = ArrayList()

            AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "loaded " + messages.size + " raw messages, start parsing messages")

            // An empty day returns success rather than retry, so the job is not rescheduled, no
            // message is sent and lastCalculation is not marked completed.
            if (messages.isEmpty()) {
                AppLogger.warn("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                    "no FMS data was found, skipping calculations...")
                return Result.success()
            }

            // parse the messages, split them into FMS1, FMS4 and FMS8 messages
            // and add offsets to the counters that decremented
            var previousFieldFms1: Fms1Message? = null
            // The previous FMS1 and FMS4 messages are kept in their raw, uncorrected form, so each
            // comparison below is between two device readings and a drop is recognised against
            // what the device last reported.
            var previousFieldFms4: Fms4Message? = null
            // Holds the running offset per counter name, as Double or Int depending on the field;
            // each read casts with as? to the type that was stored, and a missing key or a
            // different type yields a zero offset.
            val fieldOffsets = mutableMapOf<String, Any?>()

            for (message in messages) {
                try {
                    // Every message is parsed with the current time as the second argument, not a
                    // time taken from the stored row.
                    var parsedMessage = DorretroMessageParser.parse(message, DateTime())

                    // Unwrapping happens before the type checks, so a wrapped FMS message is
                    // sorted and corrected exactly like a bare one.
                    if (parsedMessage is WrappedMessage) {
                        parsedMessage = parsedMessage.actualMessage
                    }

                    // Untimed messages are counted out and skipped; they never reach the when
                    // below.
                    if (parsedMessage !is TimedMessage) {
                        totalMessageCount--
                        continue
                    }

                    // Only a TimedMessage gets here, and the else branch counts out timed messages
                    // that are none of the three handled types.
                    when (parsedMessage) {
                        is Fms1Message -> {
                            // The first FMS1 reading only sets the baseline; continue skips the
                            // offset code, which has nothing to compare against yet.
                            if (previousFieldFms1 == null) {
                                fms1Messages.add(parsedMessage)
                                previousFieldFms1 = parsedMessage
                                continue
                            }

                            // A drop in engine hours is treated as a counter reset: the last raw
                            // value before the drop is added to the offset, so later readings
                            // continue from where the series stopped. Example: raw 100, 120, 5, 10
                            // sets the offset to 120 at the third message and gives 100, 120, 125,
                            // 130; a second drop from 10 to 3 raises the offset to 130 and yields
                            // 133.
                            if (previousFieldFms1.totalEngineHours > parsedMessage.totalEngineHours) {
                                val previousValue = previousFieldFms1.totalEngineHours
                                val currentOffset = (fieldOffsets["totalEngineHours"] as? Double) ?: 0.0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalEngineHours decremented from $previousValue (${previousFieldFms1.sequenceNumber}) to ${parsedMessage.totalEngineHours} (${parsedMessage.sequenceNumber})"
                                )
                                // Offsets accumulate over every drop seen in this run and are
                                // never reset within it, so two resets in one day add both
                                // previous values.
                                fieldOffsets["totalEngineHours"] = currentOffset + previousValue
                            }

                            // The offset is read after the possible update, so the message that
                            // shows the drop is already corrected.
                            val offset = (fieldOffsets["totalEngineHours"] as? Double) ?: 0.0
                            val newTotal = parsedMessage.totalEngineHours + offset

                            // The corrected engine hours are passed to withTotalEngineHours; the
                            // first FMS1 message is stored uncorrected, since no offset can exist
                            // before a second reading.
                            fms1Messages.add(
                                Fms1Message.withTotalEngineHours(parsedMessage, newTotal)
                            )
                            // The raw message, not the corrected copy, becomes the baseline;
                            // comparing the next raw reading with a corrected value would look
                            // like a drop and add the offset again.
                            previousFieldFms1 = parsedMessage
                        }

                        is Fms4Message -> {
                            // FMS4 follows the same baseline rule as FMS1, but with fourteen
                            // counters, each checked and offset on its own, so a reset in one
                            // field does not shift the others.
                            if (previousFieldFms4 == null) {
                                fms4Messages.add(parsedMessage)
                                previousFieldFms4 = parsedMessage
                                continue
                            }

                            // Check each field for decrements and track offsets
                            if (previousFieldFms4.durationDriving > parsedMessage.durationDriving) {
                                // Each block below has the same shape: on a drop, the last raw
                                // value is added to that field's offset and a warning names both
                                // sequence numbers. Example for durationDriving: raw 3000 followed
                                // by 40 sets the offset to 3000, and the stored value becomes
                                // 3040.
                                val previousValue = previousFieldFms4.durationDriving
                                val currentOffset = (fieldOffsets["durationDriving"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationDriving decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationDriving} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationDriving"] = currentOffset + previousValue
                            }
                            // Only a strictly greater previous value counts as a drop; equal
                            // readings leave the offset as it is.
                            if (previousFieldFms4.durationCruiseActive > parsedMessage.durationCruiseActive) {
                                val previousValue = previousFieldFms4.durationCruiseActive
                                val currentOffset = (fieldOffsets["durationCruiseActive"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationCruiseActive decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationCruiseActive} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationCruiseActive"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.totalIdlingTime > parsedMessage.totalIdlingTime) {
                                val previousValue = previousFieldFms4.totalIdlingTime
                                val currentOffset = (fieldOffsets["totalIdlingTime"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalIdlingTime decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.totalIdlingTime} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["totalIdlingTime"] = currentOffset + previousValue
                            }
                            // Fuel fields keep Double offsets and read them back with as? Double;
                            // durationSpeedAboveThreshold below does the same, unlike the other
                            // duration fields, which use Int.
                            if (previousFieldFms4.fuelUsedDuringIdle > parsedMessage.fuelUsedDuringIdle) {
                                val previousValue = previousFieldFms4.fuelUsedDuringIdle
                                val currentOffset = (fieldOffsets["fuelUsedDuringIdle"] as? Double) ?: 0.0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field fuelUsedDuringIdle decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.fuelUsedDuringIdle} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["fuelUsedDuringIdle"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.totalDurationPto > parsedMessage.totalDurationPto) {
                                val previousValue = previousFieldFms4.totalDurationPto
                                val currentOffset = (fieldOffsets["totalDurationPto"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalDurationPto decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.totalDurationPto} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["totalDurationPto"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.fuelUsedDuringPto > parsedMessage.fuelUsedDuringPto) {
                                val previousValue = previousFieldFms4.fuelUsedDuringPto
                                val currentOffset = (fieldOffsets["fuelUsedDuringPto"] as? Double) ?: 0.0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field fuelUsedDuringPto decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.fuelUsedDuringPto} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["fuelUsedDuringPto"] = currentOffset + previousValue
                            }
                            // The brake and clutch counts are corrected with the same rule as the
                            // durations, with Int offsets keyed by the field name.
                            if (previousFieldFms4.totalBrakeCount > parsedMessage.totalBrakeCount) {
                                val previousValue = previousFieldFms4.totalBrakeCount
                                val currentOffset = (fieldOffsets["totalBrakeCount"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalBrakeCount decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.totalBrakeCount} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["totalBrakeCount"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.totalBrakeAboveThresholdCount > parsedMessage.totalBrakeAboveThresholdCount) {
                                val previousValue = previousFieldFms4.totalBrakeAboveThresholdCount
                                val currentOffset = (fieldOffsets["totalBrakeAboveThresholdCount"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalBrakeAboveThresholdCount decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.totalBrakeAboveThresholdCount} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["totalBrakeAboveThresholdCount"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.totalClutchPresses > parsedMessage.totalClutchPresses) {
                                val previousValue = previousFieldFms4.totalClutchPresses
                                val currentOffset = (fieldOffsets["totalClutchPresses"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field totalClutchPresses decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.totalClutchPresses} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["totalClutchPresses"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.durationIdleAboveThreshold > parsedMessage.durationIdleAboveThreshold) {
                                val previousValue = previousFieldFms4.durationIdleAboveThreshold
                                val currentOffset = (fieldOffsets["durationIdleAboveThreshold"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationIdleAboveThreshold decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationIdleAboveThreshold} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationIdleAboveThreshold"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.durationEngineTorqueAboveThreshold > parsedMessage.durationEngineTorqueAboveThreshold) {
                                val previousValue = previousFieldFms4.durationEngineTorqueAboveThreshold
                                val currentOffset = (fieldOffsets["durationEngineTorqueAboveThreshold"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationEngineTorqueAboveThreshold decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationEngineTorqueAboveThreshold} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationEngineTorqueAboveThreshold"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.durationSpeedAboveThreshold > parsedMessage.durationSpeedAboveThreshold) {
                                val previousValue = previousFieldFms4.durationSpeedAboveThreshold
                                val currentOffset = (fieldOffsets["durationSpeedAboveThreshold"] as? Double) ?: 0.0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationSpeedAboveThreshold decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationSpeedAboveThreshold} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationSpeedAboveThreshold"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.durationRpmAboveThreshold > parsedMessage.durationRpmAboveThreshold) {
                                val previousValue = previousFieldFms4.durationRpmAboveThreshold
                                val currentOffset = (fieldOffsets["durationRpmAboveThreshold"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationRpmAboveThreshold decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationRpmAboveThreshold} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationRpmAboveThreshold"] = currentOffset + previousValue
                            }
                            if (previousFieldFms4.durationOfAccelerationAboveThreshold > parsedMessage.durationOfAccelerationAboveThreshold) {
                                val previousValue = previousFieldFms4.durationOfAccelerationAboveThreshold
                                val currentOffset = (fieldOffsets["durationOfAccelerationAboveThreshold"] as? Int) ?: 0

                                AppLogger.warn(
                                    "DRIVER_AWARENESS_CALCULATIONS_WORKER",
                                    "field durationOfAccelerationAboveThreshold decremented from $previousValue (${previousFieldFms4.sequenceNumber}) to ${parsedMessage.durationOfAccelerationAboveThreshold} (${parsedMessage.sequenceNumber})"
                                )
                                fieldOffsets["durationOfAccelerationAboveThreshold"] = currentOffset + previousValue
                            }

                            // withMetrics receives every field plus its current offset, zero for
                            // fields that never dropped, by position in the order shown; swapping
                            // two arguments of the same type would still compile and store values
                            // in the wrong fields.
                            val fms4Message = Fms4Message.withMetrics(parsedMessage,
                                parsedMessage.durationDriving + ((fieldOffsets["durationDriving"] as? Int) ?: 0),
                                parsedMessage.durationCruiseActive + ((fieldOffsets["durationCruiseActive"] as? Int) ?: 0),
                                parsedMessage.totalIdlingTime + ((fieldOffsets["totalIdlingTime"] as? Int) ?: 0),
                                parsedMessage.fuelUsedDuringIdle + ((fieldOffsets["fuelUsedDuringIdle"] as? Double) ?: 0.0),
                                parsedMessage.totalDurationPto + ((fieldOffsets["totalDurationPto"] as? Int) ?: 0),
                                parsedMessage.fuelUsedDuringPto + ((fieldOffsets["fuelUsedDuringPto"] as? Double) ?: 0.0),
                                parsedMessage.totalBrakeCount + ((fieldOffsets["totalBrakeCount"] as? Int) ?: 0),
                                parsedMessage.totalBrakeAboveThresholdCount + ((fieldOffsets["totalBrakeAboveThresholdCount"] as? Int) ?: 0),
                                parsedMessage.totalClutchPresses + ((fieldOffsets["totalClutchPresses"] as? Int) ?: 0),
                                parsedMessage.durationIdleAboveThreshold + ((fieldOffsets["durationIdleAboveThreshold"] as? Int) ?: 0),
                                parsedMessage.durationEngineTorqueAboveThreshold + ((fieldOffsets["durationEngineTorqueAboveThreshold"] as? Int) ?: 0),
                                parsedMessage.durationSpeedAboveThreshold + ((fieldOffsets["durationSpeedAboveThreshold"] as? Double) ?: 0.0),
                                parsedMessage.durationRpmAboveThreshold + ((fieldOffsets["durationRpmAboveThreshold"] as? Int) ?: 0),
                                parsedMessage.durationOfAccelerationAboveThreshold + ((fieldOffsets["durationOfAccelerationAboveThreshold"] as? Int) ?: 0))

                            fms4Messages.add(fms4Message)
                            // As with FMS1, the raw message is kept as the next baseline.
                            previousFieldFms4 = parsedMessage
                        }

                        is Fms8Message -> {
                            // FMS8 messages are stored as parsed, with no decrement check and no
                            // offsets.
                            fms8Messages.add(parsedMessage)
                        }

                        else -> totalMessageCount--
                    }
                } catch (e: Exception) {
                    // A message that throws while being parsed or corrected is dropped and counted
                    // out, and the loop continues with the next string; this inner catch keeps
                    // such errors from reaching the outer one, so they never cause a retry.
                    totalMessageCount--
                }
            }

            // no usable messages remain, so we do not process calculations
            if (totalMessageCount <= 0) {
                // Reached when every loaded message was dropped, which, given how the counter is
                // decremented, means all three lists are empty; success is returned so WorkManager
                // does not retry.
                AppLogger.warn("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                    "0 FMS messages remain after parsing skipping calculations...")
                return Result.success()
            }

            AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "performing calculations. FMS1: " + fms1Messages.size +
                        " records, FMS4: " + fms4Messages.size +
                        " records, FMS8: " + fms8Messages.size + " records")

            // Each entry is given the same list instances built above, chosen per entry from FMS1,
            // FMS4 or FMS8, and MetricCalculation is the only kind that takes both FMS1 and FMS4.
            // The order of this list fixes the order of the results in items and therefore in the
            // log and in what is passed to sendAwarenessMessage.
            val availableMetricsCalculations: List<SoldaRaSource> = listOf(
                SoldaRaCalculation(7, fms1Messages),
                SoldaRaCalculation(3, fms1Messages),
                SoldaRaCalculation(15, fms1Messages),
                SoldaRaCalculation(17, fms1Messages),
                SoldaRaCalculation(18, fms1Messages),
                SoldaRaCalculation(19, fms1Messages),
                SoldaRaCalculation(1, fms4Messages),
                SoldaRaCalculation(5, fms1Messages),
                SoldaRaCalculation(0, fms1Messages),
                SoldaRaCalculation(16, fms4Messages),
                SoldaRaCalculation(6, fms4Messages),
                SoldaRaCalculation(13, fms4Messages),
                SoldaRaCalculation(4, fms4Messages),
                SoldaRaCalculation(2, fms1Messages),

                RolloutDistanceCalculation(fms1Messages),
                TotalStopsCalculation(fms1Messages),

                SoldaRaCalculation(21, fms1Messages),

                SoldaRaCalculation(9, fms4Messages),
                MetricCalculation(fms1Messages, fms4Messages, 2),
                SoldaRaCalculation(8, fms4Messages),
                MetricCalculation(fms1Messages, fms4Messages, 3),
                MetricCalculation(fms1Messages, fms4Messages, 4),
                MetricCalculation(fms1Messages, fms4Messages, 0),
                SoldaRaCalculation(10, fms4Messages),
                MetricCalculation(fms1Messages, fms4Messages, 1),

                SoldaRaCalculation(20, fms8Messages),

                SoldaRaCalculation(11, fms1Messages),
                SoldaRaCalculation(12, fms1Messages),
                SoldaRaCalculation(14, fms1Messages),
            )

            // invoke the calculations
            availableMetricsCalculations.forEach { task -> items.add(task.awarenessItem) }

            // print them
            AppLogger.info("DRIVER_AWARENESS_CALCULATIONS_WORKER", "printing results...")

            // Logs the id, name and unit taken from each result's type next to its value, in
            // calculation order.
            for (dataItem in items) {
                AppLogger.info("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                    "calculated ${dataItem.type.id} (${dataItem.type.name}):  ${dataItem.value} (${dataItem.type.unit})...")
            }

            // enqueue the #DAM message
            AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "enqueuing #DAM message to the eventhub...")

            // Sending comes before markCompleted, so if sending throws, the outer catch returns
            // retry and the calculation is not marked completed.
            sendAwarenessMessage(applicationContext, items, day, vehicleId, driverNumber)
            AppSettings.lastCalculation.markCompleted()

            // The notification is sent only after the message and the completion mark, and its
            // text reports totalMessageCount, the number of messages that reached the three lists.
            if (notify) {
                // The text holds no format specifiers once interpolated, so String.format returns
                // it unchanged.
                val statusText = String.format("task completed (fms data: $totalMessageCount items)")
                ServerQueueService.sendCommandoMessage(applicationContext, statusText)
            }

            AppLogger.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "task completed (fms data: $totalMessageCount items)..")

            Result.success()
        } catch (ex: Exception) {
            // Cancellation is rethrown instead of being turned into retry, so a stopped worker
            // ends as cancelled and coroutine cancellation keeps propagating.
            if (ex is CancellationException) throw ex
            AppLogger.errorWithException("DRIVER_AWARENESS_CALCULATIONS_WORKER",
                "failed performing calculations", ex, true)
            // Any other failure, from the database read, the calculations, sending or notifying,
            // is logged and retried; parse errors of single messages never get here because the
            // loop catches them.
            Result.retry()
        }
    }
}
