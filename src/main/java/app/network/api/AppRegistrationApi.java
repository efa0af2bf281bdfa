/*
 * Declares the Retrofit calls that connect an app install, debug or regular, to an id, activate or
 * migrate it, list a device's ids and send an email. Methods returning Call are run by the caller
 * through execute or enqueue. sendMail ends in a Continuation, so Retrofit treats it as a suspend
 * call that returns the Response.
 */
package app.network.api;

import com.renravik.drivers.model.EmailMessage;
import com.renravik.drivers.net.model.ActivateAppPayload;
import com.renravik.drivers.net.model.ActivateAppResponse;
import com.renravik.drivers.net.model.ConnectAppToIdPayload;
import com.renravik.drivers.net.model.ConnectAppToIdResponse;
import com.renravik.drivers.net.model.ConnectDebugAppToIdPayload;
import com.renravik.drivers.net.model.GetAppIdsResponse;
import com.renravik.drivers.net.model.MigrateAppPayload;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.data.RuntimeMarker;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface AppRegistrationApi {

    @POST("ConnectDebugAppToId")
    @RuntimeMarker
    Call<ConnectAppToIdResponse> connectDebugAppToId(@Body ConnectDebugAppToIdPayload body);

    @POST("ConnectAppToId")
    @RuntimeMarker
    Call<ConnectAppToIdResponse> connectAppToId(@Body ConnectAppToIdPayload body);

    @POST("ActivateApp")
    @RuntimeMarker
    Call<ActivateAppResponse> activateApp(@Body ActivateAppPayload body);

    /**
     * Reuses ConnectAppToIdResponse, so callers handle a migration reply the same way as a connect
     * reply.
     */
    @POST("AppMigrate")
    @RuntimeMarker
    Call<ConnectAppToIdResponse> migrateApp(@Body MigrateAppPayload body);

    /**
     * Retrofit drops either query parameter when its value is null.
     */
    @GET("GetAppIds")
    @RuntimeMarker
    Call<GetAppIdsResponse> getAppIds(
        @Query("deviceIdentifier") String deviceIdentifier,
        @Query("token") String token
    );

    @POST("SendMail")
    @RuntimeMarker
    Object sendMail(
        @Body EmailMessage body,
        Continuation<? super Response<Unit>> continuation
    );
}
