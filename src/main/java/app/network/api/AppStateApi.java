/*
 * Declares suspend-style Retrofit calls that upload, fetch and report app state for a driver and
 * confirm a cloud message. Each takes a trailing Continuation and yields a Response, with Unit
 * where no body is read back.
 */
package app.network.api;

import com.renravik.drivers.net.model.AppStateResponse;
import com.renravik.drivers.net.model.ConfirmCloudMessagePayload;
import com.renravik.drivers.net.model.UploadAppStatePayload;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.Unit;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

public interface AppStateApi {

    @POST("apps/state")
    Object uploadAppState(
        @Body UploadAppStatePayload body,
        Continuation<? super Response<Unit>> continuation
    );

    @GET("apps/state")
    Object getAppState(
        @Query("driverId") String driverId,
        Continuation<? super Response<AppStateResponse>> continuation
    );

    /**
     * The timestamp is URL-encoded into the path, while the converter on the Retrofit instance
     * serializes the free-form JsonObject body.
     */
    @PUT("apps/state/{timestamp}")
    Object reportAppState(
        @Path("timestamp") String timestamp,
        @Query("driverId") String driverId,
        @Body JsonObject body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("cloud-messaging/confirm")
    Object confirmCloudMessage(
        @Body ConfirmCloudMessagePayload body,
        Continuation<? super Response<Unit>> continuation
    );
}
