/*
 * Declares a Java binding to a native CAN bus library in which every device operation (setup,
 * serial and ID-filter configuration, frame sending, reading, version query, firmware update) is a
 * native method. The two nested callback interfaces are passed to readCan and updateFirmware.
 */
package com.android.canbus;

public class CanBusHelper {

    public interface CanBusCallback {
        void onReceiveCanbusData(int canID, int frame, int length, int isrtr, int[] data);
        void onSendError();
        void onSetError();
    }
    public interface UpdateReturnCallback {
        void onProgressUpdate(int percentDone);
    }

    public native int initialize(int deviceFlag,int frequency,int skipmask);
    public native int setSerialBaudrate(int vId, int baudrateFlag, int paritycheck, int bitNumber,int stopNumber);
    public native int trySerialBaudrate(int vId, int baudrateFlag,int paritycheck, int bitNumber,int stopNumber);
    public native int setListIdFilter(int deviceFlag,int canbus_Mask, int IDtype, int count, int[] id_list);
    public native int setMaskIdFilter (int deviceFlag,int canbus_Mask, int IDtype, int idRangeMin, int[] idMask);
    public native int closeCanbusIdFilter(int deviceFlag,int canbus_Mask);
    public native int sendFrame(int vid,int canbus_Mask, int frame, int id, int length, int[] data);
    public native int readCan(CanBusCallback callback);
    public native void uninitialize();
    public native String getVersion(int vId);
    public native int updateFirmware(UpdateReturnCallback callback, String path, int vId);

    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method is called; a missing library makes initialization throw.
        System.loadLibrary("CanBusLib");
    }

}
