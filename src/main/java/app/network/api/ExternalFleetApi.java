/*
 * Declares Retrofit calls to an external fleet service: the vehicle list, a single vehicle, an
 * AgrMb number, a bumper link and Filogic app activation.
 */
package app.network.api;

import com.renravik.drivers.model.WebFleetExternalVehicle;
import com.renravik.drivers.net.model.AgrMbNumberResponse;
import com.renravik.drivers.net.model.BumperLinkResponse;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.data.RuntimeMarker;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

public interface ExternalFleetApi {

    @GET("WebFleetVehicles")
    Object getWebFleetVehicles(Continuation<? super Response<List<WebFleetExternalVehicle>>> continuation);

    /**
     * Shares the WebFleetVehicles path with the list call, adds the Objectuid query, and expects a
     * single object rather than a list.
     */
    @GET("WebFleetVehicles")
    Call<WebFleetExternalVehicle> getWebFleetVehicle(@Query("Objectuid") String objectUid);

    @GET("AGRMb")
    Call<AgrMbNumberResponse> getAgrMbNumber();

    @POST("BumperLink")
    Call<BumperLinkResponse> getBumperLink();

    @POST("ActivateFilogicApp")
    @RuntimeMarker
    Object activateFilogicApp(
        @Body JsonObject body,
        Continuation<? super Response<JsonObject>> continuation
    );
}
