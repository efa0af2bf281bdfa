/*
 * Produces the $HSH line: the parent's activation fields followed by one extra hash value.
 */
package com.renravik.drivers.model;

/**
 * An activation message that is appended with a hash-string.
 */
public class HashMessage extends ActivateMessage
{
	private String hash;

	public HashMessage(String number, String imei, String versionCode, String providerName, String providerNumber, String versionName, String hash)
	{
		super(number, imei, versionCode, providerName, providerNumber, versionName);
		this.hash = hash;
	}

	@Override
	public String toString()
	{
		// The hash is always the last comma-separated field; a null hash prints as "null".
		return "$HSH," + getIMEI() + ",ID," + getVersionCode() + "," + activationCode + "," + getProviderName() + "," + getProviderNumber() + "," + getVersionName() + "," + hash;
	}
}
