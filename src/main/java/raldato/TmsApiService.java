package raldato;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Body;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kotlin.coroutines.Continuation;

/**
 * Retrofit service for the TMS API endpoints.
 */
public interface TmsApiService {

    // ======================== Position Upload =============================================

    /**
     * POST /v1/positions
     * Upload a batch of vehicle positions.
     */
    @POST("/v1/positions")
    Object sendPositions(
            @Body JsonObject request,
            Continuation<? super Response<JsonObject>> continuation
    );

    // ======================== Driver Events ===============================================

    /**
     * POST /v1/driverevents
     * Send a driver event.
     */
    @POST("/v1/driverevents")
    Object sendDriverEvent(
            @Body JsonObject request,
            Continuation<? super Response<JsonObject>> continuation
    );

    // ======================== Contractor ==================================================

    /**
     * GET /v1/contractor
     * Fetch contractor info.
     */
    @GET("/v1/contractor")
    Call<com.google.gson.JsonArray> fetchContractor();

    /**
     * POST /v1/contractor
     * Update contractor info.
     */
    @POST("/v1/contractor")
    Object updateContractor(
            @Body JsonObject request,
            Continuation<? super Response<JsonPrimitive>> continuation
    );

    // ======================== Blob / Attachments ==========================================

    /**
     * POST /v1/activity/attachment/base64
     * Upload a base64-encoded attachment.
     */
    @POST("/v1/activity/attachment/base64")
    Object uploadAttachmentBase64(
            @Body JsonObject request,
            Continuation<? super Response<JsonObject>> continuation
    );
}
