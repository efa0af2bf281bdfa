/*
 * Declares Retrofit endpoints for charter operations. Each method is a POST to a path relative to
 * the client's base URL. Because each one takes a Continuation, it is called as a suspending
 * function whose result is a retrofit Response. Only activateCharter returns a body type; the
 * others return Unit. postRealizationData sends a prebuilt RequestBody along with an "environment"
 * header.
 */
package app.chat;

import com.renravik.drivers.net.model.ActivateCharterPayload;
import com.renravik.drivers.net.model.ActivateCharterResponse;
import com.renravik.drivers.net.model.FinishCharterTripPayload;
import com.renravik.drivers.net.model.PostCharterUsagePayload;

import app.data.RuntimeMarker;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CharterApi {
    @POST("CharterActivation")
    @RuntimeMarker
    Object activateCharter(@Body ActivateCharterPayload activateCharterPayload, Continuation<? super Response<ActivateCharterResponse>> $completion);

    @POST("FinishCharterTrip")
    Object finishCharterTrip(@Body FinishCharterTripPayload finishCharterTripPayload, Continuation<? super Response<Unit>> $completion);

    @POST("CharterRealizationData")
    Object postRealizationData(@Header("environment") String str, @Body RequestBody realizationPayload, Continuation<? super Response<Unit>> $completion);

    @POST("CharterUsage")
    Object postCharterUsage(@Body PostCharterUsagePayload postCharterUsagePayload, Continuation<? super Response<Unit>> $completion);
}
