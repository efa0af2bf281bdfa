/*
 * Holds the fields shared by the outgoing text messages and formats them for the subclasses, which
 * concatenate them into their lines. The constructor stamps the current UTC time, setLocation
 * copies and converts an Android Location into the position fields, and the date getters format
 * that stamp. getChecksum computes an XOR checksum over a finished line. The position fields have
 * only private setters, so setLocation is the only way to change them after construction.
 */
package com.renravik.drivers.model;

import android.location.Location;

import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.GlobalHelper;

import org.joda.time.format.DateTimeFormat;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Base message holding the fields that are always used.
 */
public class Message implements Serializable {
    /**
     * Epoch milliseconds taken from the Location; 0 means no position was applied, and
     * getLocationTime prints that as "0".
     */
    private long locationTime = 0;
    private DateTime dateTimeUtc;
    private String messageNumber = "{{messageId}}";
    /**
     * Stays the inaccurate marker unless setFixStatus is called; setLocation never changes it,
     * even when it gets a valid Location.
     */
    private String fixStatus = LocationMessage.GPS_INACCURATE;
    /**
     * 999 is the accuracy reported while no Location has been applied.
     */
    private float accuracy = 999.0F;
    private int heading = 0;
    private int cellId;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Reported as "none" until a Location supplies its provider name.
     */
    private String locationProvider = "none";
    private double speed = 0.0;
    private String batteryLevel;
    private String driverNumber;
    private String imei;
    private String mobileId;
    private String clientName;
    private String versionCode;
    private String providerName;
    private String providerNumber;
    private String versionName;
    private String androidVersion;
    /**
     * May hold a negative value; getMileage clamps it when it is read.
     */
    private int mileage;

    /**
     * Make sure the dateTimeUTC for the message is set correctly.
     */
    public Message() {
        // make sure we have a dateTime, when no location can be given.
        setDateTimeUtc(DateTime.now(DateTimeZone.UTC));
    }

    /**
     * @param checksumEntry the entry to be calculated.
     * @return String with a checksum.
     */
    public String getChecksum(String checksumEntry) {
        // XOR of all characters after an optional leading $, so the $ itself never counts.
        // Example: for "$AB" the loop sees "AB", 0x41 ^ 0x42 = 0x03, and the result is "*03". An
        // empty string gives "*00", and a null argument throws NullPointerException at startsWith.
        int checksum = 0;
        if (checksumEntry.startsWith("$"))
            checksumEntry = checksumEntry.substring(1);

        for (int i = 0; i < checksumEntry.length(); i++) {
            char c = checksumEntry.charAt(i);
            // The switch compares the character's decimal code as a string. Each listed code adds
            // its fixed byte value from the table instead of its own code, and every other
            // character adds its char value unchanged.
            switch (String.valueOf((int) c)) {
                case "8364":
                    checksum ^= (int) 0x80;
                    break;
                case "8218":
                    checksum ^= (int) 0x82;
                    break;
                case "402":
                    checksum ^= (int) 0x83;
                    break;
                case "8222":
                    checksum ^= (int) 0x84;
                    break;
                case "8230":
                    checksum ^= (int) 0x85;
                    break;
                case "8224":
                    checksum ^= (int) 0x86;
                    break;
                case "8225":
                    checksum ^= (int) 0x87;
                    break;
                case "710":
                    checksum ^= (int) 0x88;
                    break;
                case "8240":
                    checksum ^= (int) 0x89;
                    break;
                case "352":
                    checksum ^= (int) 0x8a;
                    break;
                case "8249":
                    checksum ^= (int) 0x8b;
                    break;
                case "338":
                    checksum ^= (int) 0x8c;
                    break;
                case "381":
                    checksum ^= (int) 0x8e;
                    break;
                case "8219":
                    checksum ^= (int) 0x91;
                    break;
                case "8217":
                    checksum ^= (int) 0x92;
                    break;
                case "8220":
                    checksum ^= (int) 0x93;
                    break;
                case "8221":
                    checksum ^= (int) 0x94;
                    break;
                case "8226":
                    checksum ^= (int) 0x95;
                    break;
                case "8211":
                    checksum ^= (int) 0x96;
                    break;
                case "8212":
                    checksum ^= (int) 0x97;
                    break;
                case "732":
                    checksum ^= (int) 0x98;
                    break;
                case "8482":
                    checksum ^= (int) 0x99;
                    break;
                case "353":
                    checksum ^= (int) 0x9a;
                    break;
                case "8250":
                    checksum ^= (int) 0x9b;
                    break;
                case "339":
                    checksum ^= (int) 0x9c;
                    break;
                case "382":
                    checksum ^= (int) 0x9e;
                    break;
                case "376":
                    checksum ^= (int) 0x9f;
                    break;
                default:
                    checksum ^= c;
                    break;
            }

        }
        // %02X pads with a leading zero and uses uppercase hex, so 10 becomes "0A".
        return "*" + String.format("%02X", checksum);
    }

