/*
 * Sends messages to the Dorretro device and records its connection state. setState is the only
 * writer in this class: it sets the connected flag, stores a numeric code in shared preferences
 * and records state.code in the "dorretro" preferences DataStore. The flows read that store and
 * the tachograph status store back out. sendMessage blocks to read the current state before it
 * broadcasts. DorretroRepositoryHolder creates the instance and caches it in the instance field.
 */
package app.download.remote;

import android.content.Context;
import android.content.Intent;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.connection.ConnectionState2;
import app.tacho.ValrotixStatus;

import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;

import org.joda.time.format.DateTimeFormatter;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the Dorretro box connection and forwards messages to it by local broadcast.
 */
public final class DorretroRepository {
	public final DataStore<Preferences> stateStore;
	public final DataStore<ValrotixStatus> bufferStore;

	public final LocalBroadcastManager broadcaster;
	public final Context context;

	/**
	 * Set from state.active on every setState call; it starts as false until the first state
	 * arrives.
	 */
	public final AtomicBoolean connected;

	/**
	 * Volatile so that the unlocked read in DorretroRepositoryHolder sees an instance that has
	 * been fully constructed.
	 */
	public static volatile DorretroRepository instance;

	public static final DorretroRepositoryHolder repositoryHolder = new DorretroRepositoryHolder();

	public static final Preferences.Key<Integer> bufferCountKey = PreferencesKeys.intKey("dorretro_buffer_count");
	public static final Preferences.Key<Integer> statusKey = PreferencesKeys.intKey("dorretro_status");
	/**
	 * Backs the "dorretro" preferences file with no migrations, running on the IO dispatcher under
	 * a SupervisorJob so that one failed child job does not cancel the store's scope.
	 */
	public static final ReadOnlyProperty<Context, DataStore<Preferences>> dataStoreKey = PreferenceDataStoreDelegateKt.preferencesDataStore("dorretro", null, context -> Collections.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));

	public DorretroRepository(DataStore<Preferences> stateStore, DataStore<ValrotixStatus> bufferStore, LocalBroadcastManager broadcaster, Context context) {
		this.stateStore = stateStore;
		this.bufferStore = bufferStore;
		this.broadcaster = broadcaster;
		this.context = context;

		this.connected = new AtomicBoolean(false);
	}

	/** The singleton, as the Kotlin callers (DorretroRepository.getInstance) reach it. */
	public static DorretroRepository getInstance(Context context) {
		return repositoryHolder.getRepository(context);
	}

	/** The same under the holder's name. */
	public static DorretroRepository getRepository(Context context) {
		return repositoryHolder.getRepository(context);
	}

	/**
	 * While Bluetooth is on, the state stored by setState; otherwise BLUETOOTH_TURNED_OFF. Collected
	 * on the IO dispatcher; a newer Bluetooth state cancels the collection of the older one.
	 */
	public final Flow<ConnectionState2> createStateFlow() {
		Context context = this.context;
		Intrinsics.checkNotNullParameter(context, "context");
		return DorretroStoresKt.dorretroStateFlow(context, stateStore);
	}

	/** The number of messages waiting in the dongle's buffer (0 when none is stored). */
	public final Flow<Integer> createBufferCountFlow() {
		return DorretroStoresKt.dorretroBufferCountFlow(stateStore);
	}

	/** The tachograph status (driver times) that the dongle last reported. */
	public final Flow<ValrotixStatus> createTachoStatusFlow() {
		return bufferStore.getData();
	}

	/**
	 * Returns true once the intent is broadcast, which does not mean that the device received it.
	 * format is passed through unchanged as an intent extra.
	 */
	public final boolean sendMessage(String message, int format, boolean sendWhenOffline) {
		Intrinsics.checkNotNullParameter(message, "message");
		SessionFlowCollect block = new SessionFlowCollect(this);
		ConnectionState2 state;
		try {
			// Blocks the calling thread until SessionFlowCollect yields the current state, so it
			// should not be called from the main thread. If the thread is interrupted, the
			// interrupt flag is restored and the message is dropped.
			state = (ConnectionState2) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> block.invokeSuspend((Continuation) continuation));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		// The check uses state.connected, not the connected flag that setState keeps, so the two
		// can differ.
		if (!state.connected && !sendWhenOffline) {
			AppLogger.warn("DorretroRepository", "can't send message " + message + ", because not connected to flexbox");
			return false;
		}

		Intent intent = new Intent("com.renravik.drivers.ACTION_WRITE");
		intent.putExtra("com.renravik.drivers.EXTRA_MESSAGE", message);
		intent.putExtra("com.renravik.drivers.EXTRA_MESSAGE_FORMAT", format);
		broadcaster.sendBroadcast(intent);
		return true;
	}

	// Default-argument bridge: bit 2 of the mask means sendWhenOffline was left at its default (false)
	public static boolean sendMessageDefault(DorretroRepository repository, String message, boolean sendWhenOffline, int mask) {
		if ((mask & 2) != 0) {
			sendWhenOffline = false;
		}
		// This bridge always sends with format 0.
		return repository.sendMessage(message, 0, sendWhenOffline);
	}

	/**
	 * Returns COROUTINE_SUSPENDED when the DataStore edit suspends, and Unit otherwise. The
	 * connected flag and shared preferences are updated synchronously before the edit starts.
	 */
	public final Object setState(Context context, ConnectionState2 state, Continuation<? super Unit> completion) {
		connected.set(state.active);
		int stateCode = 3;
		// Folds the state ordinals into five codes: 0, 1 and 2 keep their value, 3 and 4 give 3,
		// and 5 to 7 give 4. For example, ordinal 6 is stored as 4. An ordinal above 7 throws.
		switch (state.ordinal()) {
			case 0:
				stateCode = 0;
				break;
			case 1:
				stateCode = 1;
				break;
			case 2:
				stateCode = 2;
				break;
			case 3:
			case 4:
				break;
			case 5:
			case 6:
			case 7:
				stateCode = 4;
				break;
			default:
				throw new NoWhenBranchMatchedException();
		}

		DateTimeFormatter formatter = AppPreferences.dateTimeFormat;
		PreferencesUtil.putInt(stateCode, context, "PREF_DORRETRO_STATE");

		// The DataStore receives state.code, not the stateCode just put in shared preferences.
		DorretroStatusCollector block = new DorretroStatusCollector(state, null);
		Object result = PreferencesKt.edit(stateStore, block, (Continuation) completion);
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return result;
		} else {
			return Unit.INSTANCE;
		}
	}
}
