/*
 * Builds and stores every outgoing server line. The send and queue methods wrap a message type
 * (STS status, LNV load, JRT trip return, OPM log, D2T console text, location) around their
 * arguments. populate stamps the device and driver fields, and enqueueSerialized writes the line
 * with a type code and priority through QueueDao, then wakes whatever waits on
 * ServerService.socketLock. acknowledge is the other half: after the server's ACK it removes the
 * row, wakes writeLock waiters, and wakes queueLock waiters once the queue is empty. Many public
 * names are aliases that forward to the same method.
 */
package com.renravik.drivers.server;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.enums.DiffType;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.CommandoMessage;
import com.renravik.drivers.model.DataJsonMessage;
import com.renravik.drivers.model.DataMessage;
import com.renravik.drivers.model.LocationMessage;
import com.renravik.drivers.model.Message;
import com.renravik.drivers.model.MessageType;
import com.renravik.drivers.model.TripReturnDataMessage;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The outgoing queue to the server. Every message is stored in the queued_messages table through
 * {@link QueueDao} in its wire form; the {@link ServerService}'s send thread takes them from there
 * oldest first (highest priority before) while the link is up, and an acknowledgement from the
 * server removes them. Enqueueing wakes the send thread.
 */
public final class ServerQueueService {

    /** Queue type codes as QueueDao takes them (stored one lower). */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_LOCATION = 2;
    /**
     * Keep-alive is the only type code that enqueueSerialized gives priority 1; every other type
     * gets 0.
     */
    public static final int TYPE_KEEP_ALIVE = 3;

    private ServerQueueService() {
    }

    /**
     * Stores one serialized line in the queue and wakes the send thread. Returns the row id, or -1
     * when the line could not be stored.
     */
    public static long enqueueSerialized(Context context, String line, int typeCode) {
        // Returning -1 before touching the database lets callers tell "nothing queued" apart from
        // a real row id.
        if (line == null || line.isEmpty()) {
            AppLog.warn("SERVER_QUEUE_SERVICE", "not enqueueing an empty message");
            return -1L;
        }
        // Lines are sent as "#TYPE,...", except the location line that starts with "$ID".
        if (!line.startsWith("#") && !line.startsWith("$")) {
            // Example: a line "ABC" is stored as "#ABC", while a line that already starts with "#"
            // or "$" is stored unchanged.
            line = "#" + line;
        }
        // Keep-alives get the higher priority, so the send thread takes them ahead of ordinary
        // messages that are already waiting.
        int priority = typeCode == TYPE_KEEP_ALIVE ? 1 : 0;
        long id = QueueDao.getInstance(context).enqueueMessage(context, line, typeCode, priority);
        AppLog.info("SERVER_QUEUE_SERVICE", "enqueued message " + id);
        // notifyAll must be called while holding the monitor, or Java throws
        // IllegalMonitorStateException. It wakes every thread waiting on socketLock.
        synchronized (ServerService.socketLock) {
            ServerService.socketLock.notifyAll();
        }
        return id;
    }

    /** Fills in the device, driver and client fields every message carries. */
    public static <T extends Message> T populate(Context context, T message) {
        // Every call overwrites these fields with the current preference values. The version name
        // is always the fixed text "1505".
        message.setMobileId(AppPreferences.getMobileId(context));
        message.setClientName(PreferencesUtil.getString2(context, "PREF_CLIENT_NAME"));
        message.setDriverNumber(PreferencesUtil.getString2(context, "PREF_DRIVER_NR"));
        message.setVersionName(String.valueOf(1505));
        message.setMileage(AppPreferences.getMileage(context));
        message.setAndroidVersion(Build.VERSION.RELEASE);
        return message;
    }

    /** Queues a message in its wire form; returns its queue id (also its message number). */
    public static long enqueue(Context context, Message message) {
        // populate runs before toString, so the serialized line is built from the filled-in
        // fields. The result is QueueDao's row id, or -1.
        return enqueueSerialized(context, populate(context, message).toString(), TYPE_MESSAGE);
    }

