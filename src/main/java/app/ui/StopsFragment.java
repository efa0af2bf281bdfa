/*
 * Makes both the trip-start and trip-end hooks fetch the cloud messaging token and send it,
 * logging under a fixed tag. Both hooks follow the same suspend protocol.
 */
package app.ui;

import com.renravik.drivers.util.CloudMessagingTokenSender;
import com.renravik.drivers.util.TaggedLogger;

import app.trips.stops.StopListFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StopsFragment extends StopListFragment {
    /**
     * This static logger is shared by every instance and both hooks.
     */
    public static final TaggedLogger LOG = new TaggedLogger("FiLogicStopsFragment");

    @Override
    public final Object endTripInternal(Continuation<? super Unit> completion) {
        Object result = CloudMessagingTokenSender.INSTANCE.fetchAndSendToken(requireContext(), LOG, completion);
        // If the token call suspends, the marker is passed up so the caller suspends too.
        // Otherwise that call's own result is replaced with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object startTripInternal(Continuation<? super Unit> completion) {
        // This repeats endTripInternal, so starting a trip has the same token side effect as
        // ending one.
        Object result = CloudMessagingTokenSender.INSTANCE.fetchAndSendToken(requireContext(), LOG, completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
