/*
 * Builds a refuelling report as a DataMessage of type TRT. FuelMessage.Builder collects the
 * details through chainable setters. build() then writes them into a string map, turns each
 * non-empty entry into a {key, value} JSON object, and hands the array text to a
 * DataMessage.Builder. The license plate, or the mobile id when no plate was set, becomes the
 * dossier number. FuelMessage itself adds nothing to DataMessage beyond this construction path.
 */
package com.renravik.drivers.model;

import android.location.Location;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

public class FuelMessage extends DataMessage {
    public FuelMessage(DataMessage.Builder builder) {
        super(builder);
    }

    /**
     * Separate from DataMessage.Builder: it holds the raw fields, and build() creates a
     * DataMessage.Builder itself.
     */
    public static class Builder {
        private double liters = 0;
        private String licensePlate = null;
        private String photo = null;
        private String fuelType = null;
        private String paymentMethod = null;
        /**
         * Default vehicle type, also restored when vehicleType(null) is called.
         */
        private String vehicleType = "Trekker";
        private String locationName = null;
        private String driverNumber = null;
        /**
         * Starts null and build() formats it unconditionally, so dateTime(...) must be called
         * before build(); passing null there uses the current time in the default zone.
         */
        private DateTime dateTime = null;
        private Location location = null;
        private boolean fullyRefueled = false;
        private int odometer = 0;
        private int mobileId = 0;

        public FuelMessage.Builder dateTime(DateTime dateTime) {
            if (null != dateTime) {
                this.dateTime = dateTime;
            } else {
                this.dateTime = DateTime.now(DateTimeZone.getDefault());
            }
            return this;
        }

        public FuelMessage.Builder location(Location location) {
            if (null != location) {
                this.location = location;
            } else {
                // A provider-only Location with no fix, whose latitude and longitude read as 0.0,
                // the same text build() writes when location was never set.
                this.location = new Location("Empty");
            }
            return this;
        }

        /**
         * String setters ignore null and keep the previous value, unlike vehicleType, which resets
         * to its default.
         */
        public FuelMessage.Builder driverNumber(String number) {
            if (null != number) {
                this.driverNumber = number;
            }
            return this;
        }

        public FuelMessage.Builder fuelType(String type) {
            if (null != type) {
                this.fuelType = type;
            }
            return this;
        }

        public FuelMessage.Builder fullyRefueled(boolean refueled) {
            this.fullyRefueled = refueled;
            return this;
        }

        public double getLiters() {
            return liters;
        }

        public boolean isFullyRefueled() {
            return fullyRefueled;
        }

        public FuelMessage.Builder licensePlate(String plate) {
            if (null != plate) {
                this.licensePlate = plate;
            }
            return this;
        }

        public FuelMessage.Builder liters(double liters) {
            this.liters = liters;
            return this;
        }

        public FuelMessage.Builder locationName(String name) {
            if (null != name) {
                this.locationName = name;
            }
            return this;
        }

        public FuelMessage.Builder mobileId(int mobileId) {
            this.mobileId = mobileId;
            return this;
        }

        public FuelMessage.Builder odometer(int km) {
            this.odometer = km;
            return this;
        }

        public FuelMessage.Builder paymentMethod(String method) {
            if (null != method) {
                this.paymentMethod = method;
            }
            return this;
        }

        public FuelMessage.Builder photo(String path) {
            if (null != path) {
                this.photo = path;
            }
            return this;
        }

        public FuelMessage.Builder vehicleType(String type) {
            if (null != type) {
                this.vehicleType = type;
            } else {
                this.vehicleType = "Trekker";
            }
            return this;
        }

        public FuelMessage build() {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("DriverNumber", driverNumber);
            // Numeric and boolean fields always become non-empty text, e.g. odometer 0 gives "0"
            // and fullyRefueled false gives "false", so they are sent even when never set.
            map.put("Odometer", String.valueOf(odometer));
            // Formatted in the DateTime's own zone, with a space between date and time.
            map.put("DateTime", dateTime.toString("yyyy-MM-dd HH:mm:ss"));
            map.put("Latitude", (null != location) ? String.valueOf(location.getLatitude()) : "0.0");
            map.put("Longitude", (null != location) ? String.valueOf(location.getLongitude()) : "0.0");
            map.put("VehicleType", vehicleType);
            map.put("FuelType", fuelType);
            map.put("Liters", String.valueOf(liters));
            map.put("FullyRefueled", String.valueOf(fullyRefueled));
            map.put("LocationName", locationName);
            map.put("Photo", photo);
            map.put("PaymentMethod", paymentMethod);

            JSONArray jsonArray = new JSONArray();
            Set<Map.Entry<String, String>> entries = map.entrySet();
            // ArrayMap may iterate in an order other than insertion, so the JSON array follows the
            // map's order.
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key", key);
                    jsonObject.put("value", value);
                    // Null and empty values are left out, so unset string fields such as Photo do
                    // not appear at all.
                    if (value != null && !value.isEmpty()) {
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            // Example: no plate and mobileId 17 give dossier number "17"; mobileId appears nowhere
            // else in the message.
            String licensePlate = (null == this.licensePlate) ? String.valueOf(mobileId) : this.licensePlate;

            return new FuelMessage(new DataMessage.Builder().messageType(MessageType.TRT).data(jsonArray.toString()).dossierNumber(licensePlate));
        }
    }
}
