/*
 * Holds one trip log record as exchanged in JSON through Gson, with each field bound to its wire
 * key by @SerializedName and kept as plain mutable state behind getters and setters. Duration goes
 * through DurationJsonSerializer instead of Gson's default number handling, and the answered
 * questions travel as a nested list under "Field". The only method with a side effect,
 * addQuestionField, writes an answer to the app database keyed by this record's id, so recordId
 * must be set before it is called. @Keep stops code shrinking from removing or renaming the class
 * and its members, which Gson's reflective field access depends on.
 */
package com.renravik.drivers.fenvaren.model;

import android.content.Context;

import androidx.annotation.Keep;

import app.fenvaren.db.FenvarenDatabase;

import com.renravik.drivers.util.DurationJsonSerializer;

import java.util.List;

import org.joda.time.DateTime;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

@Keep
public class TripLogItem {

    @SerializedName("RecordId")
    private long recordId;

    @SerializedName("ActDateTime")
    private DateTime dateTime;

    @SerializedName("ActDateTimeLocal")
    private DateTime dateTimeLocal;

    @SerializedName("ActivityID")
    private int activityId;

    @SerializedName("ActivityName")
    private String activityName;

    @SerializedName("DriverID")
    private String driverId;

    @SerializedName("DriverName")
    private String driverName;

    /**
     * Boxed so it can stay null when the JSON has no Duration value, while the constructor and
     * setter only accept a primitive; the named adapter converts it to and from JSON.
     */
    @SerializedName("Duration")
    @JsonAdapter(DurationJsonSerializer.class)
    private Long duration;

    /**
     * Read from and written to the "KmState" key, so the Java name and the wire name differ.
     */
    @SerializedName("KmState")
    private double mileage;

    /**
     * The constructor takes latitude before longitude, the reverse of the field order here, so
     * positional callers must follow the parameter list.
     */
    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("POIStreet")
    private String street;

    @SerializedName("POICity")
    private String city;

    @SerializedName("POIZipCode")
    private String zipCode;

    @SerializedName("POICountry")
    private String country;

    @SerializedName("TrailerId")
    private String trailerId;

    @SerializedName("TrailerLicense")
    private String trailerLicense;

    @SerializedName("VehicleId")
    private String vehicleId;

    @SerializedName("VehicleLicense")
    private String vehicleLicense;

    /**
     * Filled by Gson or the constructor only; addQuestionField does not add to this list, so it
     * can lag behind what has been stored in the database.
     */
    @SerializedName("Field")
    private List<TripLogQuestionField> fields;

    /**
     * Stores every argument as given, keeping the list reference itself rather than a copy; the
     * primitive duration is boxed into the Long field, so an item built here always has a non-null
     * duration.
     */
    public TripLogItem(long recordId, DateTime dateTime, DateTime dateTimeLocal, int activityId, String activityName, String driverId, String driverName, long duration, double mileage, double latitude, double longitude, String street, String city, String zipCode, String country, String trailerId, String trailerLicense, String vehicleId, String vehicleLicense, List<TripLogQuestionField> fields) {
        this.recordId = recordId;
        this.dateTime = dateTime;
        this.dateTimeLocal = dateTimeLocal;
        this.activityId = activityId;
        this.activityName = activityName;
        this.driverId = driverId;
        this.driverName = driverName;
        this.duration = duration;
        this.mileage = mileage;
        this.longitude = longitude;
        this.latitude = latitude;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.country = country;
        this.trailerId = trailerId;
        this.trailerLicense = trailerLicense;
        this.vehicleId = vehicleId;
        this.vehicleLicense = vehicleLicense;
        this.fields = fields;
    }

    /**
     * Inserts a row through the database instance for this context, passing recordId, the question
     * name lowercased with the default locale, the name as given, and the answer; for example
     * "Seal" is stored alongside "seal". The in-memory fields list is left unchanged, a null
     * questionName throws NullPointerException, and returning this lets several answers be
     * chained.
     */
    public TripLogItem addQuestionField(Context context, String questionName, String answer) {
        FenvarenDatabase.getInstance(context).tripLogQuestionFieldDao
            .insert(recordId, questionName.toLowerCase(), questionName, answer);

        return this;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public DateTime getDateTimeLocal() {
        return dateTimeLocal;
    }

    /**
     * Unboxes the field, so it throws NullPointerException when Gson left duration null; call it
     * only on items whose duration is known to be set.
     */
    public long getDuration() {
        return duration;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setDateTimeLocal(DateTime dateTimeLocal) {
        this.dateTimeLocal = dateTimeLocal;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public List<TripLogQuestionField> getFields() {
        return fields;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMileage() {
        return mileage;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getStreet() {
        return street;
    }

    public String getTrailerId() {
        return trailerId;
    }

    public String getTrailerLicense() {
        return trailerLicense;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setFields(List<TripLogQuestionField> fields) {
        this.fields = fields;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTrailerId(String trailerId) {
        this.trailerId = trailerId;
    }

    public void setTrailerLicense(String trailerLicense) {
        this.trailerLicense = trailerLicense;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
