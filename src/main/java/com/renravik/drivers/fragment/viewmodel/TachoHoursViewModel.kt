/*
 * Feeds a tachograph hours screen with driving-time figures from two sources: a locally received
 * tachograph status flow, and the remote API polled by driver card id. The local status wins
 * whenever it is present and fresh. Otherwise each figure falls back to the API value, or to zero.
 * Local values come in minutes and are scaled to milliseconds, and the bar percentages are derived
 * from those combined figures. The last-calculated timestamp and the week statistics come only
 * from the API, so they stay empty until a card id preference is set and a call succeeds.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.network.safeApiCall
import app.tacho.ValrotixStatus
import com.renravik.drivers.net.model.TachoHours
import com.renravik.drivers.net.model.TachoHoursResponse
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import app.download.remote.DorretroRepository
import app.webservice.RealizationSyncService

class TachoHoursViewModel(application: Application) : AndroidViewModel(application) {

    private val tachoTimesRepository = DorretroRepository.getRepository(application)
    /**
     * The pattern has no zone field, so server timestamps are read as UTC before being shown in
     * the device zone.
     */
    private var dateTimeParser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(DateTimeZone.UTC)

    private val fleetControlApiRepository = RealizationSyncService.getInstance()
    val driverCardId = preferenceFlow(application, "PREF_DRIVER_CARD1_ID").asLiveData(Dispatchers.IO)
    val driverName = preferenceFlow(application, "PREF_DRIVER_NAME").asLiveData(Dispatchers.IO)
    private val localTachoHours =
        tachoTimesRepository.createTachoStatusFlow().map { remoteStatus ->
            val statusTime = remoteStatus.dateTime?.let { DateTime(it.seconds * 1000L + it.nanos / 1000000, DateTimeZone.UTC) }
            // abs makes a timestamp ahead of the device clock count by its distance, so a status 3
            // minutes ahead or 3 minutes behind both get age 3.
            val statusAge = statusTime?.let { time ->
                abs(Minutes.minutesBetween(time, DateTime.now(DateTimeZone.UTC)).minutes)
            }

            // The local status is only used while its timestamp is present and recent
            if (statusAge == null || statusAge < 0 || statusAge >= 6) {
                // A missing timestamp or an age of 6 minutes or more drops the local status, which
                // moves every figure onto the API path.
                null
            } else {
                remoteStatus
            }
        }.asLiveData(Dispatchers.IO)
    /**
     * switchMap drops the previous poller whenever the card id changes, so only the current card
     * is polled; a null or empty id gives no source, and nothing new is emitted.
     */
    private val apiTachoTimes = driverCardId.switchMap { cardNumber ->
        if (cardNumber.isNullOrEmpty()) {
            null
        } else {
            liveData<TachoHours?> {
                // Poll the API once a minute
                while (true) {
                    val result = safeApiCall {
                        fleetControlApiRepository.realizationApi.getTachoHours(cardNumber)
                    }
                    if (result.isSuccessful) {
                        emit((result.data as TachoHoursResponse?)?.data)
                    } else {
                        // A failed call emits null, so the combined figures fall back to zero
                        // instead of keeping stale API data.
                        emit(null)
                    }
                    delay(60000)
                }
            }
        }
    }

    /**
     * True while neither source has data, so a failed API call with no fresh local status shows
     * loading again.
     */
    val isLoading = combine<ValrotixStatus?, TachoHours?, Boolean>(localTachoHours, apiTachoTimes) { localData, apiData ->
        localData == null && apiData == null
    }

    val remainingContinuousDrivingTime =
        combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
            if (localData != null) {
                // Local values are minutes; for example, 90 minutes becomes 5,400,000 ms.
                localData.remainingDriveTimeOfCurrentAndNextPeriod * 60000
            } else {
                apiData?.remCurrentDriveTime ?: 0
            }
        }
    val nextBreakDuration = combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
        if (localData != null && localData.timeNextBreakShouldBe != 0) {
            localData.timeNextBreakShouldBe * 60000
        } else {
            apiData?.neededBreak45Hours ?: 0
        }
    }
    val continuousBarPercentage = remainingContinuousDrivingTime.map { remainingContinuousDrivingTime ->
        val continuousPercentage = ((remainingContinuousDrivingTime / (4.5f * 60f * 60f * 1000f)) * 100f)
        if (continuousPercentage > 100) {
            100f
        } else {
            continuousPercentage
        }
    }

    val remainingDailyDrivingTime =
        combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
            if (localData != null) {
                localData.remainingDailyDriveTime * 60000
            } else {
                apiData?.remDailyDriveTime ?: 0
            }
        }
    val dailyRestPeriod = combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
        if (localData != null) {
            localData.timeNextDailyRestPeriodShouldBe * 60000
        } else {
            apiData?.neededDailyRest ?: 0
        }
    }

    val dailyBarPercentage = remainingDailyDrivingTime.map { remainingReg ->
        val dailyPercentage = ((remainingReg / (10f * 60f * 60f * 1000f)) * 100f)
        if (dailyPercentage > 100) {
            100f
        } else {
            dailyPercentage
        }
    }

    val remainingWeeklyDrivingTime =
        combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
            if (localData != null) {
                localData.remainingDriveTimeOfCurrentWeek * 60000
            } else {
                apiData?.remWeeklyDriveTime ?: 0
            }
        }
    /**
     * The local status supplies no weekly maximum, so -1 marks that case for weeklyBarPercentage.
     */
    val maxWeeklyDrivingTime = combine<ValrotixStatus?, TachoHours?, Int>(localTachoHours, apiTachoTimes) { localData, apiData ->
        if (localData != null) {
            -1
        } else {
            apiData?.maxWeeklyDriveTime ?: 0
        }
    }

    /**
     * A maximum of zero or below, including the -1 from the local path, yields -1f. Otherwise, for
     * example, 20 remaining of a 56 maximum gives 35.7%, capped at 100.
     */
    val weeklyBarPercentage = combine(remainingWeeklyDrivingTime, maxWeeklyDrivingTime) { remainingWeeklyDrivingTime, maxWeeklyDrivingTime ->
        if (remainingWeeklyDrivingTime == null || maxWeeklyDrivingTime == null) {
            0f
        } else if (maxWeeklyDrivingTime > 0) {
            val weeklyPercentage = remainingWeeklyDrivingTime.toFloat() / maxWeeklyDrivingTime.toFloat() * 100
            if (weeklyPercentage > 100) {
                100f
            } else {
                weeklyPercentage
            }
        } else {
            -1f
        }
    }

    val lastCalculated = apiTachoTimes.map { data ->
        val updatedTime = data?.dateLastCalculated ?: return@map ""
        val date = dateTimeParser.parseDateTime(updatedTime)
        // Printed in the device's default zone using the locale's medium date-time style.
        DateTimeFormat.mediumDateTime().withZone(DateTimeZone.getDefault()).print(date)
    }
    /**
     * Falls back to an empty list when the API has no data, so observers never receive null.
     */
    val weekStatistics = apiTachoTimes.map { data ->
        data?.weekStatistics ?: emptyList()
    }
}
