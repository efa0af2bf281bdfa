package com.renravik.drivers.model;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

/**
 * An {@link NotificationHubMessage#type} and {@link NotificationHubMessage#messageId} is used to identify a message.
 * Each message can have multiple key->values in {@link NotificationHubMessage#data}.
 */
public class NotificationHubMessage
{

	/**
	 * Keys looked up in data through getDataKeyValue.
	 */
	public static final String DATA_KEY_NAME       = "Name";
	public static final String DATA_KEY_PARAMETERS = "Parameters";
	public static final String DATA_KEY_TRIP_ID    = "TripId";
	/**
	 * Values expected in type; the constructor does not check them.
	 */
	public static final String TYPE_RIT            = "RIT";
	public static final String TYPE_COMMANDO       = "CMD";
	public static final String TYPE_FILOGIC_CREATE = "FLC";
	public static final String TYPE_FILOGIC_DELETE = "FLD";
	public static final String TYPE_FILOGIC_UPDATE = "FLU";

	@SerializedName("MessageId")
	protected String messageId;
	@SerializedName("Type")
	protected String type;
	@SerializedName("Data")
	protected ArrayMap<String, String> data;

	/**
	 * @param messageId the Id of the message
	 * @param type      which type of message is received (COMMANDO, RIT)
	 * @param data      key-values of the message
	 */
	public NotificationHubMessage(String messageId, String type, ArrayMap<String, String> data)
	{
		this.messageId = messageId;
		this.type = type;
		this.data = data;
	}


	/**
	 * @param key Key to look for
	 * @return value to match the key.
	 */
	public String getDataKeyValue(String key)
	{
		// A message built without a data map answers null for every key instead of throwing.
		if (data == null)
			return null;
		return data.get(key);
	}

	/**
	 * @return the messageID as String
	 */
	public String getMessageId()
	{
		return messageId;
	}

	/**
	 * @return the type of the message
	 */
	public String getType()
	{
		return type;
	}
}
