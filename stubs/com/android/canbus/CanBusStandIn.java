/*
 * All state is static and shared: frames queued by receive wait until a readCan loop polls them
 * every 50 ms, and a loop ends on uninitialize or on another initialize. Sending while closed
 * returns -1; initialize ignores its arguments.
 */
package com.android.canbus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the CAN bus of the AGR in-vehicle device (a device), behind the stand-in of its native
 * library CanBusLib (stubs/native/CanBusLib.c, which hands CanBusHelper's native calls here): a plain CAN
 * interface kept in memory. initialize opens it, sendFrame puts a frame on the bus (kept in sentFrames),
 * readCan hands each frame that arrives on the bus to the callback until the interface is closed
 * (uninitialize). A run puts a sensor device's frame on the bus with receive, as the bus would.
 */
public final class CanBusStandIn {

    /** The frames on the bus that no reader took yet: the CAN id, then the data bytes. */
    private static final BlockingQueue<int[]> bus = new LinkedBlockingQueue<>();
    /** The data bytes of every frame sent on the bus, oldest first. */
    public static final List<int[]> sentFrames = new CopyOnWriteArrayList<>();

    private static volatile boolean open;
    /** Counts the opens, so that the reader of an earlier open ends. */
    private static volatile int opens;

    private CanBusStandIn() {
    }

    static int initialize(int deviceFlag, int frequency, int skipmask) {
        opens++;
        open = true;
        return 0;
    }

    static int sendFrame(int vid, int canbus_Mask, int frame, int id, int length, int[] data) {
        if (!open) {
            return -1;
        }
        sentFrames.add(data.clone());
        return 0;
    }

    /**
     * Delivers the frames that arrive through the callback's onReceiveCanbusData while the interface
     * stays open.
     */
    static int readCan(CanBusHelper.CanBusCallback callback) {
        int session = opens;
        while (open && session == opens) {
            int[] frame;
            try {
                frame = bus.poll(50, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return -1;
            }
            if (frame != null) {
                callback.onReceiveCanbusData(frame[0], 0, frame.length - 1, 0, Arrays.copyOfRange(frame, 1, frame.length));
            }
        }
        return 0;
    }

    static void uninitialize() {
        open = false;
    }

    /** Puts a frame on the bus as a device sends it: its CAN id and data bytes. */
    public static void receive(int canId, int... data) {
        int[] frame = new int[data.length + 1];
        frame[0] = canId;
        System.arraycopy(data, 0, frame, 1, data.length);
        bus.add(frame);
    }
}
