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

import app.cardauth.BaseMessage;
import app.download.remote.RemoteDownloadRepository;
import app.storage.RemoteDownloadSessionEntity;
import com.renravik.drivers.dorretro.download.model.CardSlot;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType;
import com.renravik.drivers.room.AppDatabase;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

/** The server's commands, carried out as the command handler runs them. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void run(Action action) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> action.execute(context, continuation));
    }

    @Test
    public void preferenceCommandsSetReadAndDeleteTheSetting() throws Exception {
        run(new PreferenceUpdateAction("1", "pref_test_flag", PreferenceTypeEnum.BOOLEAN, "true"));
        assertTrue(PreferencesUtil.getBoolean(context, "pref_test_flag"));

        run(new PreferenceUpdateAction("2", "pref_test_name", PreferenceTypeEnum.STRING, "truck 7"));
        assertEquals("truck 7", PreferencesUtil.getString(context, "pref_test_name"));

        run(new PreferenceCommand("3", "pref_test_name", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("pref_test_name"));
    }

    @Test
    public void changeServerAddressStoresItAndReconnects() throws Exception {
        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("nl.filogic.drivers.ACTION_RECONNECT_SERVER"));

        run(new ChangeServerAddressCommand("4", "127.0.0.1", 40123));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("127.0.0.1", PreferencesUtil.getString(context, "pref_ip"));
        assertEquals("40123", PreferencesUtil.getString(context, "pref_port"));
        assertEquals(1, actions.size());

        // the same address again changes nothing and does not reconnect
        run(new ChangeServerAddressCommand("5", "127.0.0.1", 40123));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
    }

    @Test
    public void removeEnqueuedDownloadsDeletesThemAndLogsHowMany() throws Exception {
        AppDatabase.instance = null; // Robolectric keeps static state: the singletons over an earlier test's app go
        java.lang.reflect.Field instance = RemoteDownloadRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RemoteDownloadRepository repository = RemoteDownloadRepository.getInstance(context);
        String request = BaseMessage.toHexString(new RemoteDownloadDataRequest.Card(CardSlot.DRIVER).toByteArray());
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> {
            for (String id : new String[]{"c1", "c2"}) {
                repository.getDatabase().remoteDownloadSessionDao().insert(new RemoteDownloadSessionEntity(
                        id, 1L, 0L, RemoteDownloadType.CARD.getValue(), request, 0, null, null, null, 0, null, null, null));
            }
            return Unit.INSTANCE;
        });

        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) ->
                new DeleteEnqueuedSessions("6", RemoteDownloadType.CARD).execute(context, continuation));

        assertEquals("deleted 2 enqueued sessions", ShadowLog.getLogsForTag("6").get(0).msg);
    }
}
