package app.callback;

import android.content.Context;

import com.renravik.drivers.model.ProcessTripResultMessage;

import com.renravik.drivers.enums.TripPlanningType;

/**
 * Abstract base class to process trip information
 */
public abstract class ProcessTripCallback {
    public final TripPlanningType tripPlanningType;

    /**
     * Shared log tag for trip processing.
     */
    public static final String TAG = "ProcessTripCallBack";

    public ProcessTripCallback(TripPlanningType tripPlanningType) {
        this.tripPlanningType = tripPlanningType;
    }

    /**
     * The context is not used here; subclasses may override this to choose a type per context.
     */
    public TripPlanningType getTripPlanningType(Context context) {
        return tripPlanningType;
    }

    /**
     * Parses a trip message.
     *
     * @return the result of the message processing
     */
    public abstract ProcessTripResultMessage parseMessage(Context context,
                                                          String tripOrderUniqueName, String transportId,
                                                          String destinationLocation,
                                                          int currentLocation);
}
