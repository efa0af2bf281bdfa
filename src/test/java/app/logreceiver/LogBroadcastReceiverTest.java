/*
 * Registers a LogBroadcastReceiver built with the token "token-1" and the SCAN_APP category. It
 * then sends ACTION_LOG broadcasts carrying a tag, message, severity and token, and reads what
 * reached Android's log through ShadowLog. Each send is delivered and handled before it returns,
 * so a test's assertions see the log exactly as the receiver left it.
 */
package app.logreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import app.log.MessageCategory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app log: a log line that a scan app broadcasts lands in the app log; a wrong token or level drops it. */
@RunWith(RobolectricTestRunner.class)
public class LogBroadcastReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void register() {
        // ShadowLog keeps entries across calls, so it is cleared before each test; otherwise lines
        // logged earlier under ScanApp would count toward the sizes and emptiness checked below.
        ShadowLog.clear();
        IntentFilter filter = new IntentFilter("com.renravik.drivers.ACTION_LOG");
        context.registerReceiver(new LogBroadcastReceiver("token-1", MessageCategory.SCAN_APP), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void send(String token, String severity) {
        Intent intent = new Intent("com.renravik.drivers.ACTION_LOG").setPackage(context.getPackageName());
        intent.putExtra("com.renravik.drivers.EXTRA_TAG", "ScanApp");
        intent.putExtra("com.renravik.drivers.EXTRA_MESSAGE", "scan finished");
        intent.putExtra("com.renravik.drivers.EXTRA_SEVERITY", severity);
        intent.putExtra("com.renravik.drivers.EXTRA_TOKEN", token);
        context.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper; idling it runs onReceive now, before
        // the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBroadcastWithTheTokenIsWrittenAtItsLevel() {
        send("token-1", "WARN");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ScanApp");
        assertEquals(1, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("scan finished", items.get(0).msg);
    }

    @Test
    public void aWrongTokenOrAnUnknownLevelIsDropped() {
        send("token-2", "WARN");
        // The right token with the level in lower case is still dropped, so the level name is
        // matched case-sensitively.
        send("token-1", "warn");
        assertTrue(ShadowLog.getLogsForTag("ScanApp").isEmpty());
    }
}
