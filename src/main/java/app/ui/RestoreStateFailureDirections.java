/*
 * Carries the six values for the restoreStateFailure navigation action: the five restore arguments
 * plus an error message. The constructor stores every value, nulls included, in a map.
 * getArguments later copies them into a Bundle for the navigation controller, choosing Parcelable
 * or Serializable storage per model class, and getActionId names the action. The getters, equals,
 * hashCode and toString all read that same map.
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

public final class RestoreStateFailureDirections implements NavDirections {
    /**
     * On a freshly constructed instance, all six keys are present, so every containsKey guard in
     * getArguments and equals passes.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public RestoreStateFailureDirections(String driverNumber,
          Employee driver,
          Employee coDriver,
          Vehicle vehicle,
          Trailer trailer,
          String errorMessage) {
        // Nulls are stored as entries, not skipped, so they still reach the Bundle as keys with no
        // value.
        this.values.put("driverNumber", driverNumber);
        this.values.put("driver", driver);
        this.values.put("coDriver", coDriver);
        this.values.put("vehicle", vehicle);
        this.values.put("trailer", trailer);
        this.values.put("errorMessage", errorMessage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        // A null driverNumber is written with putString and reads back as null.
        if (values.containsKey("driverNumber")) {
            String driverNumber = (String) values.get("driverNumber");
            __result.putString("driverNumber", driverNumber);
        }
        if (values.containsKey("driver")) {
            Employee driver = (Employee) values.get("driver");
            // Parcelable is tried first. A null value also takes this branch, because
            // Parcelable.class.cast(null) returns null and putParcelable stores the key with a
            // null value.
            if (Parcelable.class.isAssignableFrom(Employee.class) || driver == null) {
                __result.putParcelable("driver", Parcelable.class.cast(driver));
            } else if (Serializable.class.isAssignableFrom(Employee.class)) {
                __result.putSerializable("driver", Serializable.class.cast(driver));
            } else {
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (values.containsKey("coDriver")) {
            Employee coDriver = (Employee) values.get("coDriver");
            if (Parcelable.class.isAssignableFrom(Employee.class) || coDriver == null) {
                __result.putParcelable("coDriver", Parcelable.class.cast(coDriver));
            } else if (Serializable.class.isAssignableFrom(Employee.class)) {
                __result.putSerializable("coDriver", Serializable.class.cast(coDriver));
            } else {
                throw new UnsupportedOperationException(Employee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (values.containsKey("vehicle")) {
            Vehicle vehicle = (Vehicle) values.get("vehicle");
            if (Parcelable.class.isAssignableFrom(Vehicle.class) || vehicle == null) {
                __result.putParcelable("vehicle", Parcelable.class.cast(vehicle));
            } else if (Serializable.class.isAssignableFrom(Vehicle.class)) {
                __result.putSerializable("vehicle", Serializable.class.cast(vehicle));
            } else {
                throw new UnsupportedOperationException(Vehicle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (values.containsKey("trailer")) {
            Trailer trailer = (Trailer) values.get("trailer");
            if (Parcelable.class.isAssignableFrom(Trailer.class) || trailer == null) {
                __result.putParcelable("trailer", Parcelable.class.cast(trailer));
            } else if (Serializable.class.isAssignableFrom(Trailer.class)) {
                __result.putSerializable("trailer", Serializable.class.cast(trailer));
            } else {
                throw new UnsupportedOperationException(Trailer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (values.containsKey("errorMessage")) {
            String errorMessage = (String) values.get("errorMessage");
            __result.putString("errorMessage", errorMessage);
        }
        return __result;
    }

    /**
     * R.id.restoreStateFailure is the navigation action this object triggers. It is also mixed
     * into hashCode and printed by toString.
     */
    @Override
    public final int getActionId() {
        return R.id.restoreStateFailure;
    }

    @SuppressWarnings("unchecked")
    public final String getDriverNumber() {
        return (String) values.get("driverNumber");
    }

    @SuppressWarnings("unchecked")
    public final Employee getDriver() {
        return (Employee) values.get("driver");
    }

    @SuppressWarnings("unchecked")
    public final Employee getCoDriver() {
        return (Employee) values.get("coDriver");
    }

    @SuppressWarnings("unchecked")
    public final Vehicle getVehicle() {
        return (Vehicle) values.get("vehicle");
    }

    @SuppressWarnings("unchecked")
    public final Trailer getTrailer() {
        return (Trailer) values.get("trailer");
    }

    @SuppressWarnings("unchecked")
    public final String getErrorMessage() {
        return (String) values.get("errorMessage");
    }

    /**
     * Compares key presence and value for each of the six keys. The action ID is not compared,
     * because getActionId returns the same constant for every instance.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        RestoreStateFailureDirections that = (RestoreStateFailureDirections) object;
        if (values.containsKey("driverNumber") != that.values.containsKey("driverNumber")) {
            return false;
        }
        if (getDriverNumber() != null ? !getDriverNumber().equals(that.getDriverNumber()) : that.getDriverNumber() != null) {
            return false;
        }
        if (values.containsKey("driver") != that.values.containsKey("driver")) {
            return false;
        }
        if (getDriver() != null ? !getDriver().equals(that.getDriver()) : that.getDriver() != null) {
            return false;
        }
        if (values.containsKey("coDriver") != that.values.containsKey("coDriver")) {
            return false;
        }
        if (getCoDriver() != null ? !getCoDriver().equals(that.getCoDriver()) : that.getCoDriver() != null) {
            return false;
        }
        if (values.containsKey("vehicle") != that.values.containsKey("vehicle")) {
            return false;
        }
        if (getVehicle() != null ? !getVehicle().equals(that.getVehicle()) : that.getVehicle() != null) {
            return false;
        }
        if (values.containsKey("trailer") != that.values.containsKey("trailer")) {
            return false;
        }
        if (getTrailer() != null ? !getTrailer().equals(that.getTrailer()) : that.getTrailer() != null) {
            return false;
        }
        if (values.containsKey("errorMessage") != that.values.containsKey("errorMessage")) {
            return false;
        }
        if (getErrorMessage() != null ? !getErrorMessage().equals(that.getErrorMessage()) : that.getErrorMessage() != null) {
            return false;
        }
        return true;
    }

    /**
     * Example: if every value is null, result is 1 multiplied by 31 six times, which is 887503681,
     * then multiplied by 31 once more and added to the action ID in int arithmetic.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + (getDriverNumber() != null ? getDriverNumber().hashCode() : 0);
        result = 31 * result + (getDriver() != null ? getDriver().hashCode() : 0);
        result = 31 * result + (getCoDriver() != null ? getCoDriver().hashCode() : 0);
        result = 31 * result + (getVehicle() != null ? getVehicle().hashCode() : 0);
        result = 31 * result + (getTrailer() != null ? getTrailer().hashCode() : 0);
        result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public final String toString() {
        return "RestoreStateFailure(actionId=" + getActionId() + "){"
                + "driverNumber=" + getDriverNumber()
                + ", driver=" + getDriver()
                + ", coDriver=" + getCoDriver()
                + ", vehicle=" + getVehicle()
                + ", trailer=" + getTrailer()
                + ", errorMessage=" + getErrorMessage()
                + "}";
    }
}
