/*
 * Base for the link's worker threads, which all share one lifecycle. start raises the running
 * flag, run calls init once and then loops runOnce, and the stop is logged with the thread's name
 * and id. Any thread can clear the volatile flag through onConnectionLost, stopRunning or close,
 * and the loop then ends before the next cycle starts.
 */
package app.server.thread;

import com.renravik.drivers.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread of the server link (read, send, keep-alive): it runs {@link #runOnce()} again and
 * again while {@link #running} holds and runOnce returns true.
 */
public abstract class ConnectionThread extends Thread {
    public volatile boolean running = false;

    public ConnectionThread(String name) {
        super(name);
    }

    /** Called on the thread before the first cycle. */
    public void init() {
        AppLog.infoWithData(getLogTag(), String.format("%s started", this), logContext().toString());
    }

    public abstract String getLogTag();

    /** One cycle; false ends the thread. */
    public abstract boolean runOnce();

    @Override
    public final void run() {
        init();
        while (running && runOnce()) {
            // next cycle
        }
        // The flag is cleared here too, so a loop ended by runOnce returning false also leaves it
        // false.
        running = false;
        AppLog.infoWithData(getLogTag(), String.format("%s stopped", this), logContext().toString());
    }

    @Override
    public synchronized void start() {
        // The flag is raised before super.start, so it already holds when run first tests it on
        // the new thread.
        running = true;
        super.start();
    }

    /** The thread's name and id, added to each log line as JSON. */
    public final JSONObject logContext() {
        JSONObject json = new JSONObject();
        try {
            json.put("thread", getName());
            json.put("threadId", getId());
        } catch (JSONException e) {
            // keys and values are plain, put does not fail
        }
        return json;
    }

    /** The link went down under this thread: it stops. */
    public void onConnectionLost() {
        running = false;
    }

    public void stopRunning() {
        running = false;
    }

    public void close() {
        running = false;
    }

    @Override
    public String toString() {
        return getName() + "@" + Integer.toHexString(hashCode());
    }
}
