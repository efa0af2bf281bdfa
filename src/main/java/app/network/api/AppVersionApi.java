/*
 * Declares Retrofit calls for posting and checking the app version and for the Filogic app
 * lookups, mixing blocking Call results with suspend-style Continuation methods.
 */
package app.network.api;

import com.renravik.drivers.net.model.CheckVersionResponse;
import com.renravik.drivers.net.model.PostVersionBody;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.data.RuntimeMarker;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface AppVersionApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL.
     */
    @POST("/ConvertFilogicAppToAndroidId/Post")
    Object convertFilogicAppToAndroidId(
            @Query("oldId") String oldId,
            @Query("newId") String newId,
            Continuation<? super Response<Unit>> continuation
    );

    @POST("AppVersion")
    Call<String> postAppVersion(@Body PostVersionBody body);

    @GET("AppVersion")
    Call<CheckVersionResponse> checkAppVersion(@Query("hash") String hash, @Query("versionCode") int versionCode);

    @GET("FilogicApp")
    @RuntimeMarker
    Object getFilogicApp(Continuation<? super Response<String>> continuation);
}
