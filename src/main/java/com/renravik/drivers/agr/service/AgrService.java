/*
 * Background service that tracks CAN sensor devices and the AGR session, and turns their pressure
 * changes into loading and unloading records. onCreate binds CanService, sends every registered
 * local broadcast to onAgrAction, starts a once-a-second poll and restores the session and devices
 * from preferences. Each poll tick marks silent devices dead and runs checkAgr, which refreshes
 * the CAN status and starts bounce checks on session devices whose pressure crossed a limit.
 * Ending a transport produces LNV records through sendLnvs, which queues them for the server and
 * the history store. The device list, session and locations are static, and other classes read and
 * change them directly; saveSession and saveDevices persist them as Gson JSON.
 */
package com.renravik.drivers.agr.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.AgrLnv;
import com.renravik.drivers.agr.model.AgrSession;
import com.renravik.drivers.agr.model.AgrVlm;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.model.DataMessage;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppContainer;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import com.google.gson.reflect.TypeToken;

import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.PressureState;
import com.renravik.drivers.agr.model.VehicleType;

import android.content.ServiceConnection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;

import com.renravik.drivers.model.MessageType;

import app.bootstrap.LnvJson;

import nl.filogic.drivers.R;

import org.joda.time.DateTime;

/**
 * Most state is static and is shared by the static helpers without a service instance; the
 * handler, receivers and CAN binding exist only between onCreate and onDestroy.
 */
public class AgrService extends Service {
	/**
	 * Cleared in onDestroy so pollRunnable stops reposting itself; volatile makes that write
	 * visible to whichever thread reads it.
	 */
	public volatile boolean running = false;

