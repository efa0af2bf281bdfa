package app.chat;

import com.renravik.drivers.net.model.ActivateCharterPayload;
import com.renravik.drivers.net.model.ActivateCharterResponse;
import com.renravik.drivers.net.model.FinishCharterTripPayload;
import com.renravik.drivers.net.model.PostCharterUsagePayload;

import app.data.RuntimeMarker;
import ak.f0_2;
import gl.u0_2;
import jl.a_2;
import jl.i_2;
import jl.o_2;
import vi.l_2;
import app.context.e_2;

/**
 * Retrofit-style service for charter endpoints. Each suspending call posts its body and completes
 * with the wrapped HTTP response.
 */
public interface CharterApi {
    @o_2("CharterActivation")
    @RuntimeMarker
    Object activateCharter(@a_2 ActivateCharterPayload activateCharterPayload, e_2<? super u0_2<ActivateCharterResponse>> $completion);

    @o_2("FinishCharterTrip")
    Object finishCharterTrip(@a_2 FinishCharterTripPayload finishCharterTripPayload, e_2<? super u0_2<l_2>> $completion);

    /**
     * The environment value travels as a request header, alongside a body that is already
     * serialized.
     */
    @o_2("CharterRealizationData")
    Object postRealizationData(@i_2("environment") String str, @a_2 f0_2 realizationPayload, e_2<? super u0_2<l_2>> $completion);

    @o_2("CharterUsage")
    Object postCharterUsage(@a_2 PostCharterUsagePayload postCharterUsagePayload, e_2<? super u0_2<l_2>> $completion);
}
