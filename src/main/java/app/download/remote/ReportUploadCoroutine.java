package app.download.remote;

import com.google.protobuf.b0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.o1_2;

import app.message.UploadConfig;

import results.ResultKt;

import coroutines.ContinuationImpl;

import functions.SuspendFunction2;

import app.context.Continuation2;

import core.Unit;

import intrinsics.CoroutineSingletons;

import app.tacho.ValrotixStatus;

import app.tacho.ValrotixStatusBuilder;

public final class ReportUploadCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final UploadConfig config;
    public Object value;

    public ReportUploadCoroutine(UploadConfig uploadConfig, Continuation2 continuation2) {
        super(2, continuation2);
        this.config = uploadConfig;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        ReportUploadCoroutine reportUploadCoroutine = new ReportUploadCoroutine(config, continuation2);
        reportUploadCoroutine.value = obj;
        return reportUploadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportUploadCoroutine) create((ValrotixStatus) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        b0_2 statusBuilder = (ValrotixStatusBuilder) ((ValrotixStatus) this.value).l();
        statusBuilder.b = (d0_2) statusBuilder.b.f(4);
        b0_2 timestampBuilder = o1_2.r();
        // the timestamp is stored in whole seconds
        long seconds = this.config.dateTime.millis / 1000;
        timestampBuilder.c();
        o1_2.m((o1_2) timestampBuilder.b, seconds);
        o1_2 protoTimestamp = (o1_2) timestampBuilder.a();
        statusBuilder.c();
        ValrotixStatus.setDateTime((ValrotixStatus) statusBuilder.b, protoTimestamp);
        int workState = this.config.workState.value;
        statusBuilder.c();
        ValrotixStatus.setWorkState((ValrotixStatus) statusBuilder.b, workState);
        int tachoTimeState = this.config.tachoTimeState;
        statusBuilder.c();
        ValrotixStatus.setTachoTimeState((ValrotixStatus) statusBuilder.b, tachoTimeState);
        String driverId1 = this.config.driverId1;
        statusBuilder.c();
        ValrotixStatus.setDriverId1((ValrotixStatus) statusBuilder.b, driverId1);
        int totalTimeOfCurrentWorkState = this.config.totalTimeOfCurrentWorkState;
        statusBuilder.c();
        ValrotixStatus.setTotalTimeOfCurrentWorkState((ValrotixStatus) statusBuilder.b, totalTimeOfCurrentWorkState);
        int totalDriveTimeOfCurrentAndPreviousWeek = this.config.totalDriveTimeOfCurrentAndPreviousWeek;
        statusBuilder.c();
        ValrotixStatus.setTotalDriveTimeOfCurrentAndPreviousWeek((ValrotixStatus) statusBuilder.b, totalDriveTimeOfCurrentAndPreviousWeek);
        int remainingDriveTimeOfCurrentAndNextPeriod = this.config.remainingDriveTimeOfCurrentAndNextPeriod;
        statusBuilder.c();
        ValrotixStatus.setRemainingDriveTimeOfCurrentAndNextPeriod((ValrotixStatus) statusBuilder.b, remainingDriveTimeOfCurrentAndNextPeriod);
        int remainingTimeBeforeNextBreak = this.config.remainingTimeBeforeNextBreak;
        statusBuilder.c();
        ValrotixStatus.setRemainingTimeBeforeNextBreak((ValrotixStatus) statusBuilder.b, remainingTimeBeforeNextBreak);
        int timeNextBreakShouldBe = this.config.timeNextBreakShouldBe;
        statusBuilder.c();
        ValrotixStatus.setTimeNextBreakShouldBe((ValrotixStatus) statusBuilder.b, timeNextBreakShouldBe);
        int remainingTimeOfCurrentBreak = this.config.remainingTimeOfCurrentBreak;
        statusBuilder.c();
        ValrotixStatus.setRemainingTimeOfCurrentBreak((ValrotixStatus) statusBuilder.b, remainingTimeOfCurrentBreak);
        int cumulativeBreakTime = this.config.cumulativeBreakTime;
        statusBuilder.c();
        ValrotixStatus.setCumulativeBreakTime((ValrotixStatus) statusBuilder.b, cumulativeBreakTime);
        int cumulativeRestTime = this.config.cumulativeRestTime;
        statusBuilder.c();
        ValrotixStatus.setCumulativeRestTime((ValrotixStatus) statusBuilder.b, cumulativeRestTime);
        int remainingTimeBeforeNextDrivePeriod = this.config.remainingTimeBeforeNextDrivePeriod;
        statusBuilder.c();
        ValrotixStatus.setRemainingTimeBeforeNextDrivePeriod((ValrotixStatus) statusBuilder.b, remainingTimeBeforeNextDrivePeriod);
        int durationNextDrivePeriod = this.config.durationNextDrivePeriod;
        statusBuilder.c();
        ValrotixStatus.setDurationNextDrivePeriod((ValrotixStatus) statusBuilder.b, durationNextDrivePeriod);
        int remainingDailyDriveTime = this.config.remainingDailyDriveTime;
        statusBuilder.c();
        ValrotixStatus.setRemainingDailyDriveTime((ValrotixStatus) statusBuilder.b, remainingDailyDriveTime);
        int remainingTimeBeforeNextDailyRestPeriod = this.config.remainingTimeBeforeNextDailyRestPeriod;
        statusBuilder.c();
        ValrotixStatus.setRemainingTimeBeforeNextDailyRestPeriod((ValrotixStatus) statusBuilder.b, remainingTimeBeforeNextDailyRestPeriod);
        int timeNextDailyRestPeriodShouldBe = this.config.timeNextDailyRestPeriodShouldBe;
        statusBuilder.c();
        ValrotixStatus.setTimeNextDailyRestPeriodShouldBe((ValrotixStatus) statusBuilder.b, timeNextDailyRestPeriodShouldBe);
        int remainingDriveTimeOfCurrentWeek = this.config.remainingDriveTimeOfCurrentWeek;
        statusBuilder.c();
        ValrotixStatus.setRemainingDriveTimeOfCurrentWeek((ValrotixStatus) statusBuilder.b, remainingDriveTimeOfCurrentWeek);
        int remainingTimeBeforeWeeklyRestPeriod = this.config.remainingTimeBeforeWeeklyRestPeriod;
        statusBuilder.c();
        ValrotixStatus.setRemainingTimeBeforeWeeklyRestPeriod((ValrotixStatus) statusBuilder.b, remainingTimeBeforeWeeklyRestPeriod);
        int timeNextWeeklyRestPeriodShouldBe = this.config.timeNextWeeklyRestPeriodShouldBe;
        statusBuilder.c();
        ValrotixStatus.setTimeNextWeeklyRestPeriodShouldBe((ValrotixStatus) statusBuilder.b, timeNextWeeklyRestPeriodShouldBe);
        int openCompensationTimeInPreviousWeek = this.config.openCompensationTimeInPreviousWeek;
        statusBuilder.c();
        ValrotixStatus.setOpenCompensationTimeInPreviousWeek((ValrotixStatus) statusBuilder.b, openCompensationTimeInPreviousWeek);
        int openCompensationTimeInSecondPreviousWeek = this.config.openCompensationTimeInSecondPreviousWeek;
        statusBuilder.c();
        ValrotixStatus.setOpenCompensationTimeInSecondPreviousWeek((ValrotixStatus) statusBuilder.b, openCompensationTimeInSecondPreviousWeek);
        int openCompensationTimeInThirdPreviousWeek = this.config.openCompensationTimeInThirdPreviousWeek;
        statusBuilder.c();
        ValrotixStatus.setOpenCompensationTimeInThirdPreviousWeek((ValrotixStatus) statusBuilder.b, openCompensationTimeInThirdPreviousWeek);
        int remainingExtendedDrivingDays = this.config.remainingExtendedDrivingDays;
        statusBuilder.c();
        ValrotixStatus.setRemainingExtendedDrivingDays((ValrotixStatus) statusBuilder.b, remainingExtendedDrivingDays);
        int remainingReducedDailyRestPeriod = this.config.remainingReducedDailyRestPeriod;
        statusBuilder.c();
        ValrotixStatus.setRemainingReducedDailyRestPeriod((ValrotixStatus) statusBuilder.b, remainingReducedDailyRestPeriod);
        int maximumDailyPeriod = this.config.maximumDailyPeriod;
        statusBuilder.c();
        ValrotixStatus.setMaximumDailyPeriod((ValrotixStatus) statusBuilder.b, maximumDailyPeriod);
        int tachoType = this.config.tachoType;
        statusBuilder.c();
        ValrotixStatus.setTachoType((ValrotixStatus) statusBuilder.b, tachoType);
        return statusBuilder.a();
    }
}
