package app.download.remote;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcaster;

import builders.ColorListReader;

import app.cardauth.BaseMessage;

import channelflow.LatestTransformFlow;

import channels.BufferOverflow;

import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.ConnectionFlowBlock;
import com.renravik.drivers.util.PreferencesUtil;

import connection.ConnectionState2;

import core.Unit;

import coroutines.AppDispatchers;
import app.context.Continuation2;

import app.datastore.DataStoreCollector;

import delegates.DataStoreDelegate;

import flow.FlowDefaults;
import flow.FlowSource;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import kotlin.NoWhenBranchMatchedException;

import preferences.PreferencesKey;

import prefs.DataStores;

import support.CoroutineHelpers;
import support.StringUtils;

import timeformat.DateFormatter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the Dorretro box connection and forwards messages to it by local broadcast.
 */
public final class DorretroRepository {
	public final DataStoreCollector stateStore;
	public final DataStoreCollector bufferStore;

	public final LocalBroadcaster broadcaster;
	public final Context context;

	public final AtomicBoolean connected;

	public static volatile DorretroRepository instance;

	public static final DorretroRepositoryHolder repositoryHolder = new DorretroRepositoryHolder();

	public static final PreferencesKey bufferCountKey = new PreferencesKey("dorretro_buffer_count");
	public static final PreferencesKey statusKey = new PreferencesKey("dorretro_status");
	public static final DataStoreDelegate dataStoreKey = BaseMessage.createDataStore("dorretro");

	public DorretroRepository(DataStoreCollector stateStore, DataStoreCollector bufferStore, LocalBroadcaster broadcaster, Context context) {
		this.stateStore = stateStore;
		this.bufferStore = bufferStore;
		this.broadcaster = broadcaster;
		this.context = context;

		this.connected = new AtomicBoolean(false);
	}

	public final LatestTransformFlow createStateFlow() {
		Context context = this.context;
		StringUtils.checkNotNullParameter(context, "context");
		FlowSource flow = CoroutineHelpers.flow(new ConnectionFlowBlock(context, null));
		SessionStateCollector block = new SessionStateCollector(this, null);
		int bufferSize = FlowDefaults.BUFFERED;
		// -2 selects the default buffered capacity; SUSPEND makes slow collectors apply
		// backpressure instead of dropping states.
		return new LatestTransformFlow(block, flow, AppDispatchers.IO, -2, BufferOverflow.SUSPEND);
	}

	public final boolean sendMessage(String message, int format, boolean sendWhenOffline) {
		StringUtils.checkNotNullParameter(message, "message");
		SessionFlowCollect block = new SessionFlowCollect(this, null);
		// Blocks the caller until the current state is read, so avoid calling from the main
		// thread.
		ConnectionState2 state = (ConnectionState2) ColorListReader.runBlocking(AppDispatchers.IO, block);
		// With sendWhenOffline true the broadcast goes out even when disconnected.
		if (!state.connected && !sendWhenOffline) {
			AppLogger.warn("DorretroRepository", "can't send message " + message + ", because not connected to flexbox");
			return false;
		}

		Intent intent = new Intent("com.renravik.drivers.ACTION_WRITE");
		intent.putExtra("com.renravik.drivers.EXTRA_MESSAGE", message);
		intent.putExtra("com.renravik.drivers.EXTRA_MESSAGE_FORMAT", format);
		broadcaster.send(intent);
		return true;
	}

	// Default-argument bridge: bit 2 of the mask means sendWhenOffline was left at its default (false)
	public static boolean sendMessageDefault(DorretroRepository repository, String message, boolean sendWhenOffline, int mask) {
		if ((mask & 2) != 0) {
			sendWhenOffline = false;
		}
		// Always sends format 0 through this path.
		return repository.sendMessage(message, 0, sendWhenOffline);
	}

	public final Object setState(Context context, ConnectionState2 state, Continuation2 completion) {
		connected.set(state.active);
		// Default 3 covers ordinals 3 and 4; 5 to 7 all collapse to 4, so reordering the enum
		// changes stored codes.
		int stateCode = 3;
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

		DateFormatter formatter = AppPreferences.dateTimeFormat;
		// Written to shared preferences as well as the DataStore below, so both readers see the
		// code.
		PreferencesUtil.putInt(stateCode, context, "PREF_DORRETRO_STATE");

		DorretroStatusCollector block = new DorretroStatusCollector(state, null);
		Object result = DataStores.updateData((DataStoreCollector) stateStore, (Function2) block, completion);
		// Propagates suspension to the caller; otherwise the update completed inline.
		if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
			return result;
		} else {
			return Unit.INSTANCE;
		}
	}
}
