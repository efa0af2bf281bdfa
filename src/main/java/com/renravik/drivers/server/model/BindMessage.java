/*
 * Gson message carrying employee, vehicle and trailer bind requests plus a vehicle license. Each
 * entry keeps only its BindAction's code and copies an optional string map into a JsonObject under
 * Data; toString serializes the whole tree with the shared Gson from AppSettings, using the
 * SerializedName keys.
 */
package com.renravik.drivers.server.model;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;

import app.bind.BindAction;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

@Keep
public class BindMessage {

	/**
	 * The JSON keys come from these annotations, not from the field names.
	 */
	@SerializedName(value = "EmployeeJson")
	public List<BindEmployeeEntry> employeeEntries;

	@SerializedName(value = "VehicleJson")
	public List<BindVehicleEntry> vehicleEntries;

	@SerializedName(value = "TrailerJson")
	public List<BindTrailerEntry> trailerEntries;

	@SerializedName(value = "VehicleLicense")
	public String vehicleLicense;

	public BindMessage(List<BindEmployeeEntry> employeeEntries, List<BindVehicleEntry> vehicleEntries, List<BindTrailerEntry> trailerEntries, String vehicleLicense) {
		this.employeeEntries = employeeEntries;
		this.vehicleEntries = vehicleEntries;
		this.trailerEntries = trailerEntries;
		this.vehicleLicense = vehicleLicense;
	}

	public boolean isEmpty() {
		// All three lists must be non-null; vehicleLicense plays no part, so a message holding
		// only a license counts as empty.
		return this.employeeEntries.isEmpty() && this.vehicleEntries.isEmpty() && trailerEntries.isEmpty();
	}

	@Override
	public String toString() {
		// Printing the message yields the same JSON the shared Gson produces for it.
		return AppSettings.gson.toJson(this);
	}

	/**
	 * contains all the information needed to bind an employee
	 */
	@Keep
	public static class BindEmployeeEntry {

		@SerializedName(value = "Id")
		private final Long id;

		@SerializedName(value = "Code")
		private final String code;
		@SerializedName(value = "ActionCode")
		private final int actionCode;

		/**
		 * Starts empty and is filled only from the options map, so the constructor without options
		 * sends an empty object.
		 */
		@SerializedName(value = "Data")
		private final JsonObject data = new JsonObject();

		@SerializedName(value = "Index")
		private final int index;
		@SerializedName(value = "ContinueShift")
		private final boolean continueShift;

		public BindEmployeeEntry(Long id, String code, BindAction action, int index, Map<String, String> optionsMap, boolean continueShift) {
			this.id = id;
			this.code = code;
			this.actionCode = action.code;
			this.index = index;
			this.continueShift = continueShift;
			// A null map leaves Data empty; a null value adds a JSON null under its key.
			if (optionsMap != null) {
				for (Map.Entry<String, String> e : optionsMap.entrySet()) {
					data.addProperty(e.getKey(), e.getValue());
				}
			}
		}

		public BindEmployeeEntry(String code, BindAction action, int index) {
			// Without an id or options, Id stays null, Data stays empty and continueShift is
			// false.
			this.id = null;
			this.code = code;
			this.actionCode = action.code;
			this.index = index;
			continueShift = false;
		}

		public int getActionCode() {
			return actionCode;
		}

		public JsonObject getData() {
			return data;
		}

		public String getCode() {
			return code;
		}

		public Long getId() {
			return id;
		}

		public int getIndex() {
			return index;
		}

		public boolean isContinueShift() {
			return continueShift;
		}
	}

	/**
	 * contains all the information needed to bind a vehicle
	 */
	@Keep
	public static class BindVehicleEntry {

		@SerializedName(value = "Id")
		private final long id;
		@SerializedName(value = "ActionCode")
		private final int actionCode;
		@SerializedName(value = "LicensePlate")
		private final String licensePlate;
		@SerializedName(value = "Data")
		private final JsonObject data = new JsonObject();

		/**
		 * Same rules as the employee entry: options go into Data, and action must be non-null
		 * since only its code is kept.
		 */
		public BindVehicleEntry(long id, String licensePlate, BindAction actionCode, Map<String, String> options) {
			this.id = id;
			this.licensePlate = licensePlate;
			this.actionCode = actionCode.code;
			if (options != null) {
				for (Map.Entry<String, String> e : options.entrySet()) {
					data.addProperty(e.getKey(), e.getValue());
				}
			}
		}

		public long getId() {
			return id;
		}

		public int getActionCode() {
			return actionCode;
		}

		public String getLicensePlate() {
			return licensePlate;
		}

		public JsonObject getData() {
			return data;
		}
	}

	/**
	 * contains all the information needed to bind a trailer
	 */
	@Keep
	public static class BindTrailerEntry {

		@SerializedName(value = "Id")
		private final long id;
		@SerializedName(value = "ActionCode")
		private final int actionCode;
		@SerializedName(value = "Data")
		private final JsonObject data = new JsonObject();

		/**
		 * Trailers carry no license plate; only id, action code and options are sent.
		 */
		public BindTrailerEntry(long id, BindAction actionCode, Map<String, String> options) {
			this.id = id;
			this.actionCode = actionCode.code;
			if (options != null) {
				for (Map.Entry<String, String> e : options.entrySet()) {
					data.addProperty(e.getKey(), e.getValue());
				}
			}
		}

		public int getActionCode() {
			return actionCode;
		}

		public long getId() {
			return id;
		}

		public JsonObject getData() {
			return data;
		}
	}
}
