package app.tacho;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

import java.io.FileInputStream;
import java.util.Objects;

public final class ValrotixStatus extends GeneratedMessageLite {
    public static final int DATETIME_FIELD_NUMBER = 1;
    public static final int WORKSTATE_FIELD_NUMBER = 2;
    public static final int TACHOTIMESTATE_FIELD_NUMBER = 3;
    public static final int DRIVERID1_FIELD_NUMBER = 4;
    public static final int TOTALTIMEOFCURRENTWORKSTATE_FIELD_NUMBER = 5;
    public static final int TOTALDRIVETIMEOFCURRENTANDPREVIOUSWEEK_FIELD_NUMBER = 6;
    public static final int REMAININGDRIVETIMEOFCURRENTANDNEXTPERIOD_FIELD_NUMBER = 7;
    public static final int REMAININGTIMEBEFORENEXTBREAK_FIELD_NUMBER = 8;
    public static final int TIMENEXTBREAKSHOULDBE_FIELD_NUMBER = 9;
    public static final int REMAININGTIMEOFCURRENTBREAK_FIELD_NUMBER = 10;
    public static final int CUMULATIVEBREAKTIME_FIELD_NUMBER = 11;
    public static final int CUMULATIVERESTTIME_FIELD_NUMBER = 12;
    public static final int REMAININGTIMEBEFORENEXTDRIVEPERIOD_FIELD_NUMBER = 13;
    public static final int DURATIONNEXTDRIVEPERIOD_FIELD_NUMBER = 14;
    public static final int REMAININGDAILYDRIVETIME_FIELD_NUMBER = 15;
    public static final int REMAININGTIMEBEFORENEXTDAILYRESTPERIOD_FIELD_NUMBER = 16;
    public static final int TIMENEXTDAILYRESTPERIODSHOULDBE_FIELD_NUMBER = 17;
    public static final int REMAININGDRIVETIMEOFCURRENTWEEK_FIELD_NUMBER = 18;
    public static final int REMAININGTIMEBEFOREWEEKLYRESTPERIOD_FIELD_NUMBER = 19;
    public static final int TIMENEXTWEEKLYRESTPERIODSHOULDBE_FIELD_NUMBER = 20;
    public static final int OPENCOMPENSATIONTIMEINPREVIOUSWEEK_FIELD_NUMBER = 21;
    public static final int OPENCOMPENSATIONTIMEINSECONDPREVIOUSWEEK_FIELD_NUMBER = 22;
    public static final int OPENCOMPENSATIONTIMEINTHIRDPREVIOUSWEEK_FIELD_NUMBER = 23;
    public static final int REMAININGEXTENDEDDRIVINGDAYS_FIELD_NUMBER = 24;
    public static final int REMAININGREDUCEDDAILYRESTPERIOD_FIELD_NUMBER = 25;
    public static final int MAXIMUMDAILYPERIOD_FIELD_NUMBER = 26;
    public static final int TACHOTYPE_FIELD_NUMBER = 27;
    private static final ValrotixStatus DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int cumulativeBreakTime_;
    private int cumulativeRestTime_;
    private Timestamp dateTime_;
    private int durationNextDrivePeriod_;
    private int maximumDailyPeriod_;
    private int openCompensationTimeInPreviousWeek_;
    private int openCompensationTimeInSecondPreviousWeek_;
    private int openCompensationTimeInThirdPreviousWeek_;
    private int remainingDailyDriveTime_;
    private int remainingDriveTimeOfCurrentAndNextPeriod_;
    private int remainingDriveTimeOfCurrentWeek_;
    private int remainingExtendedDrivingDays_;
    private int remainingReducedDailyRestPeriod_;
    private int remainingTimeBeforeNextBreak_;
    private int remainingTimeBeforeNextDailyRestPeriod_;
    private int remainingTimeBeforeNextDrivePeriod_;
    private int remainingTimeBeforeWeeklyRestPeriod_;
    private int remainingTimeOfCurrentBreak_;
    private int tachoTimeState_;
    private int tachoType_;
    private int timeNextBreakShouldBe_;
    private int timeNextDailyRestPeriodShouldBe_;
    private int timeNextWeeklyRestPeriodShouldBe_;
    private int totalDriveTimeOfCurrentAndPreviousWeek_;
    private int totalTimeOfCurrentWorkState_;
    private int workState_;
    private String driverId1_;

    public ValrotixStatus() {
        this.driverId1_ = "";
    }

    static {
        DEFAULT_INSTANCE = new ValrotixStatus();
        registerDefaultInstance(ValrotixStatus.class, ValrotixStatus.DEFAULT_INSTANCE);
    }

    public static void setRemainingDriveTimeOfCurrentWeek(ValrotixStatus t, int remainingDriveTimeOfCurrentWeek) {
        t.remainingDriveTimeOfCurrentWeek_ = remainingDriveTimeOfCurrentWeek;
    }

