/*
 * Holds five navigation arguments (driver number, driver, co-driver, vehicle and trailer), read
 * out of a Bundle into a string-keyed map. fromBundle is the only method that fills the map, and a
 * directly constructed instance starts empty, so its getters return null. Each getter casts its
 * entry back to the expected type. equals, hashCode and toString read the same five keys, so
 * instances parsed from bundles with equal values compare equal and hash alike.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class LoginRestoreAppStateFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names. Values may be null when the bundle held the key with a null
     * value.
     */
    public final HashMap arguments = new HashMap();

    public LoginRestoreAppStateFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static LoginRestoreAppStateFragmentArgs fromBundle(Bundle bundle) {
        LoginRestoreAppStateFragmentArgs __result = new LoginRestoreAppStateFragmentArgs();
        // Set before any read so that Parcelable or Serializable model classes are unmarshalled
        // with the app's class loader.
        bundle.setClassLoader(LoginRestoreAppStateFragmentArgs.class.getClassLoader());
        // All five keys are required. An absent key throws IllegalArgumentException and stops
        // parsing, so later keys are not read.
        if (bundle.containsKey("driverNumber")) {
            String driverNumber;
            driverNumber = bundle.getString("driverNumber");
            __result.arguments.put("driverNumber", driverNumber);
        } else {
            throw new IllegalArgumentException("Required argument \"driverNumber\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("driver")) {
            Employee driver;
            // The check tests the class, not the value, so it gives the same result on every call.
            // bundle.get returns the stored object, and the cast throws ClassCastException if
            // another type was stored under the key.
            if (Parcelable.class.isAssignableFrom(Employee.class) || Serializable.class.isAssignableFrom(Employee.class)) {
                driver = (Employee) bundle.get("driver");
            } else {
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("driver", driver);
        } else {
            throw new IllegalArgumentException("Required argument \"driver\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("coDriver")) {
            Employee coDriver;
            if (Parcelable.class.isAssignableFrom(Employee.class) || Serializable.class.isAssignableFrom(Employee.class)) {
                coDriver = (Employee) bundle.get("coDriver");
            } else {
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("coDriver", coDriver);
        } else {
            throw new IllegalArgumentException("Required argument \"coDriver\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("vehicle")) {
            Vehicle vehicle;
            if (Parcelable.class.isAssignableFrom(Vehicle.class) || Serializable.class.isAssignableFrom(Vehicle.class)) {
                vehicle = (Vehicle) bundle.get("vehicle");
            } else {
                throw new UnsupportedOperationException(Vehicle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("vehicle", vehicle);
        } else {
            throw new IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("trailer")) {
            Trailer trailer;
            if (Parcelable.class.isAssignableFrom(Trailer.class) || Serializable.class.isAssignableFrom(Trailer.class)) {
                trailer = (Trailer) bundle.get("trailer");
            } else {
                throw new UnsupportedOperationException(Trailer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("trailer", trailer);
        } else {
            throw new IllegalArgumentException("Required argument \"trailer\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Returns null both for an absent key and for a key stored as null. equals uses containsKey to
     * tell these two cases apart.
     */
    @SuppressWarnings("unchecked")
    public final String getDriverNumber() {
        return (String) arguments.get("driverNumber");
    }

    @SuppressWarnings("unchecked")
    public final Employee getDriver() {
        return (Employee) arguments.get("driver");
    }

    @SuppressWarnings("unchecked")
    public final Employee getCoDriver() {
        return (Employee) arguments.get("coDriver");
    }

    @SuppressWarnings("unchecked")
    public final Vehicle getVehicle() {
        return (Vehicle) arguments.get("vehicle");
    }

    @SuppressWarnings("unchecked")
    public final Trailer getTrailer() {
        return (Trailer) arguments.get("trailer");
    }

    /**
     * Two instances are equal when, for each key, both or neither contain it and the values are
     * equal or both null.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LoginRestoreAppStateFragmentArgs that = (LoginRestoreAppStateFragmentArgs) object;
        if (arguments.containsKey("driverNumber") != that.arguments.containsKey("driverNumber")) {
            return false;
        }
        if (getDriverNumber() != null ? !getDriverNumber().equals(that.getDriverNumber()) : that.getDriverNumber() != null) {
            return false;
        }
        if (arguments.containsKey("driver") != that.arguments.containsKey("driver")) {
            return false;
        }
        if (getDriver() != null ? !getDriver().equals(that.getDriver()) : that.getDriver() != null) {
            return false;
        }
        if (arguments.containsKey("coDriver") != that.arguments.containsKey("coDriver")) {
            return false;
        }
        if (getCoDriver() != null ? !getCoDriver().equals(that.getCoDriver()) : that.getCoDriver() != null) {
            return false;
        }
        if (arguments.containsKey("vehicle") != that.arguments.containsKey("vehicle")) {
            return false;
        }
        if (getVehicle() != null ? !getVehicle().equals(that.getVehicle()) : that.getVehicle() != null) {
            return false;
        }
        if (arguments.containsKey("trailer") != that.arguments.containsKey("trailer")) {
            return false;
        }
        if (getTrailer() != null ? !getTrailer().equals(that.getTrailer()) : that.getTrailer() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the five values in a fixed order with multiplier 31, and a null adds 0. Key
        // presence is not mixed in, which still keeps equal objects hashing the same.
        int result = 1;
        result = 31 * result + (getDriverNumber() != null ? getDriverNumber().hashCode() : 0);
        result = 31 * result + (getDriver() != null ? getDriver().hashCode() : 0);
        result = 31 * result + (getCoDriver() != null ? getCoDriver().hashCode() : 0);
        result = 31 * result + (getVehicle() != null ? getVehicle().hashCode() : 0);
        result = 31 * result + (getTrailer() != null ? getTrailer().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "LoginRestoreAppStateFragmentArgs{"
                + "driverNumber=" + getDriverNumber()
                + ", driver=" + getDriver()
                + ", coDriver=" + getCoDriver()
                + ", vehicle=" + getVehicle()
                + ", trailer=" + getTrailer()
                + "}";
    }
}
