/*
 * Navigation directions for the restore app state action, carrying the login context: driver
 * number, driver, co-driver, vehicle and trailer. The constructor stores all five under fixed
 * string keys in one map. The typed getters read them back, and getArguments converts them into a
 * Bundle for the navigation component, choosing Parcelable or Serializable per type. equals,
 * hashCode and toString all derive from the same five values plus the action id.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;

import java.io.Serializable;
import java.util.HashMap;

import nl.filogic.drivers.R;
import androidx.navigation.NavDirections;

public final class RestoreAppStateArgs implements NavDirections {
    /**
     * Keyed by the same names that getArguments uses as Bundle keys; values may be null.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Every key is put even when its value is null, so each containsKey check in getArguments and
     * equals is true for instances built here.
     */
    public RestoreAppStateArgs(String driverNumber, Employee driver, Employee coDriver, Vehicle vehicle, Trailer trailer) {
        arguments.put("driverNumber", driverNumber);
        arguments.put("driver", driver);
        arguments.put("coDriver", coDriver);
        arguments.put("vehicle", vehicle);
        arguments.put("trailer", trailer);
    }

    /**
     * Each getter casts the stored object to its declared type and returns null when the
     * constructor was given null.
     */
    public final String getDriverNumber() {
        return (String) arguments.get("driverNumber");
    }

    public final Employee getDriver() {
        return (Employee) arguments.get("driver");
    }

    public final Employee getCoDriver() {
        return (Employee) arguments.get("coDriver");
    }

    public final Vehicle getVehicle() {
        return (Vehicle) arguments.get("vehicle");
    }

    public final Trailer getTrailer() {
        return (Trailer) arguments.get("trailer");
    }

    @Override
    public final Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        // The key checks mirror the map contents; with this constructor all five keys are present,
        // so the Bundle always gets five entries.
        if (arguments.containsKey("driverNumber")) {
            String driverNumber = (String) arguments.get("driverNumber");
            __outBundle.putString("driverNumber", driverNumber);
        }
        if (arguments.containsKey("driver")) {
            Employee driver = (Employee) arguments.get("driver");
            // The check is on the declared class, not the value. A null value always takes the
            // putParcelable branch, storing a null entry under the key; a non-null value of a
            // Serializable-only type goes to putSerializable.
            if (Parcelable.class.isAssignableFrom(Employee.class) || driver == null) {
                __outBundle.putParcelable("driver", (Parcelable) Parcelable.class.cast(driver));
            } else if (Serializable.class.isAssignableFrom(Employee.class)) {
                __outBundle.putSerializable("driver", (Serializable) Serializable.class.cast(driver));
            } else {
                // Reached only for a non-null value whose type implements neither interface;
                // building the Bundle then fails with this exception.
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("coDriver")) {
            Employee coDriver = (Employee) arguments.get("coDriver");
            if (Parcelable.class.isAssignableFrom(Employee.class) || coDriver == null) {
                __outBundle.putParcelable("coDriver", (Parcelable) Parcelable.class.cast(coDriver));
            } else if (Serializable.class.isAssignableFrom(Employee.class)) {
                __outBundle.putSerializable("coDriver", (Serializable) Serializable.class.cast(coDriver));
            } else {
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("vehicle")) {
            Vehicle vehicle = (Vehicle) arguments.get("vehicle");
            if (Parcelable.class.isAssignableFrom(Vehicle.class) || vehicle == null) {
                __outBundle.putParcelable("vehicle", (Parcelable) Parcelable.class.cast(vehicle));
            } else if (Serializable.class.isAssignableFrom(Vehicle.class)) {
                __outBundle.putSerializable("vehicle", (Serializable) Serializable.class.cast(vehicle));
            } else {
                throw new UnsupportedOperationException(Vehicle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("trailer")) {
            Trailer trailer = (Trailer) arguments.get("trailer");
            if (Parcelable.class.isAssignableFrom(Trailer.class) || trailer == null) {
                __outBundle.putParcelable("trailer", (Parcelable) Parcelable.class.cast(trailer));
            } else if (Serializable.class.isAssignableFrom(Trailer.class)) {
                __outBundle.putSerializable("trailer", (Serializable) Serializable.class.cast(trailer));
            } else {
                throw new UnsupportedOperationException(Trailer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __outBundle;
    }

    @Override
    public final int getActionId() {
        // Identifies the navigation action performed when these directions are passed to navigate.
        return R.id.restoreAppState;
    }

    /**
     * Two instances match when each key is present in both or absent in both and the values are
     * equal, with null matching null.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        RestoreAppStateArgs that = (RestoreAppStateArgs) object;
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
        // Standard 31-multiplier fold over the five values, with null counting as 0, then the
        // action id constant. With every value null, five folds give 31^5 = 28629151. Then 31 *
        // 28629151 + 2131297243 = 3018800924, which wraps in int arithmetic to -1276166372.
        int result = 1;
        result = 31 * result + (getDriverNumber() != null ? getDriverNumber().hashCode() : 0);
        result = 31 * result + (getDriver() != null ? getDriver().hashCode() : 0);
        result = 31 * result + (getCoDriver() != null ? getCoDriver().hashCode() : 0);
        result = 31 * result + (getVehicle() != null ? getVehicle().hashCode() : 0);
        result = 31 * result + (getTrailer() != null ? getTrailer().hashCode() : 0);
        result = 31 * result + 2131297243;
        return result;
    }

    @Override
    public final String toString() {
        // Prints each value through its own toString, so null values appear as "null".
        return "RestoreAppState(actionId=2131297243){"
                + "driverNumber=" + getDriverNumber()
                + ", driver=" + getDriver()
                + ", coDriver=" + getCoDriver()
                + ", vehicle=" + getVehicle()
                + ", trailer=" + getTrailer()
                + "}";
    }
}
