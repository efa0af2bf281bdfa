/*
 * Turns an ActivityLog into an activity message and hands it to the server queue. build reads the
 * log's description, localized when an activity-message locale is set, along with its code,
 * foreign id, start and end. It looks up questionnaire data in AppSettings.logState under a key
 * made from the code and start, and packs everything through Data.Builder into a Data. It then
 * wraps that Data in an ActivityMessage and returns the message's JSON object. buildAndSend sends
 * that JSON as a string, with the foreign id and a diff type, to ServerQueueService. The stored
 * log state is removed only once the log has an end time.
 */
package com.renravik.drivers.model.api;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppSettings;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import com.renravik.drivers.enums.DiffType;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;


/**
 * Class for building JSON objects for an activity.
 */
public class ActivityMessage extends Message {

    /**
     * Fixed message type string taken from MessageType.ACTIVITY; every instance carries the same
     * value.
     */
    private final String type = MessageType.ACTIVITY.toString();
    private final Object data;

    /**
     * Stores the payload first and then calls setBaseData with the context.
     */
    public ActivityMessage(Context context, Data data) {
        this.data = data;
        this.setBaseData(context);
    }

    /**
     * Build ActivityMessage from activityLog
     * @param context activity/service context
     * @param activityLogData to generate json for
     * @return JSON object
     */
    public static JsonObject build(Context context, ActivityLog activityLogData) {
        // Locale setting for activity messages; null, blank or "default" keeps the description in
        // the context's own language.
        String locale = AppSettings.instance.activityMessagesLocale();
        String description = activityLogData.getDescription(context);
        // The "default" check ignores case, so "de" gives new Locale("de"), while "Default" or "
        // " leaves the first description in place.
        if ((locale != null && !kotlin.text.StringsKt.isBlank(locale)) && !kotlin.text.StringsKt.equals(locale, "default", true)) {
            description = activityLogData.getDescription(context, new Locale(locale));
        }
        String activityCodeOfThisEntry = activityLogData.getCode();
        String foreignId = activityLogData.getForeignId();
        DateTime start = activityLogData.getStart();
        DateTime end = activityLogData.getEnd();
        // Key under which the log state for this activity is kept; it is built from the code and
        // start time, so the same pair finds the same stored state.
        String logKey = ActivityLogDao.buildLogKey(context, activityCodeOfThisEntry, start);
        ArrayMap<String, Object> questionnaireData = EntityMessage.getQuestionnaireData(context, AppSettings.logState.get(logKey, "ActivityLog", false));
        // drop the onActivityStarted entry from the questionnaire data
        questionnaireData.remove("onActivityStarted");
        // While end is null the state stays, so a later build for the same running activity can
        // still read it; once end is set it is removed.
        if (end != null) {
            AppSettings.logState.remove(logKey, "ActivityLog");
        }
        Data activityData = new Data.Builder()
                .activity(description)
                .code(activityCodeOfThisEntry)
                .foreignId(foreignId)
                .startTime(start)
                .endTime(end)
                .questionnaire(questionnaireData)
                .build();

        return new ActivityMessage(context, activityData).toJsonObject();
    }

    /**
     * Build ActivityMessage from activityLog and send to server
     * @param context activity/service context
     * @param activityLogData to generate json for
     */
    public static void buildAndSend(Context context, ActivityLog activityLogData) {
        // Uses BLOB_AND_QUEUE_TRIGGER as the diff type.
        buildAndSend(context, activityLogData, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    /**
     * Build ActivityMessage from activityLog and send to server
     * @param context activity/service context
     * @param activityLogData to generate json for
     * @param diffType diff type passed on to the server queue
     */
    public static void buildAndSend(Context context, ActivityLog activityLogData, DiffType diffType) {
        // The JSON is built here, so the log-state removal inside build also happens on every send
        // of a finished log.
        ServerQueueService.sendTripReturnData(
                context,
                build(context, activityLogData).toString(),
                activityLogData.getForeignId(),
                diffType);
    }

    public static class Data {

        private final String activity;
        /**
         * Numeric activity code; -1 when the log's code string is null or not an int, 0 when no
         * code setter was called.
         */
        private final int code;
        private final String foreignId;
        private final DateTime startTime;
        private final DateTime endTime;
        private final ArrayMap<String, Object> questionnaire;

        public Data(String activity, int code, String foreignId, DateTime startTime, DateTime endTime, ArrayMap<String, Object> questionnaire) {
            this.activity = activity;
            this.code = code;
            this.foreignId = foreignId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.questionnaire = questionnaire;
        }

        public static class Builder {

            private String activity;
            private int code;
            private String foreignId;
            private DateTime startTime;
            private DateTime endTime;
            private ArrayMap<String, Object> questionnaire;

            public Builder code(String code) {
                // Any string toIntOrNull rejects falls back to -1: "12" gives 12, while "abc",
                // null or "99999999999" (too large for int) give -1.
                return code(code == null || kotlin.text.StringsKt.toIntOrNull(code) == null ? -1 : Integer.parseInt(code));
            }

            public Builder code(int code) {
                this.code = code;
                return this;
            }

            public Builder foreignId(String foreignId) {
                this.foreignId = foreignId;
                return this;
            }

            public Builder startTime(DateTime startTime) {
                // Times are stored in the default zone so start and end are sent in the same mode
                // whatever mode the log used; null stays null.
                this.startTime = startTime != null ? startTime.withZone(DateTimeZone.getDefault()) : null;
                return this;
            }

            /**
             * Converts to the default zone in the same way as startTime.
             */
            public Builder endTime(DateTime endTime) {
                this.endTime = endTime != null ? endTime.withZone(DateTimeZone.getDefault()) : null;
                return this;
            }

            public Builder activity(String activity) {
                this.activity = activity;
                return this;
            }

            public Builder questionnaire(ArrayMap<String, Object> questionnaire) {
                this.questionnaire = questionnaire;
                return this;
            }

            /**
             * Fields never set stay null, and code stays 0.
             */
            public Data build() {
                return new Data(
                        activity,
                        code,
                        foreignId,
                        startTime,
                        endTime,
                        questionnaire);
            }
        }
    }
}