    /**
     * enqueueMessage and queueMessage with a Message are aliases of enqueue.
     */
    public static long enqueueMessage(Context context, Message message) {
        return enqueue(context, message);
    }

    public static long queueMessage(Context context, Message message) {
        return enqueue(context, message);
    }

    /** A status code (stop status, activity status) for the given dossier (foreign id). */
    public static long sendStopStatusMessage(Context context, int status, String foreignId) {
        // The status int becomes text. For example, status 12 for dossier "A1" builds
        // DataMessage(STS, "12", "A1").
        return enqueue(context, new DataMessage(MessageType.STS, String.valueOf(status), foreignId));
    }

    /**
     * This overload and the two below forward to sendStopStatusMessage. Note that enqueue(Context,
     * String, String) is the vehicle-load overload, so passing the status as text does not come
     * here.
     */
    public static long enqueue(Context context, int status, String foreignId) {
        return sendStopStatusMessage(context, status, foreignId);
    }

    public static long queueStatusUpdate(Context context, int status, String foreignId) {
        return sendStopStatusMessage(context, status, foreignId);
    }

    public static long sendCommand(Context context, int status, String foreignId) {
        return sendStopStatusMessage(context, status, foreignId);
    }

    /**
     * Builds the same STS message as sendStopStatusMessage, but the status is already text, so no
     * conversion is needed.
     */
    public static long queueMessage(Context context, String status, String foreignId) {
        return enqueue(context, new DataMessage(MessageType.STS, status, foreignId));
    }

    /**
     * A status code with a free-text detail (e.g. the AGR tyre pressures); the detail is the last
     * field, its commas made spaces so the line keeps its fields.
     */
    public static long sendStopCodeMessage(Context context, String code, String detail) {
        // A null detail becomes an empty string. For example, detail "8.1,8.3" is sent as "8.1
        // 8.3". The foreign id is always empty here.
        String json = detail == null ? "" : detail.replace(",", " ");
        return enqueue(context, new DataJsonMessage(MessageType.STS, code, "", json));
    }

    /**
     * addEvent, enqueueEvent and queueEvent are aliases of sendStopCodeMessage.
     */
    public static long addEvent(Context context, String code, String detail) {
        return sendStopCodeMessage(context, code, detail);
    }

    public static long enqueueEvent(Context context, String code, String detail) {
        return sendStopCodeMessage(context, code, detail);
    }

    public static long queueEvent(Context context, String code, String detail) {
        return sendStopCodeMessage(context, code, detail);
    }

    /** A JSON vehicle-load (LNV) message with the given diff type. */
    public static long sendVehicleLoadMessage(Context context, String json, String diffType) {
        // The JSON goes to DataMessage as given, followed by an empty foreign id and then the diff
        // type.
        return enqueue(context, new DataMessage(MessageType.LNV, json, "", diffType));
    }

    /**
     * Aliases of sendVehicleLoadMessage. Any caller using the (String, String) signatures of
     * enqueue or enqueueMessage gets a vehicle-load message.
     */
    public static long enqueue(Context context, String json, String diffType) {
        return sendVehicleLoadMessage(context, json, diffType);
    }

    public static long enqueueMessage(Context context, String json, String diffType) {
        return sendVehicleLoadMessage(context, json, diffType);
    }

    /** Trip return data (JRT) for a dossier, with the diff type that tells the server where it goes. */
    public static long sendTripReturnData(Context context, String json, String foreignId, DiffType diffType) {
        return enqueue(context, new TripReturnDataMessage(json, foreignId, diffType.getValue()));
    }

    /** A plain-text line for the server's command console (D2T): not acknowledged. */
    public static long sendCommandoMessage(Context context, String text) {
        // Unlike enqueue, this skips populate, so the line holds only what CommandoMessage builds
        // itself.
        return enqueueSerialized(context, new CommandoMessage(text).toString(), TYPE_MESSAGE);
    }

    public static long sendReply(Context context, String text) {
        return sendCommandoMessage(context, text);
    }

    public static long sendError(Context context, String text) {
        // Example: sendError("timeout") queues the console line "ERROR: timeout".
        return sendCommandoMessage(context, "ERROR: " + text);
    }

