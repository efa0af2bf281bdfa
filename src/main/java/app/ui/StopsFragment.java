package app.ui;

import com.renravik.drivers.util.CloudMessagingTokenSender;
import com.renravik.drivers.util.TaggedLogger;

import app.trips.stops.StopListFragment;
import vi.Unit;
import app.context.Continuation;
import zi.CoroutineSingletons;

/**
 * Stop list that re-sends the cloud messaging token whenever a trip starts or ends.
 */
public final class StopsFragment extends StopListFragment {
    public static final TaggedLogger LOG = new TaggedLogger("FiLogicStopsFragment");

    @Override
    public final Object endTripInternal(Continuation completion) {
        Object result = CloudMessagingTokenSender.instance.fetchAndSendToken(f0(), LOG, completion);
        // Passes the suspension marker through so the caller suspends; any other result means the
        // send finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object startTripInternal(Continuation completion) {
        Object result = CloudMessagingTokenSender.instance.fetchAndSendToken(f0(), LOG, completion);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