    public static void setRemainingTimeBeforeWeeklyRestPeriod(ValrotixStatus t, int remainingTimeBeforeWeeklyRestPeriod) {
        t.remainingTimeBeforeWeeklyRestPeriod_ = remainingTimeBeforeWeeklyRestPeriod;
    }

    public static void setWorkState(ValrotixStatus t, int workState) {
        t.workState_ = workState;
    }

    public static void setTimeNextWeeklyRestPeriodShouldBe(ValrotixStatus t, int timeNextWeeklyRestPeriodShouldBe) {
        t.timeNextWeeklyRestPeriodShouldBe_ = timeNextWeeklyRestPeriodShouldBe;
    }

    public static void setOpenCompensationTimeInPreviousWeek(ValrotixStatus t, int openCompensationTimeInPreviousWeek) {
        t.openCompensationTimeInPreviousWeek_ = openCompensationTimeInPreviousWeek;
    }

    public static void setOpenCompensationTimeInSecondPreviousWeek(ValrotixStatus t, int openCompensationTimeInSecondPreviousWeek) {
        t.openCompensationTimeInSecondPreviousWeek_ = openCompensationTimeInSecondPreviousWeek;
    }

    public static void setOpenCompensationTimeInThirdPreviousWeek(ValrotixStatus t, int openCompensationTimeInThirdPreviousWeek) {
        t.openCompensationTimeInThirdPreviousWeek_ = openCompensationTimeInThirdPreviousWeek;
    }

    public static void setRemainingExtendedDrivingDays(ValrotixStatus t, int remainingExtendedDrivingDays) {
        t.remainingExtendedDrivingDays_ = remainingExtendedDrivingDays;
    }

    public static void setRemainingReducedDailyRestPeriod(ValrotixStatus t, int remainingReducedDailyRestPeriod) {
        t.remainingReducedDailyRestPeriod_ = remainingReducedDailyRestPeriod;
    }

    public static void setMaximumDailyPeriod(ValrotixStatus t, int maximumDailyPeriod) {
        t.maximumDailyPeriod_ = maximumDailyPeriod;
    }

    public static void setTachoType(ValrotixStatus t, int tachoType) {
        t.tachoType_ = tachoType;
    }

    public static void setTachoTimeState(ValrotixStatus t, int tachoTimeState) {
        t.tachoTimeState_ = tachoTimeState;
    }

    public static void setDriverId1(ValrotixStatus t, String value) {
        t.driverId1_ = Objects.requireNonNull(value);
    }

    public static ValrotixStatus getDefaultInstance() {
        return ValrotixStatus.DEFAULT_INSTANCE;
    }

    public static ValrotixStatus parseFrom(FileInputStream fileInputStream) throws InvalidProtocolBufferException {
        GeneratedMessageLite message = GeneratedMessageLite.parseFrom(ValrotixStatus.DEFAULT_INSTANCE, fileInputStream);
        return (ValrotixStatus) message;
    }

    public static void setDateTime(ValrotixStatus t, Timestamp dateTime) {
        t.dateTime_ = dateTime;
    }

    public static void setTotalTimeOfCurrentWorkState(ValrotixStatus t, int totalTimeOfCurrentWorkState) {
        t.totalTimeOfCurrentWorkState_ = totalTimeOfCurrentWorkState;
    }

    public static void setTotalDriveTimeOfCurrentAndPreviousWeek(ValrotixStatus t, int totalDriveTimeOfCurrentAndPreviousWeek) {
        t.totalDriveTimeOfCurrentAndPreviousWeek_ = totalDriveTimeOfCurrentAndPreviousWeek;
    }

    public static void setRemainingDriveTimeOfCurrentAndNextPeriod(ValrotixStatus t, int remainingDriveTimeOfCurrentAndNextPeriod) {
        t.remainingDriveTimeOfCurrentAndNextPeriod_ = remainingDriveTimeOfCurrentAndNextPeriod;
    }

    public static void setRemainingTimeBeforeNextBreak(ValrotixStatus t, int remainingTimeBeforeNextBreak) {
        t.remainingTimeBeforeNextBreak_ = remainingTimeBeforeNextBreak;
    }

    public static void setTimeNextBreakShouldBe(ValrotixStatus t, int timeNextBreakShouldBe) {
        t.timeNextBreakShouldBe_ = timeNextBreakShouldBe;
    }

    public static void setRemainingTimeOfCurrentBreak(ValrotixStatus t, int remainingTimeOfCurrentBreak) {
        t.remainingTimeOfCurrentBreak_ = remainingTimeOfCurrentBreak;
    }

    public static void setCumulativeBreakTime(ValrotixStatus t, int cumulativeBreakTime) {
        t.cumulativeBreakTime_ = cumulativeBreakTime;
    }

    public static void setCumulativeRestTime(ValrotixStatus t, int cumulativeRestTime) {
        t.cumulativeRestTime_ = cumulativeRestTime;
    }

    public static void setRemainingTimeBeforeNextDrivePeriod(ValrotixStatus t, int remainingTimeBeforeNextDrivePeriod) {
        t.remainingTimeBeforeNextDrivePeriod_ = remainingTimeBeforeNextDrivePeriod;
    }

