/*
 * Builds the command objects directly and runs each through run, which blocks on the suspend
 * execute method, then checks preferences and broadcasts. The address test counts reconnect
 * broadcasts after draining the main looper, so a second identical command can be shown to send
 * none.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.renravik.drivers.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

/** The server's commands, carried out as the command handler runs them. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void run(Action action) throws InterruptedException {
        // Calls the suspend execute from Java by passing the continuation that runBlocking
        // supplies. The call returns once the action has finished, so the assertions right after
        // it see the result.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> action.execute(context, continuation));
    }

    @Test
    public void preferenceCommandsSetReadAndDeleteTheSetting() throws Exception {
        run(new PreferenceUpdateAction("1", "pref_test_flag", PreferenceTypeEnum.BOOLEAN, "true"));
        assertTrue(PreferencesUtil.getBoolean(context, "pref_test_flag"));

        run(new PreferenceUpdateAction("2", "pref_test_name", PreferenceTypeEnum.STRING, "truck 7"));
        assertEquals("truck 7", PreferencesUtil.getString(context, "pref_test_name"));

        // The assertion shows this command removes the key entirely rather than storing an empty
        // value.
        run(new PreferenceCommand("3", "pref_test_name", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("pref_test_name"));
    }

    @Test
    public void changeServerAddressStoresItAndReconnects() throws Exception {
        List<String> actions = new ArrayList<>();
        // The receiver records every reconnect broadcast, so the list's size is the number of
        // reconnects.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("nl.filogic.drivers.ACTION_RECONNECT_SERVER"));

        run(new ChangeServerAddressCommand("4", "127.0.0.1", 40123));
        // Local broadcasts are delivered on the main looper, so it is drained before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("127.0.0.1", PreferencesUtil.getString(context, "pref_ip"));
        // The port is stored as a string, so 40123 reads back as "40123".
        assertEquals("40123", PreferencesUtil.getString(context, "pref_port"));
        assertEquals(1, actions.size());

        // the same address again changes nothing and does not reconnect
        run(new ChangeServerAddressCommand("5", "127.0.0.1", 40123));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
    }
}
