/*
 * Reacts to a boolean by updating a ChatFragment: false turns off the adapter's selection mode and
 * closes the fragment's stateHolder, and true refreshes the stateHolder instead. invoke builds a
 * fresh instance through create, which stores the boolean in enabled, then runs invokeSuspend on
 * it at once and returns Unit.
 */
package app.ui;

import app.context.Continuation2;
import app.coroutines.ContinuationImpl;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.runtime.ResultKt;
import app.runtime.StringUtils;
import app.ui.recycler.ChatAdapter;
import app.views.ViewFinder;

public final class AdapterRefreshContinuation extends ContinuationImpl implements SuspendFunction2 {
    /**
     * Set only by create on the new instance, and read once by invokeSuspend to pick the branch.
     */
    public boolean enabled;
    public final ChatFragment fragment;

    public AdapterRefreshContinuation(ChatFragment chatFragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        AdapterRefreshContinuation refresh = new AdapterRefreshContinuation(this.fragment, continuation2);
        refresh.enabled = (Boolean) obj;
        return refresh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = (Boolean) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        AdapterRefreshContinuation refresh = (AdapterRefreshContinuation) create(Boolean.valueOf(booleanValue), continuation2);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped, so callers of invoke always get
        // Unit.INSTANCE.
        refresh.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean z = this.enabled;
        ChatFragment chatFragment = this.fragment;
        if (!z) {
            ChatAdapter chatAdapter = chatFragment.adapter;
            // An uninitialized adapter ends in an exception here, before selection or the
            // stateHolder are touched.
            if (chatAdapter == null) {
                StringUtils.throwUninitializedProperty("adapter");
                throw null;
            }
            chatAdapter.selectionActive = false;
            ViewFinder stateHolder = chatFragment.stateHolder;
            // stateHolder may be null, and both branches then skip it without error.
            if (stateHolder != null) {
                stateHolder.close();
            }
        } else {
            ViewFinder stateHolder2 = chatFragment.stateHolder;
            if (stateHolder2 != null) {
                stateHolder2.refresh();
            }
        }
        return Unit.INSTANCE;
    }
}