    /**
     * @return Date and time in UTC.
     */
    public String getDateTimeUTC() {
        // All three date getters format the stamp taken in the constructor, or the one passed to
        // setDateTimeUtc, not the Location time. The stamp is printed in its own zone, which the
        // constructor sets to UTC. For a stamp at 14:07:09 UTC the time part is "140709", and this
        // getter puts the day, month and two-digit year before it.
        return DateTimeFormat.forPattern("ddMMyyHHmmss").print(dateTimeUtc);
    }

    /**
     * @return Date in UTC.
     */
    public String getDateUTC() {
        return DateTimeFormat.forPattern("ddMMyy").print(dateTimeUtc);
    }

    /**
     * @return the time the location is taken
     */
    public String getLocationTime() {
        // A zero or negative time prints "0" instead of a date; that includes the default when no
        // Location was applied. A positive value is read as epoch milliseconds and formatted in
        // UTC as ddMMyyHHmmss.
        if (locationTime > 0)
            return DateTimeFormat.forPattern("ddMMyyHHmmss").print(new DateTime(locationTime, DateTimeZone.UTC));
        else
            return "0";
    }

    /**
     * @return Time in UTC.
     */
    public String getTimeUTC() {
        return DateTimeFormat.forPattern("HHmmss").print(dateTimeUtc);
    }

    /**
     * @param dateTimeUtc the dateTime in UTC.
     */
    public void setDateTimeUtc(DateTime dateTimeUtc) {
        // Replaces the constructor's stamp. The formatters print in this DateTime's own zone, so
        // passing a non-UTC value changes the printed fields.
        this.dateTimeUtc = dateTimeUtc;
    }

    /**
     * Process the location and convert the content to the right format.
     *
     * @param location the location that needs to be taken out and add to the message.
     */
    public void setLocation(Location location)
    {
        // With a null Location only a log line is written, and every position field keeps its
        // previous value; for a fresh message those are the defaults above.
        if (location != null) {
            // Latitude and longitude go through GlobalHelper.roundDouble with 5 as the first
            // argument; speed goes through it with 2.
            setLatitude(GlobalHelper.roundDouble(5, location.getLatitude()));
            setLongitude(GlobalHelper.roundDouble(5, location.getLongitude()));
            // The int cast truncates the bearing instead of rounding it: 359.7 becomes 359.
            setHeading((int) location.getBearing());
            setAccuracy(location.getAccuracy());
            // Location.getSpeed is in metres per second, and multiplying by 3.6 gives km/h, so 10
            // m/s is stored as 36.0 before rounding.
            setSpeed(GlobalHelper.roundDouble(2, location.getSpeed() * 3.6));
            setLocationProvider(location.getProvider());
            // Stores the Location's own timestamp, which is separate from the message stamp that
            // the date getters use.
            setLocationTime(location.getTime());
        } else
            AppLog.info("LOCATION IN MESSAGE", "GPS LOCATION == NULL");
    }

    /**
     * @param accuracy Accuracy of the location taken.
     */
    private void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * @param heading Heading of the location taken.
     */
    private void setHeading(int heading) {
        this.heading = heading;
    }

    /**
     * @param latitude Latitude of the location taken.
     */
    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @param locationProvider Ways of taking the location.
     */
    private void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * @param locationTime The time of the location
     */
    private void setLocationTime(long locationTime) {this.locationTime = locationTime;}

    /**
     * @param longitude Longitude of the location taken.
     */
    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @param speed Speed of the location taken.
     */
    private void setSpeed(double speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public int getCellID() {
        return cellId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public String getFixStatus() {
        return fixStatus;
    }

    public int getHeading() {
        return heading;
    }

    public String getIMEI() {
        return imei;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMessageNumber() {
        // Returns the literal default from the field until setMessageNumber replaces it.
        return messageNumber;
    }

    public int getMileage() {
        // Negative mileage is reported as 0, so -5 gives 0; zero and positive values pass through
        // unchanged.
        return mileage < 0 ? 0 : mileage;
    }

    public String getMobileID() {
        return mobileId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderNumber() {
        return providerNumber;
    }

    public double getSpeed() {
        return speed;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public void setFixStatus(String fixStatus) {
        this.fixStatus = fixStatus;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderNumber(String providerNumber) {
        this.providerNumber = providerNumber;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
