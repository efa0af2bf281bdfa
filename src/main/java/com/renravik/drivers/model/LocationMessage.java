package com.renravik.drivers.model;

import android.location.Location;

/**
 * Class for creating a LocationMessage.
 */
public class LocationMessage extends Message
{

	public static final String GPS_ACCURATE = "A";
	public static final String GPS_INACCURATE = "V";
	public static final String GPS_OFF = "X";
	public static final String GPS_MOCK = "M";
	public static final String GPS_OLD = "O";
	/**
	 * Fifth field of the location line; stays "GPSET" unless setGPSET replaces it.
	 */
	private String GPSET = "GPSET";

	private int bluetoothStatus = 0;

	/**
	 * location is the current-location of the client,
	 * phoneStatus is the bluetooth-status of the message.
	 *
	 * @param location    phone-location
	 * @param phoneStatus the bluetooth-status.
	 */
	public LocationMessage(Location location, int phoneStatus)
	{
		super();
		// A null location leaves the defaults from Message in place: position 0.0, accuracy 999,
		// provider "none" and location time "0".
		setLocation(location);
		setBluetoothStatus(phoneStatus);
	}

	/**
	 * @return the bluetooth-status as integer.
	 */
	public int getBluetoothStatus()
	{
		return bluetoothStatus;
	}

	/**
	 * {@link #GPSET}
	 *
	 * @return the GPSET.
	 */
	public String getGPSET()
	{
		return GPSET;
	}

	/**
	 * @return the message as String.
	 */
	@Override
	public String toString()
	{
		// The order of this comma-joined line is fixed. Labels such as D, T, S, La, Lo, H and V
		// sit before their values, and the mileage is never below zero here.
		return "$ID," + getIMEI() + "," + getMobileID() + "," + getClientName() + "," + getGPSET() + "," + getFixStatus() + ",D," + getDateUTC()
				+ ",T," + getTimeUTC() + ",S," + getAccuracy() + ",La,"
				+ getLatitude() + "," + getLocationTime() + ",Lo," + getLongitude() + "," + getLocationProvider() + ",H," + getHeading() + ",V," + getSpeed()
				+ "," + getBatteryLevel() + "," + getMileage() + "," + getBluetoothStatus();
	}

	/**
	 * @param bluetoothStatus the bluetooth-status to set.
	 */
	public void setBluetoothStatus(int bluetoothStatus)
	{
		this.bluetoothStatus = bluetoothStatus;
	}

	/**
	 * {@link #GPSET}
	 *
	 * @param GPSET the GPSET to set.
	 */
	public void setGPSET(String GPSET)
	{
		this.GPSET = GPSET;
	}
}
