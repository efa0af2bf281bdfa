/*
 * Handles frames read from the CAN bus. Each frame is decoded into a CanMessage and matched
 * against the CanService's queue of pending requests, and the request it answers is removed. Then
 * two local broadcasts go out: one with the new queue size and one carrying the decoded message.
 * How a frame is matched depends on its opcode.
 */
package app.can;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.agr.model.CanOpcode;

import com.android.canbus.CanBusHelper;
import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.service.CanService;
import com.renravik.drivers.util.GlobalHelper;

import java.util.LinkedList;

/**
 * Callback listener to receive CAN messages from the CAN bus interface
 */
public final class CanReceiveCallback implements CanBusHelper.CanBusCallback {
    /**
     * Gives access, through its manager, to the CanService and its message queue.
     */
    public final CanOpenTask task;

    public CanReceiveCallback(CanOpenTask task) {
        this.task = task;
    }

    @Override
	public final void onReceiveCanbusData(final int channelId, int id, int len, int count, final int[] data) {

		// var index as a hex string, most significant byte first
		final String varindex = String.format("%02X", data[3]) +
				String.format("%02X", data[2]) + 
				String.format("%02X", data[1]);
				
		// Bytes 3, 2 and 1 form the var index string. For example, data[1]=0x34, data[2]=0x12 and
		// data[3]=0x00 give "001234".
		final CanMessage msg = new CanMessage(
				data[0], 
				GlobalHelper.hexToInt(varindex),
				data[4], 
				data[5],
				data[6]);

        CanService service = task.manager.service;

        // find the request that triggered the response just received
        CanMessage request = null;
        final LinkedList<CanMessage> queue = service.messageQueue;

        // An opcode that CanOpcode does not know gives null, so no request is removed, but both
        // broadcasts still go out.
        final CanOpcode opcode = CanOpcode.fromValue(msg.getOpcode());

        if (opcode != null) {
            switch (opcode.ordinal()) {
                // For the opcode with ordinal 1, the last queued message with raw opcode 12 counts
                // as the request, whatever its device or variable.
                case 1: {
                    for (CanMessage m : queue) {
                        if (m.getOpcode() == 12) {
                            request = m;
                        }
                    }
                    break;
                }
                // A queued serial parameter request or set command matches only when the device
                // id, var id and var index are all equal; if several match, the last one wins.
                case 9: {
                    for (CanMessage m : queue) {
                        final CanOpcode mop = CanOpcode.fromValue(m.getOpcode());

                        if (mop != null && (mop == CanOpcode.CMD_REQ_PARAM_SERIAL || mop == CanOpcode.CMD_SET_PARAM_SERIAL)) {
                            if ((m.getDeviceId() == msg.getDeviceId())
                                    && (m.getVarId() == msg.getVarId())
                                    && (m.getVarIndex() == msg.getVarIndex())) {
                                request = m;
                            }

                        }
                    }
                    break;
                }
            }
        }

		if (request!= null) {
            // At most one queued entry is removed per received frame.
            queue.remove(request);
		}

        Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_CAN_QUEUE_CHANGED");
        // The queue size is broadcast even when nothing was removed.
        intent.putExtra("queueSize", queue.size());
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(service.getApplicationContext());
        manager.sendBroadcast(intent);

		// broadcast the received message
        Intent i = new Intent();
        i.setAction("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE");
        // The CanMessage is put in the intent as an extra, so it must be Parcelable or
        // Serializable.
        i.putExtra("message", msg);

        final LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(service.getApplicationContext());
        manager2.sendBroadcast(i);
	}

	@Override
	public final void onSetError() {
		// Errors reported by the helper are only logged and change no state.
		Log.d("Exc", "On set error");
	}

	@Override
	public final void onSendError() {
		Log.d("Exc", "On send error");
	}
}