    /** A log line for the server (OPM message). */
    public static long enqueueLog(Context context, String text) {
        return enqueue(context, new DataMessage(MessageType.OPM, text, ""));
    }

    /** The position line ($ID). */
    public static long enqueueLocation(Context context, Location location) {
        // A null location returns -1 without queueing anything, just like an empty line does.
        if (location == null) {
            AppLog.warn("SERVER_QUEUE_SERVICE", "no location to enqueue");
            return -1L;
        }
        // Populated like other messages but stored under TYPE_LOCATION. It therefore gets priority
        // 0, and its "$" start keeps enqueueSerialized from adding "#".
        return enqueueSerialized(context, populate(context, new LocationMessage(location, 0)).toString(), TYPE_LOCATION);
    }

    /** An already built JSON line ("#JSON,...") with its priority. */
    public static long queueJsonMessage(Context context, String line, int priority) {
        // Unlike enqueueSerialized, the line is stored as given: no "#" is added, the caller picks
        // the priority, and nothing is logged.
        if (line == null || line.isEmpty()) {
            return -1L;
        }
        long id = QueueDao.getInstance(context).enqueueMessage(context, line, TYPE_MESSAGE, priority);
        synchronized (ServerService.socketLock) {
            ServerService.socketLock.notifyAll();
        }
        return id;
    }

    /** The start of an activity (STS with the activity code) at the given time, with optional data. */
    public static long queueActivity(Context context, Code code, String foreignId, String data, DateTime startedAt) {
        // A null data string is sent as empty, and the code's number is sent as text.
        DataJsonMessage message = new DataJsonMessage(MessageType.STS, String.valueOf(code.getCode()), foreignId, data == null ? "" : data);
        if (startedAt != null) {
            // The time is set only when a start is given, and it is converted to UTC first. For
            // example, 10:00 at +02:00 becomes 08:00 UTC.
            message.setDateTimeUtc(startedAt.withZone(DateTimeZone.UTC));
        }
        return enqueue(context, message);
    }

    /** A change of the running activity's start time; sent as the activity again, with diff type 2. */
    public static long queueActivityChange(Context context, Code code, String foreignId, DateTime startedAt) {
        // The fourth field "2" is the diff type named in the method comment; this message carries
        // no data.
        DataMessage message = new DataMessage(MessageType.STS, String.valueOf(code.getCode()), foreignId, "2");
        if (startedAt != null) {
            message.setDateTimeUtc(startedAt.withZone(DateTimeZone.UTC));
        }
        return enqueue(context, message);
    }

    /** An activity with data now; a priority below 0 means the default. */
    public static long queueActivityWithData(Context context, Code code, String foreignId, String data, int priority) {
        // Uses the current UTC time as the start and queues through queueActivity.
        return queueActivity(context, code, foreignId, data, DateTime.now(DateTimeZone.UTC));
    }

    /** The number of messages waiting in the queue. */
    public static int getQueueSize() {
        // Reads QueueDao's static instance without creating it. If QueueDao does not exist yet,
        // the shared pendingCount counter is returned instead, so no Context is needed.
        QueueDao dao = QueueDao.instance;
        return dao == null ? QueueDao.pendingCount.get() : dao.getMessageCount();
    }

    /**
     * The server acknowledged message {@code id}: it leaves the queue, the send thread goes on, and
     * those waiting for an empty queue are told when it is.
     */
    public static boolean acknowledge(Context context, long id) {
        // The delete comes first, so the size check below already leaves this message out.
        boolean deleted = QueueDao.getInstance(context).deleteMessage(context, id);
        // writeLock is notified whether or not a row was deleted, so a sender waiting for this ack
        // is always woken.
        synchronized (ServerService.writeLock) {
            ServerService.writeLock.notifyAll();
        }
        // queueLock waiters are woken only when this ack empties the queue. For example, with 3
        // queued messages only the ack of the last one wakes them.
        if (getQueueSize() == 0) {
            synchronized (ServerService.queueLock) {
                ServerService.queueLock.notifyAll();
            }
        }
        return deleted;
    }
}
