package app.fleet;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import retrofit2.Response;

import kotlin.Unit;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

/**
 * Uploads of actions and events with PUT; the response body is empty.
 */
public interface DeviceDataApi {

    @PUT("actions")
    Object postActions(@Body JsonObject body, Continuation<? super Response<Unit>> continuation);

    @PUT("events")
    Object postEvents(@Body JsonObject body, Continuation<? super Response<Unit>> continuation);
}