    public static void setDurationNextDrivePeriod(ValrotixStatus t, int durationNextDrivePeriod) {
        t.durationNextDrivePeriod_ = durationNextDrivePeriod;
    }

    public static void setRemainingDailyDriveTime(ValrotixStatus t, int remainingDailyDriveTime) {
        t.remainingDailyDriveTime_ = remainingDailyDriveTime;
    }

    public static void setRemainingTimeBeforeNextDailyRestPeriod(ValrotixStatus t, int remainingTimeBeforeNextDailyRestPeriod) {
        t.remainingTimeBeforeNextDailyRestPeriod_ = remainingTimeBeforeNextDailyRestPeriod;
    }

    public static void setTimeNextDailyRestPeriodShouldBe(ValrotixStatus t, int timeNextDailyRestPeriodShouldBe) {
        t.timeNextDailyRestPeriodShouldBe_ = timeNextDailyRestPeriodShouldBe;
    }

    public final Timestamp getDateTime() {
        Timestamp s = this.dateTime_;
        return s == null ? Timestamp.getDefaultInstance() : s;
    }

    public final int getRemainingDailyDriveTime() {
        return this.remainingDailyDriveTime_;
    }

    public final int getRemainingDriveTimeOfCurrentAndNextPeriod() {
        return this.remainingDriveTimeOfCurrentAndNextPeriod_;
    }

    public final int getRemainingDriveTimeOfCurrentWeek() {
        return this.remainingDriveTimeOfCurrentWeek_;
    }

    public final int getTimeNextBreakShouldBe() {
        return this.timeNextBreakShouldBe_;
    }

    public final int getTimeNextDailyRestPeriodShouldBe() {
        return this.timeNextDailyRestPeriodShouldBe_;
    }

    public final Object f(int method) {
        if (method == 0) {
            throw null;
        }
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objectArray = new Object[27];
                objectArray[0] = "dateTime_";
                objectArray[1] = "workState_";
                objectArray[2] = "tachoTimeState_";
                objectArray[3] = "driverId1_";
                objectArray[4] = "totalTimeOfCurrentWorkState_";
                objectArray[5] = "totalDriveTimeOfCurrentAndPreviousWeek_";
                objectArray[6] = "remainingDriveTimeOfCurrentAndNextPeriod_";
                objectArray[7] = "remainingTimeBeforeNextBreak_";
                objectArray[8] = "timeNextBreakShouldBe_";
                objectArray[9] = "remainingTimeOfCurrentBreak_";
                objectArray[10] = "cumulativeBreakTime_";
                objectArray[11] = "cumulativeRestTime_";
                objectArray[12] = "remainingTimeBeforeNextDrivePeriod_";
                objectArray[13] = "durationNextDrivePeriod_";
                objectArray[14] = "remainingDailyDriveTime_";
                objectArray[15] = "remainingTimeBeforeNextDailyRestPeriod_";
                objectArray[16] = "timeNextDailyRestPeriodShouldBe_";
                objectArray[17] = "remainingDriveTimeOfCurrentWeek_";
                objectArray[18] = "remainingTimeBeforeWeeklyRestPeriod_";
                objectArray[19] = "timeNextWeeklyRestPeriodShouldBe_";
                objectArray[20] = "openCompensationTimeInPreviousWeek_";
                objectArray[21] = "openCompensationTimeInSecondPreviousWeek_";
                objectArray[22] = "openCompensationTimeInThirdPreviousWeek_";
                objectArray[23] = "remainingExtendedDrivingDays_";
                objectArray[24] = "remainingReducedDailyRestPeriod_";
                objectArray[25] = "maximumDailyPeriod_";
                objectArray[26] = "tachoType_";
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u001b\u0000\u0000\u0001\u001b\u001b\u0000\u0000\u0000\u0001\u0009\u0002\u0004\u0003\u0004\u0004\u0208\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004\n\u0004\u000b\u0004\u000c\u0004\r\u0004\u000e\u0004\u000f\u0004\u0010\u0004\u0011\u0004\u0012\u0004\u0013\u0004\u0014\u0004\u0015\u0004\u0016\u0004\u0017\u0004\u0018\u0004\u0019\u0004\u001a\u0004\u001b\u0004", objectArray);
            case 3:
                return new ValrotixStatus();
            case 4:
                return new ValrotixStatusBuilder(ValrotixStatus.DEFAULT_INSTANCE);
            case 5:
                return ValrotixStatus.DEFAULT_INSTANCE;
            case 6:
                Parser parser = ValrotixStatus.PARSER;
                if (parser == null) {
                    synchronized (ValrotixStatus.class) {
                        parser = ValrotixStatus.PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(ValrotixStatus.DEFAULT_INSTANCE);
                            ValrotixStatus.PARSER = parser;
                        }
                    }
                }
                return parser;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        return f(method.ordinal() + 1);
    }
}
