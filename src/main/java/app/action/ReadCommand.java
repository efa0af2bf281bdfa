/*
 * Runs GET_MESSAGES by reading every queued message into a list of ordered maps and logging them
 * all as one entry; the queue itself is left unchanged.
 */
package app.action;

import android.content.Context;

import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.model.QueuedMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * GET_MESSAGES: reports the messages that wait in the outgoing server queue (the ones
 * REMOVE_CACHE_DOWNLOADS deletes), oldest first, with their id, attempts and content.
 */
public final class ReadCommand extends Action {

    public ReadCommand(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        QueueDao queue = QueueDao.getInstance(context);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (QueuedMessage message : queue.getMessages(Integer.MAX_VALUE, 0)) {
            // LinkedHashMap keeps insertion order, so each logged row reads id, createdOn,
            // attempt, message.
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", message.getId());
            row.put("createdOn", message.getCreatedOn());
            row.put("attempt", message.getAttempt());
            row.put("message", message.getMessage());
            rows.add(row);
        }
        // An empty queue still logs, with a count of 0 and an empty list.
        logWithData("queue contains " + rows.size() + " messages", 3, rows);
        // Returns Unit straight away, never COROUTINE_SUSPENDED, so the caller resumes without
        // waiting.
        return Unit.INSTANCE;
    }
}
