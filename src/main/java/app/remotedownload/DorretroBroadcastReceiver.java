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
import java.util.Set;

import nl.filogic.drivers.R;

import sa.i6_2;
import sa.m6_2;

public final class DorretroBroadcastReceiver extends BroadcastReceiver {
   public final DorretroServiceBase service;
   // 0 handles bluetooth broadcasts, any other value handles the app's own actions
   public final int receiverType;

   public DorretroBroadcastReceiver(DorretroServiceBase service, int receiverType) {
      super();
      this.receiverType = receiverType;
      this.service = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      DorretroServiceBase service = this.service;
      switch (this.receiverType) {
         case 0: {
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
               if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                  BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  if (i6_2.c(device != null ? device.getAddress() : null, service.getDeviceAddress())) {
                     int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0);
                     String message = "bonding state changed from "
                           + intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 0)
                           + " to " + bondState;
                     service.logger.info(message, null);
                  }
               } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                  BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  try {
                     Context applicationContext = service.getApplicationContext();
                     String pin = PreferencesUtil.getString(applicationContext,
                           applicationContext.getString(R.string.preference_key_dorretro_pin), "1234");
                     if (device != null) {
                        Charset charset = StandardCharsets.UTF_8;
                        byte[] bytes = pin.getBytes(charset);
                        device.setPin(bytes);
                     }
                  } catch (SecurityException e) {
                     TaggedLogger.error$default(service.logger, "failed setting pin", e, true, null, 8);
                  }
               } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                  int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                  TaggedLogger logger = service.logger;
                  StringBuilder builder = new StringBuilder("bluetooth state changed to ");
                  String stateName;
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
                  logger.info(builder.append(stateName).toString(), null);
                  service.bluetoothState.j(state);
                  fb.a_2.o(j9.a_2.o(service), null, 0, new BluetoothStateChangedLambda(state, service, null), 3);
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
                  fb.a_2.o(j9.a_2.o(service), null, 0, new ReconnectLambda(service, null), 3);
                  return;
               case "nl.filogic.drivers.ACTION_CLOSE_ALL":
                  service.stopSelf();
                  return;
               case "com.renravik.drivers.ACTION_WRITE": {
                  String message = intent.getStringExtra("com.renravik.drivers.EXTRA_MESSAGE");
                  if (message == null) {
                     return;
                  }
                  int format = intent.getIntExtra("com.renravik.drivers.EXTRA_MESSAGE_FORMAT", 0);
                  boolean fromServer = intent.getBooleanExtra("com.renravik.drivers.EXTRA_FROM_SERVER", false);
                  if (!((ConnectionState2) service.connectionState.getValue()).connected) {
                     TaggedLogger.warn(service.logger,
                           "ignoring message " + message + ", because not connected to flexbox");
                     if (fromServer) {
                        ServerQueueService.sendCommandoMessage(service.getApplicationContext(),
                              "cant send message " + message + ", because app is not connected to flexbox");
                     }
                     return;
                  }
                  if (oj.k_2.J0(message, "SqResetSV,1")) {
                     service.reconnectDelayMs = 60000L;
                  }
                  if (fromServer) {
                     // remember which responses were requested by the server
                     Set requested = service.serverRequestedResponses;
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
                     fb.a_2.o(j9.a_2.o(service), null, 0, new WriteMessageLambda(format, service, message, null), 3);
                     return;
                  }
                  byte[] bs;
                  if (format != 0) {
                     if (format != 1) {
                        throw new IllegalArgumentException("message format " + format + " is unknown");
                     }
                     bs = j9.a_2.k(message);
                  } else {
                     bs = message.getBytes(n8.h_2.c);
                  }
                  service.outgoingMessages.i(bs);
                  return;
               }
               case "com.renravik.drivers.ACTION_TOGGLE_TACHO_TIMES": {
                  Context applicationContext = service.getApplicationContext();
                  boolean disableTachoTimes = !PreferencesUtil.getBoolean(applicationContext,
                        "PREF_DISABLE_TACHO_TIMES_TASK", false);
                  PreferencesUtil.putBoolean(service.getApplicationContext(),
                        "PREF_DISABLE_TACHO_TIMES_TASK", disableTachoTimes);
                  if (!disableTachoTimes) {
                     ServerQueueService.sendCommandoMessage(service.getApplicationContext(),
                           "tacho times enabled, reconnecting to flexbox");
                     fb.a_2.o(j9.a_2.o(service), null, 0, new TachoTimesReconnectLambda(service, null), 3);
                     return;
                  }
                  ServerQueueService.sendCommandoMessage(service.getApplicationContext(), "tacho times disabled");
                  qj.l1_2 tachoTimesJob = service.tachoTimesJob;
                  if (tachoTimesJob != null) {
                     tachoTimesJob.e(null);
                  }
                  return;
               }
               case "com.renravik.drivers.ACTION_RESET_CONNECTION_ATTEMPTS":
                  fb.a_2.o(j9.a_2.o(service), null, 0, new ResetConnectionAttemptsLambda(service, null), 3);
                  return;
               case "com.renravik.drivers.ACTION_TOGGLE_DAP_OVERLAY":
                  if (intent.getBooleanExtra("com.renravik.drivers.EXTRA_OVERLAY_ENABLED", true)) {
                     return;
                  }
                  service.removeOverlay();
                  return;
               case "com.renravik.drivers.ACTION_FORCE_UPDATE": {
                  int updateType = intent.getIntExtra("com.renravik.drivers.EXTRA_UPDATE_TYPE", 0);
                  if (updateType == 0) {
                     TaggedLogger.warn(service.logger, "can't force update, because updateType is 0");
                     return;
                  }
                  String filePath = intent.getStringExtra("com.renravik.drivers.EXTRA_UPDATE_FILE_PATH");
                  if (filePath != null && filePath.length() != 0) {
                     File file = new File(filePath);
                     if (!file.exists()) {
                        TaggedLogger.warn(service.logger,
                              "can't force update, because update file at path " + filePath + " doesn't exist");
                        return;
                     }
                     try {
                        byte[] bs = m6_2.Q(file);
                        DorretroUpdate update = new DorretroUpdate(updateType, bs);
                        fb.a_2.u(new ForceUpdateLambda(service, update, null));
                        return;
                     } catch (Exception e) {
                        TaggedLogger.error$default(service.logger,
                              "failed reading bytes from update file at path ".concat(filePath), e, true, null, 8);
                        return;
                     }
                  }
                  TaggedLogger.warn(service.logger, "can't force update, because filePath is empty");
                  return;
               }
               case "nl.filogic.drivers.ACTION_LOCATION_STOP":
               case "nl.filogic.drivers.ACTION_LOCATION_START": {
                  service.fms4Requested = true;
                  byte[] bytes = "FMS4,1".getBytes(n8.h_2.c);
                  service.outgoingMessages.i(bytes);
                  return;
               }
               default:
                  return;
            }
         }
      }
   }
}
