/*
 * Posts one request envelope to the Webservice endpoint as a suspend call and returns the
 * converted response envelope.
 */
package app.network.api;

import com.renravik.drivers.dorretro.model.RequestEnvelope;
import com.renravik.drivers.dorretro.model.ResponseEnvelope;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface DorretroWebserviceApi {

    /**
     * Retrofit uses this header as the body's content type, overriding whatever type the converter
     * sets.
     */
    @Headers({"Content-Type: text/xml"})
    @POST("Webservice")
    Object callWebservice(
        @Body RequestEnvelope body,
        Continuation<? super Response<ResponseEnvelope>> continuation
    );
}
