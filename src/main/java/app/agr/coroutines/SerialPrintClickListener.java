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
import app.bootstrap.LnvJson;
import app.events.CodeMapper;
import time.ClockMode;

/**
 * Builds a text receipt for one load and writes it once to the serial printer.
 */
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
		String receipt = CodeMapper.appendAndBuild(new StringBuilder(
					"AGR: " + LnvJson.getAgrNumber(context)
				  + "\nVDM: " + device.getVdmCode()
				  + "\n-----------------------------------"
				  + "\nDATUM     : " + device.getLoadDateTime().withZone(ClockMode.forId("Europe/Amsterdam")).format("dd-MM-yyyy")
				  + "\nTIJD      : " + device.getLoadDateTime().withZone(ClockMode.forId("Europe/Amsterdam")).format("HH:mm:ss")
				  + "\nLEEG  GEW.: " + emptyWeight
				  + "\nBRUTO GEW.: " + grossWeight
				  + "\nNETTO GEW.: "), netWeight, "\n");

		// The port is opened with a 0x30 command byte, a 500 ms delay, at 9600 baud on the fixed
		// device path.
		SerialPortUtil util = new SerialPortUtil();
		util.commandBytes = new byte[] { 0x30 };
		util.delayMs = 500;
		util.devicePath = "/dev/ttyHSL0";
		util.baudRate = 9600;
        try
		{
            util.open();
            // Uses the platform default charset, so characters outside ASCII depend on the device
            // setting.
            byte[] bytes = (receipt + "\n").getBytes();
            try
			{
				util.outputStream.write(bytes);
			}
			catch (final IOException e)
			{
				// write errors are ignored
			}
			// The read thread is stopped and the port closed only after a successful open; an open
			// failure is logged instead.
			SerialReadThread readThread = util.readThread;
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
