/*
 * Holds one stored FMS record: UTC day and time strings, a vehicle id, the feed type, parsed data
 * text and the raw message, all exposed through getters and setters.
 */
package com.renravik.drivers.model;

import app.feed.DataFeedType;

public class DatabaseFms {
	private String dayUtc;
	private String timeUtc;
	private String vehicleId;
	private DataFeedType type;
	private String data;
	private String rawMessage;

	/**
	 * The parameter order puts type before data. Callers must pass arguments in that order even
	 * though the assignments below are written differently.
	 */
	public DatabaseFms(String dayUtc, String timeUtc, String vehicleId, DataFeedType type, String data, String rawMessage) {
		this.dayUtc = dayUtc;
		this.timeUtc = timeUtc;
		this.vehicleId = vehicleId;
		this.data = data;
		this.type = type;
		this.rawMessage = rawMessage;
	}

	/**
	 * DataFeedType records where the package came from.
	 */
	public DataFeedType getType() {
		return type;
	}

	public void setType(DataFeedType type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public String getDayUtc() {
		return dayUtc;
	}

	public String getRawMessage() {
		return rawMessage;
	}

	public String getTimeUtc() {
		return timeUtc;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDayUtc(String dayUtc) {
		this.dayUtc = dayUtc;
	}

	public void setRawMessage(String rawMessage) {
		this.rawMessage = rawMessage;
	}

	public void setTimeUtc(String timeUtc) {
		this.timeUtc = timeUtc;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
}
