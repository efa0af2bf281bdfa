/*
 * Immutable carrier of one tachograph times report: a report time, two state numbers, the first
 * driver's id and twenty-three more int values, all fixed by the constructor and exposed as public
 * final fields. It adds no behaviour of its own. RemoteDownloadService.handleParsedMessage passes
 * every TachoTimesMessage to sendTachoTimes, which acts only on this subclass and hands it to
 * ReportUploadCoroutine to update the tacho status store.
 */
package app.message;

import org.joda.time.DateTime;

/**
 * The dongle's answer to "ReqTachoTimes,1" with the tachograph's driving and rest times (in
 * minutes, as the hours screen reads them); the tacho status store keeps them
 * (RemoteDownloadService.sendTachoTimes, ReportUploadCoroutine). workState is the number that
 * the status stores. DorretroMessageParser reads it from the line "TachoTimes,..." whose fields
 * are this constructor's from dateTime on, in its order (dateTime as epoch seconds).
 */
public final class UploadConfig extends TachoTimesMessage {

    /**
     * A second time next to the inherited timestamp; the constructor stores it as given, null
     * included, without a check.
     */
    public final DateTime dateTime;
    /**
     * workState and tachoTimeState are kept as raw ints; this class attaches no meaning to their
     * values.
     */
    public final int workState;
    public final int tachoTimeState;
    /**
     * Stored as given; null and empty both pass.
     */
    public final String driverId1;
    public final int totalTimeOfCurrentWorkState;
    public final int totalDriveTimeOfCurrentAndPreviousWeek;
    public final int remainingDriveTimeOfCurrentAndNextPeriod;
    public final int remainingTimeBeforeNextBreak;
    public final int timeNextBreakShouldBe;
    public final int remainingTimeOfCurrentBreak;
    public final int cumulativeBreakTime;
    public final int cumulativeRestTime;
    public final int remainingTimeBeforeNextDrivePeriod;
    public final int durationNextDrivePeriod;
    public final int remainingDailyDriveTime;
    public final int remainingTimeBeforeNextDailyRestPeriod;
    public final int timeNextDailyRestPeriodShouldBe;
    public final int remainingDriveTimeOfCurrentWeek;
    public final int remainingTimeBeforeWeeklyRestPeriod;
    public final int timeNextWeeklyRestPeriodShouldBe;
    public final int openCompensationTimeInPreviousWeek;
    public final int openCompensationTimeInSecondPreviousWeek;
    public final int openCompensationTimeInThirdPreviousWeek;
    public final int remainingExtendedDrivingDays;
    public final int remainingReducedDailyRestPeriod;
    public final int maximumDailyPeriod;
    public final int tachoType;

    /**
     * Twenty-three int parameters follow driverId1 in a row, so a call that swaps two of them
     * still compiles. Every caller must keep exactly this order.
     */
    public UploadConfig(
            String message, DateTime timestamp, String sequenceNumber, DateTime dateTime, int workState,
            int tachoTimeState, String driverId1, int totalTimeOfCurrentWorkState,
            int totalDriveTimeOfCurrentAndPreviousWeek, int remainingDriveTimeOfCurrentAndNextPeriod,
            int remainingTimeBeforeNextBreak, int timeNextBreakShouldBe, int remainingTimeOfCurrentBreak,
            int cumulativeBreakTime, int cumulativeRestTime, int remainingTimeBeforeNextDrivePeriod,
            int durationNextDrivePeriod, int remainingDailyDriveTime,
            int remainingTimeBeforeNextDailyRestPeriod, int timeNextDailyRestPeriodShouldBe,
            int remainingDriveTimeOfCurrentWeek, int remainingTimeBeforeWeeklyRestPeriod,
            int timeNextWeeklyRestPeriodShouldBe, int openCompensationTimeInPreviousWeek,
            int openCompensationTimeInSecondPreviousWeek, int openCompensationTimeInThirdPreviousWeek,
            int remainingExtendedDrivingDays, int remainingReducedDailyRestPeriod, int maximumDailyPeriod,
            int tachoType) {
        // message, timestamp and sequenceNumber belong to TachoTimesMessage. sendTachoTimes checks
        // for this subclass before it touches the tacho status store, so other TachoTimesMessage
        // types never reach the store.
        super(message, timestamp, sequenceNumber);
        // Each argument is copied as is, with no range checks, so a negative or out-of-range value
        // passes through unchanged.
        this.dateTime = dateTime;
        this.workState = workState;
        this.tachoTimeState = tachoTimeState;
        this.driverId1 = driverId1;
        this.totalTimeOfCurrentWorkState = totalTimeOfCurrentWorkState;
        this.totalDriveTimeOfCurrentAndPreviousWeek = totalDriveTimeOfCurrentAndPreviousWeek;
        this.remainingDriveTimeOfCurrentAndNextPeriod = remainingDriveTimeOfCurrentAndNextPeriod;
        this.remainingTimeBeforeNextBreak = remainingTimeBeforeNextBreak;
        this.timeNextBreakShouldBe = timeNextBreakShouldBe;
        this.remainingTimeOfCurrentBreak = remainingTimeOfCurrentBreak;
        this.cumulativeBreakTime = cumulativeBreakTime;
        this.cumulativeRestTime = cumulativeRestTime;
        this.remainingTimeBeforeNextDrivePeriod = remainingTimeBeforeNextDrivePeriod;
        this.durationNextDrivePeriod = durationNextDrivePeriod;
        this.remainingDailyDriveTime = remainingDailyDriveTime;
        this.remainingTimeBeforeNextDailyRestPeriod = remainingTimeBeforeNextDailyRestPeriod;
        this.timeNextDailyRestPeriodShouldBe = timeNextDailyRestPeriodShouldBe;
        this.remainingDriveTimeOfCurrentWeek = remainingDriveTimeOfCurrentWeek;
        this.remainingTimeBeforeWeeklyRestPeriod = remainingTimeBeforeWeeklyRestPeriod;
        this.timeNextWeeklyRestPeriodShouldBe = timeNextWeeklyRestPeriodShouldBe;
        this.openCompensationTimeInPreviousWeek = openCompensationTimeInPreviousWeek;
        this.openCompensationTimeInSecondPreviousWeek = openCompensationTimeInSecondPreviousWeek;
        this.openCompensationTimeInThirdPreviousWeek = openCompensationTimeInThirdPreviousWeek;
        this.remainingExtendedDrivingDays = remainingExtendedDrivingDays;
        this.remainingReducedDailyRestPeriod = remainingReducedDailyRestPeriod;
        this.maximumDailyPeriod = maximumDailyPeriod;
        this.tachoType = tachoType;
    }
}
