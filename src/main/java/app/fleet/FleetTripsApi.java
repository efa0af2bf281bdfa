package app.fleet;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Response;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

/**
 * Fleet trip and action queries keyed by device token; each is a suspending call.
 */
public interface FleetTripsApi {

    /**
     * Sends the device token as the DeviceToken query parameter.
     */
    @GET("FleetManagementSystem/GetTripsByDeviceToken")
    Object getTripsByDeviceToken(@Query("DeviceToken") String deviceToken, Continuation<? super Response<JsonObject>> continuation0);

    /**
     * Uses the same DeviceToken parameter as the trips query.
     */
    @GET("FleetManagementSystem/GetActionsByDeviceToken")
    Object getActionsByDeviceToken(@Query("DeviceToken") String driver, Continuation<? super Response<JsonObject>> continuation0);
}
