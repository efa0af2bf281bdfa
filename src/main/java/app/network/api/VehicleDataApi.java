/*
 * Declares suspend-style Retrofit calls for vehicle and driver data: realization uploads, scan-app
 * checks, flexbox updates, cloud-messaging tokens, remote-download results and lookups, blob and
 * record fetches, and employee activity and info posts. Every method ends in a Continuation, so
 * each returns either the Response or the suspended marker. Most read back Unit, so only the
 * status of the reply matters.
 */
package app.network.api;

import com.renravik.drivers.net.model.ConnectedToFlexboxPayload;
import com.renravik.drivers.net.model.NecessaryDownloadsResponse;
import com.renravik.drivers.net.model.PostRemoteDownloadResultPayload;
import com.renravik.drivers.net.model.PreviousActivityRecord;
import com.renravik.drivers.net.model.SendOtmRealizationDataPayload;
import com.renravik.drivers.net.model.SendRealizationDataPayload;

import retrofit2.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.Unit;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

public interface VehicleDataApi {

    /**
     * The key goes into the environment header, and Retrofit omits the header when the key is
     * null.
     */
    @POST("RealizationData")
    Object sendRealizationData(
        @Header("environment") String key,
        @Body SendRealizationDataPayload body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("OTMRealisationData")
    Object sendOtmRealizationData(
        @Header("environment") String key,
        @Body SendOtmRealizationDataPayload body,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * Takes no arguments, so the POST goes out with an empty body.
     */
    @POST("ScanApp")
    Object scanApp(
        Continuation<? super Response<Unit>> continuation
    );

    @GET("ScanAppCheck")
    Object checkScanApp(
        Continuation<? super Response<Unit>> continuation
    );

    @POST("UpdateFlexBox")
    Object updateFlexBox(
        @Body ConnectedToFlexboxPayload body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("CloudMessagingToken")
    Object registerCloudMessagingToken(
        @Body JsonObject body,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * vehicleId is a primitive long, so it is always present in the query.
     */
    @GET("GetCardChipIdentifier")
    Object getCardChipIdentifier(
        @Query("vehicleId") long vehicleId,
        Continuation<? super Response<String>> continuation
    );

    @POST("PostRemoteDownloadResult")
    Object postRemoteDownloadResult(
        @Body PostRemoteDownloadResultPayload body,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * Both ids are placed in the path as decimal numbers; for example, vehicle 12 and driver 7
     * give NeedsToDownload/12/7.
     */
    @GET("NeedsToDownload/{vehicleId}/{driverId}")
    Object getNecessaryDownloads(
        @Path("vehicleId") long vehicleId,
        @Path("driverId") long driverId,
        Continuation<? super Response<NecessaryDownloadsResponse>> continuation
    );

    /**
     * Path values are URL-encoded, so a slash inside fileName becomes %2F and stays within one
     * segment.
     */
    @GET("BlobContent/{container}/{fileName}")
    Object getBlobContent(
        @Path("container") String container,
        @Path("fileName") String fileName,
        Continuation<? super Response<JsonObject>> continuation
    );

    /**
     * The whole list forms one request body, tied to the employee named in the path.
     */
    @POST("FleetTimePreviousActivities/{employeeId}")
    Object postPreviousActivities(
        @Path("employeeId") int employeeId,
        @Body List<PreviousActivityRecord> body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("EmployeeInfo/{employeeId}")
    Object postEmployeeInfo(
        @Path("employeeId") int employeeId,
        @Body JsonObject body,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * One record of a record set by its id, e.g. the charter trip of a charter hash in the set
     * "d2tchartertrips" (FetchCharterTripsCoroutine; AppDataManager checks the same set).
     */
    @GET("Records/{set}/{id}")
    Object fetchById(
        @Path("set") String set,
        @Path("id") String id,
        Continuation<? super Response<JsonObject>> continuation
    );
}
