/*
 * Fills a ValrotixStatus message from an UploadConfig, acting as a two-argument suspend lambda. A
 * caller invokes it with the current status and a continuation. invoke passes both to create,
 * which makes a fresh instance holding the status in value, and then runs invokeSuspend on that
 * instance. invokeSuspend turns the status into a builder, clears it, writes the config's
 * date-time and each numeric or string field into it, and builds the message. The body has no
 * suspension point, so it returns the finished message at once.
 */
package app.download.remote;

import com.google.protobuf.Timestamp;

import app.message.UploadConfig;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.tacho.ValrotixStatus;

import app.tacho.ValrotixStatusBuilder;

public final class ReportUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured once in the constructor and passed on by create, so every instance derived from
     * this lambda reads the same config; invokeSuspend only reads it.
     */
    public final UploadConfig config;
    /**
     * Set by create to the lambda's first argument; invokeSuspend casts it to ValrotixStatus, so
     * an argument of any other type fails there with ClassCastException.
     */
    public Object value;

    public ReportUploadCoroutine(UploadConfig uploadConfig, Continuation continuation2) {
        // Arity 2 matches Function2: the status argument plus the continuation.
        super(2, continuation2);
        this.config = uploadConfig;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // A new instance per call keeps value separate for each invocation, so repeated or
        // concurrent invocations of one lambda do not overwrite each other's argument.
        ReportUploadCoroutine reportUploadCoroutine = new ReportUploadCoroutine(config, continuation2);
        reportUploadCoroutine.value = obj;
        return reportUploadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is passed as the resume value because this is the first and only entry into the
        // body; the built status comes back directly as the return value.
        return ((ReportUploadCoroutine) create((ValrotixStatus) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; with the Unit passed by invoke it does
        // nothing.
        ResultKt.throwOnFailure(obj);
        ValrotixStatusBuilder statusBuilder = (ValrotixStatusBuilder) ((ValrotixStatus) this.value).toBuilder();
        // Clearing comes before any field is set, so the fields written below start from an empty
        // builder rather than from the values of the incoming status.
        statusBuilder.clear();
        Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
        // the timestamp is stored in whole seconds
        long seconds = this.config.dateTime.getMillis() / 1000;
        // Example: 90,999 ms gives 90 seconds. Integer division truncates toward zero, so -1,500
        // ms gives -1, and nanos are never set.
        timestampBuilder.setSeconds(seconds);
        Timestamp protoTimestamp = timestampBuilder.build();
        // Each setter receives statusBuilder.copyOnWriteInstance() rather than the builder itself.
        // Every call below follows this pattern with one config field apiece, copied unchanged
        // with no range checks, so zero or negative config values reach the status as they are.
        ValrotixStatus.setDateTime(statusBuilder.copyOnWriteInstance(), protoTimestamp);
        int workState = this.config.workState;
        ValrotixStatus.setWorkState(statusBuilder.copyOnWriteInstance(), workState);
        int tachoTimeState = this.config.tachoTimeState;
        ValrotixStatus.setTachoTimeState(statusBuilder.copyOnWriteInstance(), tachoTimeState);
        String driverId1 = this.config.driverId1;
        ValrotixStatus.setDriverId1(statusBuilder.copyOnWriteInstance(), driverId1);
        int totalTimeOfCurrentWorkState = this.config.totalTimeOfCurrentWorkState;
        ValrotixStatus.setTotalTimeOfCurrentWorkState(statusBuilder.copyOnWriteInstance(), totalTimeOfCurrentWorkState);
        int totalDriveTimeOfCurrentAndPreviousWeek = this.config.totalDriveTimeOfCurrentAndPreviousWeek;
        ValrotixStatus.setTotalDriveTimeOfCurrentAndPreviousWeek(statusBuilder.copyOnWriteInstance(), totalDriveTimeOfCurrentAndPreviousWeek);
        int remainingDriveTimeOfCurrentAndNextPeriod = this.config.remainingDriveTimeOfCurrentAndNextPeriod;
        ValrotixStatus.setRemainingDriveTimeOfCurrentAndNextPeriod(statusBuilder.copyOnWriteInstance(), remainingDriveTimeOfCurrentAndNextPeriod);
        int remainingTimeBeforeNextBreak = this.config.remainingTimeBeforeNextBreak;
        ValrotixStatus.setRemainingTimeBeforeNextBreak(statusBuilder.copyOnWriteInstance(), remainingTimeBeforeNextBreak);
        int timeNextBreakShouldBe = this.config.timeNextBreakShouldBe;
        ValrotixStatus.setTimeNextBreakShouldBe(statusBuilder.copyOnWriteInstance(), timeNextBreakShouldBe);
        int remainingTimeOfCurrentBreak = this.config.remainingTimeOfCurrentBreak;
        ValrotixStatus.setRemainingTimeOfCurrentBreak(statusBuilder.copyOnWriteInstance(), remainingTimeOfCurrentBreak);
        int cumulativeBreakTime = this.config.cumulativeBreakTime;
        ValrotixStatus.setCumulativeBreakTime(statusBuilder.copyOnWriteInstance(), cumulativeBreakTime);
        int cumulativeRestTime = this.config.cumulativeRestTime;
        ValrotixStatus.setCumulativeRestTime(statusBuilder.copyOnWriteInstance(), cumulativeRestTime);
        int remainingTimeBeforeNextDrivePeriod = this.config.remainingTimeBeforeNextDrivePeriod;
        ValrotixStatus.setRemainingTimeBeforeNextDrivePeriod(statusBuilder.copyOnWriteInstance(), remainingTimeBeforeNextDrivePeriod);
        int durationNextDrivePeriod = this.config.durationNextDrivePeriod;
        ValrotixStatus.setDurationNextDrivePeriod(statusBuilder.copyOnWriteInstance(), durationNextDrivePeriod);
        int remainingDailyDriveTime = this.config.remainingDailyDriveTime;
        ValrotixStatus.setRemainingDailyDriveTime(statusBuilder.copyOnWriteInstance(), remainingDailyDriveTime);
        int remainingTimeBeforeNextDailyRestPeriod = this.config.remainingTimeBeforeNextDailyRestPeriod;
        ValrotixStatus.setRemainingTimeBeforeNextDailyRestPeriod(statusBuilder.copyOnWriteInstance(), remainingTimeBeforeNextDailyRestPeriod);
        int timeNextDailyRestPeriodShouldBe = this.config.timeNextDailyRestPeriodShouldBe;
        ValrotixStatus.setTimeNextDailyRestPeriodShouldBe(statusBuilder.copyOnWriteInstance(), timeNextDailyRestPeriodShouldBe);
        int remainingDriveTimeOfCurrentWeek = this.config.remainingDriveTimeOfCurrentWeek;
        ValrotixStatus.setRemainingDriveTimeOfCurrentWeek(statusBuilder.copyOnWriteInstance(), remainingDriveTimeOfCurrentWeek);
        int remainingTimeBeforeWeeklyRestPeriod = this.config.remainingTimeBeforeWeeklyRestPeriod;
        ValrotixStatus.setRemainingTimeBeforeWeeklyRestPeriod(statusBuilder.copyOnWriteInstance(), remainingTimeBeforeWeeklyRestPeriod);
        int timeNextWeeklyRestPeriodShouldBe = this.config.timeNextWeeklyRestPeriodShouldBe;
        ValrotixStatus.setTimeNextWeeklyRestPeriodShouldBe(statusBuilder.copyOnWriteInstance(), timeNextWeeklyRestPeriodShouldBe);
        int openCompensationTimeInPreviousWeek = this.config.openCompensationTimeInPreviousWeek;
        ValrotixStatus.setOpenCompensationTimeInPreviousWeek(statusBuilder.copyOnWriteInstance(), openCompensationTimeInPreviousWeek);
        int openCompensationTimeInSecondPreviousWeek = this.config.openCompensationTimeInSecondPreviousWeek;
        ValrotixStatus.setOpenCompensationTimeInSecondPreviousWeek(statusBuilder.copyOnWriteInstance(), openCompensationTimeInSecondPreviousWeek);
        int openCompensationTimeInThirdPreviousWeek = this.config.openCompensationTimeInThirdPreviousWeek;
        ValrotixStatus.setOpenCompensationTimeInThirdPreviousWeek(statusBuilder.copyOnWriteInstance(), openCompensationTimeInThirdPreviousWeek);
        int remainingExtendedDrivingDays = this.config.remainingExtendedDrivingDays;
        ValrotixStatus.setRemainingExtendedDrivingDays(statusBuilder.copyOnWriteInstance(), remainingExtendedDrivingDays);
        int remainingReducedDailyRestPeriod = this.config.remainingReducedDailyRestPeriod;
        ValrotixStatus.setRemainingReducedDailyRestPeriod(statusBuilder.copyOnWriteInstance(), remainingReducedDailyRestPeriod);
        int maximumDailyPeriod = this.config.maximumDailyPeriod;
        ValrotixStatus.setMaximumDailyPeriod(statusBuilder.copyOnWriteInstance(), maximumDailyPeriod);
        int tachoType = this.config.tachoType;
        ValrotixStatus.setTachoType(statusBuilder.copyOnWriteInstance(), tachoType);
        // The built message is the coroutine's result; COROUTINE_SUSPENDED is never returned, so
        // callers get it without a resumption.
        return statusBuilder.build();
    }
}
