/*
 * Sends server command lines through the same entry point the app uses, then checks the effect
 * each leaves behind. The effects checked are a stored preference, an error reply in the outgoing
 * queue, and an exception from parsing alone.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.cloud.command.CloudCommandFactory;

import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A command line from the server, as MessageProcessService carries it out. */
@RunWith(RobolectricTestRunner.class)
public class CloudCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configSetCommandFromTheServerChangesTheSetting() {
        // The value keeps its inner space: everything after the type word is taken as the value,
        // as the assertion shows.
        MessageProcessService.process(context, "#CMD CONFIG SET pref_test_vehicle string truck 12");

        assertEquals("truck 12", PreferencesUtil.getString(context, "pref_test_vehicle"));
    }

    @Test
    public void unknownCommandIsAnsweredWithAnError() {
        MessageProcessService.process(context, "#CMD SELF_DESTRUCT now");

        // The reply is taken as the first queued message, so the test expects the error to be the
        // first thing queued.
        QueuedMessage reply = QueueDao.getInstance(context).getFirstMessage();
        assertTrue(reply.getMessage(), reply.getMessage().contains("SELF_DESTRUCT is unknown"));
    }

    @Test
    public void massDownloadMayNotStartInTheFuture() {
        try {
            // Only parses, without carrying out the command. The year 2999 date lies beyond any
            // clock the test runs under, so the start-date check rejects it.
            CloudCommandFactory.Companion.parseCommand("7", "#CMD REQUEST sync_api_requests 63 2999-01-01");
            fail("a start in the future is refused");
        } catch (IllegalArgumentException e) {
            assertEquals("activitiesStart may not lie in the future", e.getMessage());
        }
    }
}
