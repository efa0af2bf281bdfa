/*
 * Prints a weighing receipt on a serial printer when its dialog button is clicked. The receipt
 * combines a stored preference number, the device's VDM code, the load date and time in a fixed
 * time zone, and the three weights given at construction. It is written once to a port opened
 * through SerialPortUtil, after which the read thread is stopped and the port is closed.
 */
package app.agr.coroutines;

import android.content.Context;
import android.content.DialogInterface;

import android_serialport_api.SerialPort;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.util.AppLog;

import java.io.IOException;

import serial.SerialPortUtil;
import serial.SerialReadThread;
import com.renravik.drivers.util.PreferencesUtil;
import org.joda.time.DateTimeZone;

public final class SerialPrintClickListener implements DialogInterface.OnClickListener
{
	public final Context context;
	public final SensorDevice device;
	public final int emptyWeight;
	public final int grossWeight;
	public final int netWeight;


	public SerialPrintClickListener(AgrMonitorActivity context, SensorDevice device, int emptyWeight, int grossWeight, int netWeight)
	{
		this.context = context;
		this.device = device;
		this.emptyWeight = emptyWeight;
		this.grossWeight = grossWeight;
		this.netWeight = netWeight;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Print the receipt on the serial printer
		// the AGR number is the supplier (MB) number that the dashboard fetches for AGR builds
		String receipt = new StringBuilder(
					"AGR: " + PreferencesUtil.getString(context, "PREF_AGR_MB_NUMBER")
				  + "\nVDM: " + device.getVdmCode()
				  + "\n-----------------------------------"
				  + "\nDATUM     : " + device.getLoadDateTime().withZone(DateTimeZone.forID("Europe/Amsterdam")).toString("dd-MM-yyyy")
				  + "\nTIJD      : " + device.getLoadDateTime().withZone(DateTimeZone.forID("Europe/Amsterdam")).toString("HH:mm:ss")
				  + "\nLEEG  GEW.: " + emptyWeight
				  + "\nBRUTO GEW.: " + grossWeight
				  + "\nNETTO GEW.: ").append(netWeight).append("\n").toString();

		SerialPortUtil util = new SerialPortUtil();
		util.commandBytes = new byte[] { 0x30 };
		util.delayMs = 500;
		util.devicePath = "/dev/ttyHSL0";
		util.baudRate = 9600;
        try
		{
            util.open();
            // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
            byte[] bytes = (receipt + "\n").getBytes();
            // Write failures are swallowed by the inner catch so the port is still closed
            // afterwards; a failure in open() skips the closing steps and is logged by the outer
            // catch.
            try
			{
				util.outputStream.write(bytes);
			}
			catch (final IOException e)
			{
				// write errors are ignored
			}
			SerialReadThread readThread = util.readThread;
			// The read thread is stopped only by clearing its running flag, not by interrupting or
			// joining it, and the reference is then dropped.
			if (readThread != null)
			{
				readThread.running = false;
				util.readThread = null;
			}
			SerialPort serialPort = util.serialPort;
			if (serialPort != null)
			{
				serialPort.close();
				util.serialPort = null;
			}
        }
		catch (final Exception e)
		{
			AppLog.errorWithException("SerialPortUtil", "error printing to serial printer", e, true);
        }
	}
}
