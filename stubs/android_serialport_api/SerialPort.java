/*
 * Only close exists; the library's class also opens the device and gives its input and output
 * streams.
 */
package android_serialport_api;

/**
 * Stand-in for the serial port of the vehicle computer (android-serialport-api, a native library for
 * /dev/tty* devices that no registry serves). The AGR receipt printer hangs on it; this plain stand-in
 * only lets the code run: it holds nothing and closing does nothing.
 */
public class SerialPort {
    public void close() {
    }
}