	/**
	 * Replaced by a new list when devices are restored in onCreate, and sorted in place by
	 * findFreeDevice, so its order is not stable.
	 */
	public static List<SensorDevice> devices = new ArrayList<>();
	/**
	 * Null while no AGR session exists; configureSession creates it on demand and endSession sets
	 * it to null once neither Belgium nor the Netherlands is configured.
	 */
	public static AgrSession session;
	public static int pendingCount;
	/**
	 * Row ids returned by historyStore.insertHistory, appended in insertion order by recordVlm and
	 * recordLnv.
	 */
	public static final LinkedList<Long> pendingHistoryIds = new LinkedList<>();
	/**
	 * Created in onCreate on the thread that runs it; pollRunnable posts to it.
	 */
	public Handler handler;
	/**
	 * Every second: marks devices that sent nothing for DEAD_TIMEOUT_MS as not alive, then
	 * updates the CAN status and runs the AGR check; it reposts itself while the service runs.
	 */
	public final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// One timestamp per tick, so every device is measured against the same moment: a
			// device last heard at 1000 ms is marked dead at now = 11000 ms, because 11000 - 1000
			// = 10000 reaches DEAD_TIMEOUT_MS.
			long now = DateTime.now().getMillis();
			for (SensorDevice device : devices) {
				// Devices without a timestamp never expire here, and devices already dead are
				// skipped, so the log line appears once per outage.
				if (device.isAlive() && device.getTimestamp() != null && now - device.getTimestamp().getMillis() >= DEAD_TIMEOUT_MS) {
					device.setAlive(false);
					AppLog.info("AgrService", "Marked " + device.getDeviceId() + " as dead, because it was not updated within " + DEAD_TIMEOUT_MS + " ms");
				}
			}
			checkAgr();
			// After onDestroy clears running, a tick that is already executing does not post
			// another one.
			if (running) {
				handler.postDelayed(this, 1000L);
			}
		}
	};
	/** A device that sent nothing for this long counts as unplugged. */
	public static final long DEAD_TIMEOUT_MS = 10000L;
	/** The id of the service's notification that shows the devices' pressures. */
	public static final int NOTIFICATION_ID = 5003;
	/** Positions of the vehicle (LocationService's) as the AGR checks read them. */
	public static Location currentLocation;
	public static Location previousLocation;
	/** Where AGR reads positions from (LocationService); set while the service runs. */
	public Object locationTracker;
	public AgrBinder binder;
	public Location lastLocation;
	public static Location lastLoadLocation;
	public static Location lastUnloadLocation;
	/** The ticks (seconds) of a bounce check (BounceCheckTask). */
	public final long bounceCheckTicks = 5L;
	public static boolean canConnected;
	public DateTime canConnection;


	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("AgrService", "onCreate");

		binder = new AgrBinder(this);
		running = true;
		// Holds the LocationService class object, not an instance.
		locationTracker = LocationService.class;

		Intent intent = new Intent(this, CanService.class);
		// BIND_AUTO_CREATE starts CanService if needed; canService is assigned only when
		// canServiceConnection receives the binder.
		bindService(intent, canServiceConnection, BIND_AUTO_CREATE);

		//start listening with broadcast receivers
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_ADD_DEVICE_CHANGES_TO_QUEUE");
		intentFilter.addAction("nl.filogic.drivers.ACTION_LOCATION_START");
		intentFilter.addAction("nl.filogic.drivers.ACTION_LOCATION_STOP");
		intentFilter.addAction("nl.filogic.drivers.ACTION_LOCATION_CHANGED");
		intentFilter.addAction("nl.filogic.drivers.ACTION_SEND_LOCATION");
		intentFilter.addAction("nl.filogic.drivers.ACTION_GPS_INACCURATE");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_CAN_INTERFACE_OPENED");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_OPEN_CAN_INTERFACE_ERROR");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_DEBUG_CHECK_AGR_AFTER_MESSAGE");
		intentFilter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_HISTORY_LOCATION");
		// These are app-local broadcasts; actionReceiver hands each of these actions to
		// onAgrAction.
		LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

		//start polling devices
		handler = new Handler();
		// Removing pending ticks first keeps a second poll loop from starting on this handler.
		handler.removeCallbacks(pollRunnable);
		// The first tick runs at once on this thread, before the devices are restored from
		// preferences below, so it sees whatever list is already in memory.
		pollRunnable.run();

		// On Qualcomm hardware a bound CAN service gets its interface closed and then opened again
		// unless it is already marked opened.
		if (GlobalHelper.isQualcommDevice()) {
			if (canService != null) {
				canService.canInterface.close();
				if (canService.canInterface != null) {
					if (!canService.canInterface.opened) {
						canService.canInterface.open();
					}
				}
			}
		}

		String serializedSession = PreferencesUtil.getString2(this, "PREF_AGR_SESSION");
		AgrSession storedSession = null;
		// A stored session is parsed with Gson and kept only if it is configured for at least one
		// country.
		if (serializedSession != null) {
			Type sessionType = new TypeToken<AgrSession>() {}.getType();
			storedSession = AppContainer.gson.fromJson(serializedSession, sessionType);
			Log.d(AgrSession.TAG, "Session from prefs: " + serializedSession);
		}
		if (storedSession != null) {
			if (storedSession.isConfiguredForBelgium() || storedSession.isConfiguredForNetherlands()) {
				session = storedSession;
				AppLog.errorMessage("AgrService", "Resuming previous session... " + session);
			} else {
				endSession(AgrType.NETHERLANDS, this);
				AppLog.errorMessage("AgrService", "Removing old session... because it is not configured for neither Netherlands or Belgium");
			}
		}

		// register receiver for ACTION_SEND
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ContextCompat.registerReceiver(this, sendReceiver, new IntentFilter(Intent.ACTION_SEND), ContextCompat.RECEIVER_EXPORTED);
		} else {
			registerReceiver(sendReceiver, new IntentFilter(Intent.ACTION_SEND));
		}

		try {
			String serializedDevices = PreferencesUtil.getString2(this, "PREF_AGR_DEVICES");
			if (serializedDevices != null) {
				Type devicesType = new TypeToken<List<SensorDevice>>() {}.getType();
				// Replaces the static device list with the stored one.
				devices = AppContainer.gson.fromJson(serializedDevices, devicesType);
				for (SensorDevice device : devices) {
					// Each stored old VDM, POT or LID code is moved into its current field, and
					// the old field is removed.
					if (device.getOldVdmCode() != null) {
						device.setVdmCode(device.getOldVdmCode());
						device.removeOldVdmCode();
					}
					if (device.getOldPotCode() != null) {
						device.setPotCode(device.getOldPotCode());
						device.removeOldPotCode();
					}
					if (device.getOldLidCode() != null) {
						device.setLidCode(device.getOldLidCode());
						device.removeOldLidCode();
					}
					// Restored devices stay dead until they report again, which the poll and
					// markDeviceAlive rely on.
					device.setAlive(false);
					device.setFullyLoaded(true);
				}
				AppLog.info(SensorDevice.TAG, "Loaded " + devices.size() + " devices from shared preferences: " + serializedDevices);
			}
		} catch (Exception e) {
			// The stored list is overwritten with an empty JSON array, so the next start does not
			// fail on the same data.
			PreferencesUtil.putString(this, "PREF_AGR_DEVICES", "[]");
			AppLog.errorMessage("AgrService", e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("AgrService", "onDestroy");
		// Cleared before the callbacks are removed, so a tick that is running right now does not
		// repost itself.
		running = false;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		handler.removeCallbacks(pollRunnable);
		// The CAN service may not be bound (yet or any more); its interface is closed only when it is.
		if (canService != null) {
			canService.canInterface.close();
		}
		// Each registration from onCreate is undone here: the CAN binding and the ACTION_SEND
		// receiver.
		unbindService(canServiceConnection);
		unregisterReceiver(sendReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Scans the alive session devices; a bounce check starts only once per device, guarded by
	 * bouncingCheckInProgress, and it gets its own Handler that BounceCheckTask receives for its
	 * later steps. An unload wait with pressure below the low limit gets a DeviceSignalTask with
	 * 1, and a load wait with pressure above the high limit gets one with 0.
	 */
	public void checkPressureBounce() {
		if (session == null) {
			return;
		}

		// The filter makes a copy, so dead devices are never checked and the source list is not
		// changed.
		for (SensorDevice d : getSessionDevices().stream().filter(n -> n.isAlive()).collect(Collectors.toList())) {
			switch (d.getAgrState()) {
				case WAIT_FOR_UNLOAD_SIGNAL: {
					if (d.getPressureState() == PressureState.PRESSURE_STATE_BELOW_LOW_LIMIT && !d.isBouncingCheckInProgress()) {
						final DeviceSignalTask onBounceThresholdReached = new DeviceSignalTask(this, d, 1);
						d.setBouncingCheckInProgress(true);
						Handler handler = new Handler();
						handler.post(new BounceCheckTask(this, d, PressureState.PRESSURE_STATE_BELOW_LOW_LIMIT, handler, onBounceThresholdReached));
					}
					break;
				}
				case WAIT_FOR_LOAD_SIGNAL: {
					if (d.getPressureState() == PressureState.PRESSURE_STATE_ABOVE_HIGH_LIMIT && !d.isBouncingCheckInProgress()) {
						final DeviceSignalTask onBounceThresholdReached = new DeviceSignalTask(this, d, 0);
						d.setBouncingCheckInProgress(true);
						Handler handler = new Handler();
						handler.post(new BounceCheckTask(this, d, PressureState.PRESSURE_STATE_ABOVE_HIGH_LIMIT, handler, onBounceThresholdReached));
						// a started loading bounce check ends the scan
						return;
					}
					break;
				}
			}
		}
	}

	/**
	 * Runs on every poll tick: canConnected is true while any device is alive. With no alive
	 * devices it becomes false, and each Netherlands session device, or the single Belgium flag,
	 * gets disturbance = true. ACTION_DISTURBANCE_DETECTED is sent each time, whether or not
	 * anything changed.
	 */
	public void updateCanStatus() {
		canConnected = !getAliveDevices().isEmpty();

		Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS");
		intent.putExtra("connection", canConnected);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		if (session != null) {
			if (session.getAgrType() == AgrType.NETHERLANDS) {
				for (SensorDevice device : getSessionDevices()) {
					device.setCanDisturbance(!canConnected);
				}
			} else {
				session.getBelgiumSettings().setDisturbance(!canConnected);
			}
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_DISTURBANCE_DETECTED"));
	}

	/**
	 * Netherlands sessions mark each session device separately; Belgium sessions use the same
	 * single flag that updateCanStatus sets, so whichever call runs last decides its value.
	 */
	public static void setGpsDisturbance(AgrService contextWrapper, boolean disturbance) {
		if (session != null) {
			if (session.getAgrType() == AgrType.NETHERLANDS) {
				for (SensorDevice device : getSessionDevices()) {
					device.setGpsDisturbance(disturbance);
				}
			} else {
				session.getBelgiumSettings().setDisturbance(disturbance);
			}
		}

		LocalBroadcastManager.getInstance(contextWrapper).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_DISTURBANCE_DETECTED"));
	}

	/** Alive (plugged-in) devices first. */
	public static final Comparator<SensorDevice> aliveComparator = (a, b) -> Boolean.compare(b.isAlive(), a.isAlive());
	/** By vehicle type, in the order of VehicleType; devices without a type last. */
	public static final Comparator<SensorDevice> vehicleComparator = Comparator.comparingInt(d -> d.getVehicleType() == null ? Integer.MAX_VALUE : d.getVehicleType().ordinal());

	/**
	 * Sorts the shared list by vehicle type and then alive first, so with withAlive false an alive
	 * device of the type still wins over a dead one. The first device of the requested type that
	 * is not already in the session is returned. Example: one OPLEGGER is alive and in the session
	 * and another is dead; withAlive true gives null, false gives the dead one.
	 */
	public static SensorDevice findFreeDevice(VehicleType vehicleType, boolean withAlive) {
		// try to find alive (aka pluggged in)
		Comparator<SensorDevice> chain = vehicleComparator.thenComparing(aliveComparator);
		Collections.sort(devices, chain);

		for (SensorDevice device : withAlive ? getAliveDevices() : devices) {
			if (device.getVehicleType() == vehicleType && !getSessionDevices().contains(device)) {
				return device;
			}
		}
		return null;
	}

	public static ArrayList<SensorDevice> getAliveDevices() {
		ArrayList<SensorDevice> list = new ArrayList<>();
		for (SensorDevice d : devices) {
			if (d.isAlive()) {
				list.add(d);
			}
		}
		return list;
	}

	/**
	 * Matches device ids against the session's device one and two ids, in the order of the devices
	 * list; the result is empty without a session.
	 */
	public static ArrayList<SensorDevice> getSessionDevices() {
		ArrayList<SensorDevice> list = new ArrayList<>();
		if (session != null) {
			for (SensorDevice d : devices) {
				if (d.getDeviceId() == session.getDeviceOneId() || d.getDeviceId() == session.getDeviceTwoId()) {
					list.add(d);
				}
			}
		}
		return list;
	}

	/**
	 * Compares by id with the monitor screen's static devices, so the returned objects are this
	 * service's own instances.
	 */
	public static ArrayList<SensorDevice> getMonitoredDevices() {
		ArrayList<SensorDevice> list = new ArrayList<>();
		for (SensorDevice d : devices) {
			if ((AgrMonitorActivity.monitoredDeviceOne != null && d.getDeviceId() == AgrMonitorActivity.monitoredDeviceOne.getDeviceId()) || (AgrMonitorActivity.monitoredDeviceTwo != null && d.getDeviceId() == AgrMonitorActivity.monitoredDeviceTwo.getDeviceId())) {
				list.add(d);
			}
		}
		return list;
	}

	/**
	 * Builds a comma-separated line such as "TREKKER 7: druk 120, OPLEGGER 9: druk 95"; it is
	 * empty when no device is alive.
	 */
	public static String describePressures() {
		StringBuilder s = new StringBuilder();
		for (SensorDevice d : getAliveDevices()) {
			if (!TextUtils.isEmpty(s.toString())) {
				s.append(", ");
			}
			s.append(String.format(Locale.getDefault(), "%s %d: ", d.getVehicleType(), d.getDeviceId()));
			s.append(String.format(Locale.getDefault(), "druk %d", d.getPressureValue()));
		}
		return s.toString();
	}

	public static SensorDevice findDeviceById(int deviceId) {
		for (SensorDevice device : devices) {
			if (device.getDeviceId() == deviceId) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Searches only the session devices; TextUtils.equals treats two nulls as equal, so a null
	 * argument matches a session device that has no VDM code.
	 */
	public static SensorDevice findDeviceByVdmCode(String vdmCode) {
		for (SensorDevice device : getSessionDevices()) {
			if (TextUtils.equals(device.getVdmCode(), vdmCode)) {
				return device;
			}
		}
		return null;
	}

	public static SensorDevice findDeviceByVehicleType(VehicleType vehicleType) {
		// This local list shadows the static devices field and holds only the session devices.
		ArrayList<SensorDevice> devices = getSessionDevices();
		for (SensorDevice device : devices) {
			if (device.getVehicleType() == vehicleType) {
				return device;
			}
		}
		return null;
	}

	public static void handleEndTransport(ContextWrapper contextWrapper, SensorDevice deviceUnloaded) {
		// For a combination load, every session device at rest takes the unloaded device's weight
		// and ends its transport; no LNVs are sent on this path.
		if (AgrService.session.getPreviousLoadSelectionType() == LoadSelectionType.COMBINATION) {
			AppLog.logRecord("AgrService", "Handling end transport for both devices (Combination)");
			for (SensorDevice d : getSessionDevices()) {
				if (d.getAgrState() == AgrState.REST) {
					d.setWeight(deviceUnloaded.getWeight());
					endTransport(contextWrapper, d);
				}
			}
			return;
		}

		//add lnv once more to queue for trailer if conveyor belt (sleeptrailer)
		if (deviceUnloaded.isConveyorBelt()) {
			// A conveyor-belt unload is recorded as a loaded and an unloaded LNV, both at the
			// current position and time. The load fields must be set before the first sendLnvs,
			// and the unloaded call clears all load and unload fields afterwards. The returned
			// counts are added to the device's load and unload counters.
			Location location = LocationService.getLastLocation();
			DateTime dateTime = DateTime.now();
			deviceUnloaded.setLoadLocation(location);
			deviceUnloaded.setLoadDateTime(dateTime);
			int count = sendLnvs(contextWrapper, deviceUnloaded, true);
			findDeviceById(deviceUnloaded.getDeviceId()).setLoadCount(deviceUnloaded.getLoadCount() + count);
			deviceUnloaded.setUnloadLocation(location);
			deviceUnloaded.setUnloadDateTime(dateTime);
			count = sendLnvs(contextWrapper, deviceUnloaded, false);
			findDeviceById(deviceUnloaded.getDeviceId()).setUnloadCount(deviceUnloaded.getUnloadCount() + count);

			AppContainer.getInstance();
			AppContainer.getInstance();

			Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED");
			intent.putExtra("deviceId", deviceUnloaded.getDeviceId());
			LocalBroadcastManager.getInstance(contextWrapper).sendBroadcast(intent);
		}

		// Ends the transport of each session device at rest, including the unloaded one when it is
		// at rest.
		for (SensorDevice d : getSessionDevices()) {
			if (d.getAgrState() == AgrState.REST) {
				endTransport(contextWrapper, d);
			}
		}
	}

	/**
	 * Counts the ended transport, sends the end status and clears the device's codes. Whether the
	 * session is finished is decided from a snapshot taken now and acted on 500 ms later, on a
	 * Handler of the calling thread's looper. handleEndTransport calls this once per device, so
	 * each call posts its own delayed save.
	 */
	public static void endTransport(ContextWrapper contextWrapper, SensorDevice deviceUnloaded) {
		session.increaseEndedTransportsCount();
		deviceUnloaded.sendEndTransportStatus(contextWrapper);
		deviceUnloaded.setAgrState(AgrState.REST);
		deviceUnloaded.setVdmCode(null);
		deviceUnloaded.setPotCode(null);
		deviceUnloaded.setLidCode(null);
		deviceUnloaded.setTransportEndedConfirmed(true);

		Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_DEVICE_TRANSPORT_ENDED");
		intent.putExtra("deviceId", deviceUnloaded.getDeviceId());
		LocalBroadcastManager.getInstance(contextWrapper).sendBroadcast(intent);

		boolean allNull = true;
		boolean allRest = true;
		for (SensorDevice device : getSessionDevices()) {
			if (device.getVdmCode() != null) {
				allNull = false;
			}
			if (device.getAgrState() != AgrState.REST) {
				allRest = false;
			}
		}
		final boolean noCodesLeft = allNull;
		final boolean allAtRest = allRest;
		// Saving and the device-list update happen only after the delay, whether or not the
		// session ends.
		new Handler().postDelayed(() -> {
			// With every session device at rest and without a VDM code the Netherlands session is over.
			if (noCodesLeft && allAtRest) {
				endSession(AgrType.NETHERLANDS, contextWrapper);
			}
			saveSession(contextWrapper);
			LocalBroadcastManager.getInstance(contextWrapper).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"));
		}, 500);
	}

	/**
	 * Other AgrType values skip both branches; the last VDM, POT and LID preferences are cleared
	 * whenever a session exists.
	 */
	public static void endSession(AgrType agrType, Context context) {
		if (session == null) {
			return;
		}

		if (agrType == AgrType.BELGIUM) {
			session.setConfiguredForBelgium(false);
			session.resetBelgiumSettings();
		}
		if (agrType == AgrType.NETHERLANDS) {
			// Devices are reset here, before the session can become null below, because
			// getSessionDevices returns nothing without a session.
			for (SensorDevice device : getSessionDevices()) {
				device.resetSessionVariables();
			}
			session.setConfiguredForNetherlands(false);
			session.resetNetherlandsSettings();
		}

		// The session and its stored copy are dropped only once no country remains configured;
		// ending just one country keeps the other's settings.
		if (!session.isConfiguredForBelgium() && !session.isConfiguredForNetherlands()) {
			PreferencesUtil.putString(context, "PREF_AGR_SESSION", null);
			session = null;
		}
		PreferencesUtil.putString(context, "PREF_AGR_LAST_VDM", null);
		PreferencesUtil.putString(context, "PREF_AGR_LAST_POT", null);
		PreferencesUtil.putString(context, "PREF_AGR_LAST_LID", null);
	}

	/**
	 * Only changes the in-memory session; the caller must call saveSession to persist it.
	 */
	public static void configureSession(AgrType agrType) {
		if (session == null) {
			session = new AgrSession();
		}
		if (agrType == AgrType.NETHERLANDS) {
			session.setConfiguredForNetherlands(true);
		} else if (agrType == AgrType.BELGIUM) {
			session.setConfiguredForBelgium(true);
		}
	}

	/**
	 * Always writes the device list too, so the stored session and devices stay in step.
	 */
	public static void saveSession(Context context) {
		if (session != null) {
			String serializedSession = AppContainer.gson.toJson(session);
			PreferencesUtil.putString(context, "PREF_AGR_SESSION", serializedSession);
			Log.e("AGR_SESSION", "Saved session in shared preferences: " + serializedSession);
		} else {
			PreferencesUtil.putString(context, "PREF_AGR_SESSION", null);
			Log.e("AGR_SESSION", "Removed session from shared preferences");
		}

		saveDevices(context);
	}

	public static void saveDevices(Context context) {
		String serializedDevices = AppContainer.gson.toJson(devices);
		PreferencesUtil.putString(context, "PREF_AGR_DEVICES", serializedDevices);
		Log.e(SensorDevice.TAG, "Saved " + devices.size() + " devices in shared preferences: " + serializedDevices);
	}

	/**
	 * Recorded only while some device is alive: the first alive device's id is stored as text, a
	 * missing location becomes 0,0 and the weight is 0. The broadcast comes back to this service
	 * through actionReceiver as ACTION_UPDATE_HISTORY_LOCATION.
	 */
	public static void recordVlm(Context context, AgrVlm vlm, boolean loaded) {
		Location location = vlm.getLocation();
		DateTime dateTime = vlm.getDateTime();
		if (!getAliveDevices().isEmpty()) {
			long id = AppContainer.historyStore.insertHistory(vlm.getMadNumber(), loaded, dateTime, String.valueOf(getAliveDevices().get(0).getDeviceId()), location != null ? location.getLatitude() : 0, location != null ? location.getLongitude() : 0, 0, vlm.isDisturbance());
			AgrService.pendingHistoryIds.add(id);
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_UPDATE_HISTORY_LOCATION"));
		}
	}

	public static void recordLnv(AgrLnv lnv) {
		// The loaded flag picks the load or unload position and time; a missing location is stored
		// as 0,0.
		Location location = lnv.isLoaded() ? lnv.getLoadLocation() : lnv.getUnloadLocation();
		DateTime dateTime = lnv.isLoaded() ? lnv.getLoadDateTime() : lnv.getUnloadDateTime();
		long id = AppContainer.historyStore.insertHistory(lnv.getVdm(), lnv.isLoaded(), dateTime, lnv.getId(), location != null ? location.getLatitude() : 0, location != null ? location.getLongitude() : 0, lnv.getWeight(), lnv.isDisturbance());
		AgrService.pendingHistoryIds.add(id);
	}

	/**
	 * Builds one LNV from the device, or two when shouldSendTwoLNVs holds and the trailer-only
	 * preference is off. Each LNV is queued for the server and written to history. It returns 2
	 * when shouldSendTwoLNVs(session) holds, otherwise 1, and unloading clears the device's load
	 * and unload fields.
	 */
	public static int sendLnvs(ContextWrapper cw, SensorDevice device, boolean loaded) {
		// set lnv data from connected lnv
		String vdmCode = device.getVdmCode();
		String potCode = device.getPotCode();
		String lidCode = device.getLidCode();
		Location loadLocation = device.getLoadLocation();
		DateTime loadDateTime = device.getLoadDateTime();
		Location unloadLocation = device.getUnloadLocation();
		DateTime unloadDateTime = device.getUnloadDateTime();

		// Missing codes fall back to the values saved before a swap.
		if (vdmCode == null) {
			vdmCode = device.getBeforeSwapVdmCode();
		}
		if (potCode == null) {
			potCode = device.getBeforeSwapPotCode();
		}
		if (lidCode == null) {
			lidCode = device.getBeforeSwapLidCode();
		}

		// check if different remorque (SWAP) location values
		if (device.isNextLNVisSwap()) {
			// set (before) load location based on lnv which has no location
			if (loadLocation == null) {
				loadLocation = device.getBeforeSwapLoadLocation();
				if (!loaded) {
					loadDateTime = device.getBeforeSwapLoadDateTime();
				}
			}
			// set (before) unload location based on lnv which has no location
			if (unloadLocation == null) {
				unloadLocation = device.getBeforeSwapUnloadLocation();
				if (loaded) {
					unloadDateTime = device.getBeforeSwapUnloadDateTime();
				}
			}
			device.setNextLNVisSwap(false);
		}

		// lnv without id
		AgrLnv.Builder lnvBuilder = new AgrLnv.Builder()
				.vdm(vdmCode)
				.pot(potCode)
				.lid(lidCode)
				.loadLocation(loadLocation)
				.loadDateTime(loadDateTime)
				.unloadLocation(unloadLocation)
				.unloadDateTime(unloadDateTime)
				.weight(device.getWeight())
				.disturbance(device.isDisturbance())
				.loaded(loaded);

		boolean trailerOnly = false;
		if (device.getVehicleType() == VehicleType.OPLEGGER) {
			trailerOnly = PreferencesUtil.getBoolean(cw, "PREF_AGR_TRAILER_ONLY", false);
		}

		String id;
		// TREKKER always takes a new counter id, and OPLEGGER takes one only when trailer-only is
		// set; otherwise the device id is used.
		switch (device.getVehicleType()) {
			case TREKKER:
				id = newLnvId(cw);
				break;
			case OPLEGGER:
				id = trailerOnly ? newLnvId(cw) : "" + device.getDeviceId();
				break;
			default:
				id = "" + device.getDeviceId();
				break;
		}

		// lnv with id
		AgrLnv lnv1 = lnvBuilder.id(id).build();
		JSONObject json = LnvJson.toJson(lnv1);
		// Only the first LNV's JSON is kept as the device's last LNV.
		device.setLastLNV(json);

		// enqueue lnv for server
		String code = String.valueOf(device.getWeight());
		// The key joins the direction and id: a loaded LNV with id 42 gives "LA_42", an unloaded
		// one gives "LO_42"; the code is the weight as text.
		String key = (loaded ? "LA" : "LO") + "_" + lnv1.getId();

		ServerQueueService.enqueueMessage(cw, new DataMessage(MessageType.LNV, json.toString(), code, key));

		// save lnv in history
		recordLnv(lnv1);

		// send a second lnv (duplicate) with a different id
		if (device.shouldSendTwoLNVs(session) && !trailerOnly) {
			AgrLnv lnv2 = lnvBuilder.id(newLnvId(cw)).build();
			JSONObject json2 = LnvJson.toJson(lnv2);

			// enqueue lnv for server
			String code2 = String.valueOf(device.getWeight());
			String key2 = (loaded ? "LA" : "LO") + "_" + lnv2.getId();

			ServerQueueService.enqueueMessage(cw, new DataMessage(MessageType.LNV, json2.toString(), code2, key2));

			// save lnv in history
			recordLnv(lnv2);
		}

		// clean up loading variables after unloading
		if (!loaded) {
			device.setLoadLocation(null);
			device.setLoadDateTime(null);
			device.setUnloadLocation(null);
			device.setUnloadDateTime(null);
		}

		return (device.shouldSendTwoLNVs(session) ? 1 : 0) + 1;
	}

	/**
	 * A trailer that is not part of the current session cancels the Netherlands part of it; any
	 * Belgium configuration stays.
	 */
	public void handleTrailerConnected(SensorDevice device) {
		if (device.getVehicleType() == VehicleType.OPLEGGER && session != null) {
			for (SensorDevice sessionDevice : getSessionDevices()) {
				if (sessionDevice.getDeviceId() == device.getDeviceId()) {
					return;
				}
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_SESSION_CANCELLED"));
			endSession(AgrType.NETHERLANDS, this);
			saveSession(this);
			AppLog.info("AgrService", "Resetting session because a new trailer connected");
		}
	}

	/** Text other apps share with the driver app (ACTION_SEND) is kept in the AGR log. */
	public final BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLog.info("AgrService", "received shared text: " + intent.getStringExtra(Intent.EXTRA_TEXT));
		}
	};
	/** Holds the bound CanService while the binding lasts. */
	public final ServiceConnection canServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder handed to this connection is CanService's CanBinder; its service
			// reference is kept in canService.
			canService = ((CanBinder) service).service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			canService = null;
		}
	};

	/**
	 * Every action registered in onCreate is passed, together with this service, to onAgrAction.
	 */
	public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AgrServiceActionsKt.onAgrAction(AgrService.this, context, intent);
		}
	};

	/** Marks a device that reported itself as alive again and updates the CAN status. */
	public void markDeviceAlive(SensorDevice device) {
		device.updateTimestampAndMarkAlive();
		updateCanStatus();
	}

	/** Shows the pressures of the alive devices in the service's notification. */
	public void updateNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		// The fixed NOTIFICATION_ID makes each call replace the previous notification;
		// setOnlyAlertOnce keeps updates silent, and the notification is ongoing only while a
		// session exists.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "data2track_manifests")
				.setSmallIcon(R.drawable.ic_stat_ongoing)
				.setContentTitle("AGR")
				.setContentText(describePressures())
				.setOnlyAlertOnce(true)
				.setOngoing(session != null);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/** The AGR check after a device update: CAN status, then the loading and unloading pressure checks. */
	public void checkAgr() {
		updateCanStatus();
		checkPressureBounce();
	}

	/** A new id for an LNV message: a counter kept in the preferences. */
	public static String newLnvId(Context context) {
		// The stored counter is incremented and written back before it is returned: a stored 41
		// becomes 42, and "42" is returned.
		int id = PreferencesUtil.getInt(context, "PREF_AGR_LNV_ID") + 1;
		PreferencesUtil.putInt(id, context, "PREF_AGR_LNV_ID");
		return String.valueOf(id);
	}

	/**
	 * Null until canServiceConnection connects and again after a disconnect; onDestroy checks it
	 * before closing the CAN interface.
	 */
	public CanService canService;
}
