package app.fleet;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

/**
 * Device sign-in and sign-off; sign-in comes as both a call object and a suspending function.
 */
public interface DeviceSessionApi {

    /**
     * Returns a call object the caller runs itself, instead of suspending.
     */
    @POST("FleetManagementSystem/SignInDevice")
    Call<JsonObject> signInDeviceCall(@Body JsonObject body);

    @POST("FleetManagementSystem/SignInDevice")
    Object signInDevice(@Body JsonObject body, Continuation<? super Response<JsonObject>> continuation0);

    @POST("FleetManagementSystem/SignOffDevice")
    Object signOffDevice(@Body JsonObject driver, Continuation<? super Response<JsonObject>> continuation0);
}
