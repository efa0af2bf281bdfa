package serial;

import android_serialport_api.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the helper that opens the serial port of the AGR receipt printer (a device of the vehicle
 * computer; the helper and its native port are not in the tree). Plain: open() gives an output stream
 * that keeps what is written in memory ({@link #lastOutput}), so a print runs without a printer.
 */
public class SerialPortUtil {
    /** What the last opened port was sent. */
    public static ByteArrayOutputStream lastOutput;

    public byte[] commandBytes;
    public int delayMs;
    public String devicePath;
    public int baudRate;
    public OutputStream outputStream;
    public SerialReadThread readThread;
    public SerialPort serialPort;

    public void open() {
        lastOutput = new ByteArrayOutputStream();
        outputStream = lastOutput;
        serialPort = new SerialPort();
        readThread = new SerialReadThread();
    }
}
