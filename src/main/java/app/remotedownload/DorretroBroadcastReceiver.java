/*
 * Receives broadcasts for the remote download service and turns them into calls on it, with
 * receiverType choosing one of two roles. Type 0 watches Bluetooth bonding, pairing and adapter
 * state: it logs bond changes for the service's device, answers pairing requests with a stored PIN
 * and publishes the adapter state. Any other type handles the app's own actions, such as writing
 * messages to the connected device, reconnecting, toggling features, forcing updates and
 * requesting location. Most work is launched as coroutines in the service's scope so onReceive
 * returns quickly; the forced update instead blocks until it is done.
 */
package app.remotedownload;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.connection.ConnectionState2;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.dorretro.model.DorretroUpdate;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.TaggedLogger;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Set;

import nl.filogic.drivers.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class DorretroBroadcastReceiver extends BroadcastReceiver {
   /**
    * Shared target for every action; all state changes go through this service.
    */
   public final RemoteDownloadService service;
   // 0 handles bluetooth broadcasts, any other value handles the app's own actions
   public final int receiverType;

   public DorretroBroadcastReceiver(RemoteDownloadService service, int receiverType) {
      super();
      this.receiverType = receiverType;
      this.service = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      RemoteDownloadService service = this.service;
      switch (this.receiverType) {
         case 0: {
            // A null intent or action is ignored.
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
               if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                  BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  // Only bond changes for the device whose address the service holds are logged;
                  // both sides are compared null-safely, so a missing device compares null with
                  // the service's address.
                  if (Intrinsics.areEqual(device != null ? device.getAddress() : null, service.getDeviceAddress())) {
                     // Missing bond-state extras show up as 0 in the log message.
                     int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0);
                     String message = "bonding state changed from "
                           + intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 0)
                           + " to " + bondState;
                     service.logger.info(message);
                  }
               } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                  BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  try {
                     Context applicationContext = service.getApplicationContext();
                     // The PIN is read from preferences under the key resource, with a built-in
                     // fallback when nothing is stored, and set on the device as UTF-8 bytes.
                     String pin = PreferencesUtil.getString(applicationContext,
                           applicationContext.getString(R.string.preference_key_dorretro_pin), "1234");
                     if (device != null) {
                        Charset charset = StandardCharsets.UTF_8;
                        byte[] bytes = pin.getBytes(charset);
                        device.setPin(bytes);
                     }
                  } catch (SecurityException e) {
                     // A SecurityException from reading the device or setting the PIN is logged
                     // here instead of propagating out of the receiver.
                     service.logger.error("failed setting pin", e, true);
                  }
               } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                  // Integer.MIN_VALUE marks a missing extra, which the switch below logs as
                  // UNKNOWN(-2147483648).
                  int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                  TaggedLogger logger = service.logger;
                  StringBuilder builder = new StringBuilder("bluetooth state changed to ");
                  String stateName;
                  // Values 10 to 13 get readable names; any other value falls to UNKNOWN with the
                  // raw number, so 14 logs UNKNOWN(14).
                  switch (state) {
                     case 10:
                        stateName = "OFF";
                        break;
                     case 11:
                        stateName = "TURNING_ON";
                        break;
                     case 12:
                        stateName = "ON";
                        break;
                     case 13:
                        stateName = "TURNING_OFF";
                        break;
                     default:
                        stateName = "UNKNOWN(" + state + ")";
                        break;
                  }
                  logger.info(builder.append(stateName).toString());
                  // The raw state is published before the reset coroutine is launched.
                  service.bluetoothState.setValue(state);
                  // Launched rather than awaited, so onReceive does not wait for the reset.
                  BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> StateResetJobKt.invokeStateReset(service, state, continuation));
               }
            }
            return;
         }
         default: {
            String action = intent != null ? intent.getAction() : null;
            if (action == null) {
               return;
            }
            switch (action) {
               case "com.renravik.drivers.ACTION_FLEXBOX_RECONNECT":
                  // The reconnect runs in the service scope without blocking the receiver.
                  BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FlexboxReconnectKt.flexboxReconnect(service, continuation));
                  return;
               case "nl.filogic.drivers.ACTION_CLOSE_ALL":
                  // Stops the whole service.
                  service.stopSelf();
                  return;
               case "com.renravik.drivers.ACTION_WRITE": {
                  String message = intent.getStringExtra("com.renravik.drivers.EXTRA_MESSAGE");
                  // A write request without a message is dropped.
                  if (message == null) {
                     return;
                  }
                  // Format 0 means UTF-8 text and 1 means hex; for local messages any other value
                  // throws below.
                  int format = intent.getIntExtra("com.renravik.drivers.EXTRA_MESSAGE_FORMAT", 0);
                  boolean fromServer = intent.getBooleanExtra("com.renravik.drivers.EXTRA_FROM_SERVER", false);
                  // Nothing is sent while the connection state is not connected; requests that
                  // came from the server get a reply saying why.
                  if (!((ConnectionState2) service.connectionState.getValue()).connected) {
                     TaggedLogger.warn(service.logger,
                           "ignoring message " + message + ", because not connected to flexbox");
                     if (fromServer) {
                        ServerQueueService.sendCommandoMessage(service.getApplicationContext(),
                              "cant send message " + message + ", because app is not connected to flexbox");
                     }
                     return;
                  }
                  // A message starting with this reset command sets the service's reconnect delay
                  // to 60000 ms before the message is sent.
                  if (message.startsWith("SqResetSV,1")) {
                     service.reconnectDelay = 60000L;
                  }
                  // Server messages are handed to MessageSenderKt together with their format,
                  // while local ones are encoded here and queued directly.
                  if (fromServer) {
                     // remember which responses were requested by the server
                     Set requested = service.serverRequestedResponses;
                     // Maps each known request to the response name it expects, so
                     // "ReqTachoTimes,1" records "TachoTimes" and "SqBTVersion,1" records
                     // "$BTVersion"; unknown requests record nothing but are still sent.
                     switch (message) {
                        case "$ExtendedVersion,1":
                           requested.add("$ExtendedVersion");
                           break;
                        case "ReqTachoTimes,1":
                           requested.add("TachoTimes");
                           break;
                        case "$PortDiag,1":
                           requested.add("$PortDiag");
                           break;
                        case "SqBTVersion,1":
                           requested.add("$BTVersion");
                           break;
                        case "FMS1,1":
                           requested.add("$FMS1");
                           break;
                        case "FMS2,1":
                           requested.add("$FMS2");
                           break;
                        case "FMS3,1":
                           requested.add("$FMS3");
                           break;
                        case "FMS4,1":
                           requested.add("$FMS4");
                           break;
                        case "FMS8,1":
                           requested.add("$FMS8");
                           break;
                        default:
                           break;
                     }
                     BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MessageSenderKt.sendMessage(service, format, message, continuation));
                     return;
                  }
                  byte[] bs;
                  if (format != 0) {
                     if (format != 1) {
                        throw new IllegalArgumentException("message format " + format + " is unknown");
                     }
                     // Example: "4142" parses to the two bytes 0x41 and 0x42; an odd length or a
                     // non-hex character makes parseHex throw.
                     bs = HexFormat.of().parseHex(message);
                  } else {
                     bs = message.getBytes(StandardCharsets.UTF_8);
                  }
                  service.queueMessage(bs);
                  return;
               }
               case "com.renravik.drivers.ACTION_TOGGLE_TACHO_TIMES": {
                  Context applicationContext = service.getApplicationContext();
                  // Flips the stored flag: if it was false it becomes true, meaning tacho times
                  // are now disabled.
                  boolean disableTachoTimes = !PreferencesUtil.getBoolean(applicationContext,
                        "PREF_DISABLE_TACHO_TIMES_TASK", false);
                  PreferencesUtil.putBoolean(service.getApplicationContext(),
                        "PREF_DISABLE_TACHO_TIMES_TASK", disableTachoTimes);
                  // Re-enabling starts the keep-alive coroutine; disabling cancels any running
                  // tacho job, and does nothing further when there is none.
                  if (!disableTachoTimes) {
                     ServerQueueService.sendCommandoMessage(service.getApplicationContext(),
                           "tacho times enabled, reconnecting to flexbox");
                     BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FlexboxKeepAliveKt.flexboxKeepAlive(service, continuation));
                     return;
                  }
                  ServerQueueService.sendCommandoMessage(service.getApplicationContext(), "tacho times disabled");
                  Job tachoTimesJob = service.tachoJob;
                  if (tachoTimesJob != null) {
                     tachoTimesJob.cancel(null);
                  }
                  return;
               }
               case "com.renravik.drivers.ACTION_RESET_CONNECTION_ATTEMPTS":
                  // Resetting the connection attempts runs in the service scope.
                  BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetConnectionAction(service, null));
                  return;
               case "com.renravik.drivers.ACTION_TOGGLE_DAP_OVERLAY":
                  // The extra defaults to true, so only an explicit false removes the overlay;
                  // enabling does nothing here.
                  if (intent.getBooleanExtra("com.renravik.drivers.EXTRA_OVERLAY_ENABLED", true)) {
                     return;
                  }
                  service.removeOverlay();
                  return;
               case "com.renravik.drivers.ACTION_FORCE_UPDATE": {
                  int updateType = intent.getIntExtra("com.renravik.drivers.EXTRA_UPDATE_TYPE", 0);
                  // 0 is the value used when the extra is missing, and with it no update can be
                  // forced.
                  if (updateType == 0) {
                     TaggedLogger.warn(service.logger, "can't force update, because updateType is 0");
                     return;
                  }
                  String filePath = intent.getStringExtra("com.renravik.drivers.EXTRA_UPDATE_FILE_PATH");
                  // Null and empty paths both end at the warning below.
                  if (filePath != null && filePath.length() != 0) {
                     File file = new File(filePath);
                     if (!file.exists()) {
                        TaggedLogger.warn(service.logger,
                              "can't force update, because update file at path " + filePath + " doesn't exist");
                        return;
                     }
                     try {
                        // Reads the whole file into memory; a read failure is logged with the path
                        // and ends the action.
                        byte[] bs = FilesKt.readBytes(file);
                        DorretroUpdate update = new DorretroUpdate(updateType, bs);
                        // runBlocking waits for the update coroutine on the receiving thread, so
                        // onReceive returns only after it finishes.
                        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new ForceUpdateCoroutine(service, update).invokeSuspend(continuation));
                        return;
                     } catch (Exception e) {
                        service.logger.error(
                              "failed reading bytes from update file at path ".concat(filePath), e, true);
                        return;
                     }
                  }
                  TaggedLogger.warn(service.logger, "can't force update, because filePath is empty");
                  return;
               }
               case "nl.filogic.drivers.ACTION_LOCATION_STOP":
               case "nl.filogic.drivers.ACTION_LOCATION_START": {
                  // Start and stop share one path: both set the request flag and queue the same
                  // "FMS4,1" text command.
                  service.fms4Requested = true;
                  byte[] bytes = "FMS4,1".getBytes(StandardCharsets.UTF_8);
                  service.queueMessage(bytes);
                  return;
               }
               // Any other action is ignored.
               default:
                  return;
            }
         }
      }
   }
}
