/*
 * Responds to view-model events for a debug fragment by requesting messages again when a refresh
 * targets the fragment's current category.
 */
package app.ui;

import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel;
import com.renravik.drivers.model.DorretroMessageDetailCategory;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DorretroDebugEventCollector implements FlowCollector {
    public final DorretroDebugFragment fragment;

    public DorretroDebugEventCollector(DorretroDebugFragment dorretroDebugFragment) {
        this.fragment = dorretroDebugFragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        DorretroDebugViewModel.Event event = (DorretroDebugViewModel.Event) value;
        // Any other event type, and any refresh for a different category, is ignored and returns
        // Unit.
        if (!(event instanceof DorretroDebugViewModel.Event.Refresh)) {
            return Unit.INSTANCE;
        }
        DorretroMessageDetailCategory category = ((DorretroDebugViewModel.Event.Refresh) event).getCategory();
        if (category != this.fragment.category) {
            return Unit.INSTANCE;
        }
        Object requestMessages = DorretroDebugFragment.requestMessages(this.fragment, continuation);
        // COROUTINE_SUSPENDED is passed up so that the collecting coroutine suspends until
        // requestMessages resumes it; otherwise the request has already finished and Unit is
        // returned.
        return requestMessages == CoroutineSingletons.COROUTINE_SUSPENDED ? requestMessages : Unit.INSTANCE;
    }
}
