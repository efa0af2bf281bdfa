/*
 * Exposes document data as a read-only state flow. It takes the shared DocumentRepository,
 * creating it on first use, and wraps the repository's chat flow into an AdapterFlow. That flow is
 * shared into a MutableStateFlow seeded with an empty DocumentState, inside viewModelScope, so
 * sharing ends when the view model is cleared. A StartedWhileSubscribed built from 5000L and
 * Long.MAX_VALUE decides when the upstream runs.
 */
package com.renravik.drivers.activity;

import android.app.Application;
import android.content.Context;

import actions.AdapterFlow;
import androidx.lifecycle.AndroidViewModel;
import channels.BufferOverflow;
import channels.ChannelDefaults;
import collections.EmptyList;
import commands.SquarellCommand;
import contexts.ContextHelper;
import continuations.CoroutineContext;
import continuations.EmptyCoroutineContext;
import coroutines.AbstractCoroutine;
import coroutines.CoroutineScope;
import coroutines.LazyStandaloneCoroutine;
import coroutines.OptionsReader;
import coroutines.StandaloneCoroutine;
import flow.Flow;
import flow.ReadonlyStateFlow;
import flow.SharingLauncher;
import flow.SharingStarted;
import flow.StartedWhileSubscribed;
import flow.StateFlowImpl;
import flow.StateFlowKt;
import operators.ChannelFlow;
import app.chat.DocumentRepository;
import sharing.SharingConfig;
import singletons.SingletonLock;

import com.renravik.drivers.model.DocumentState;

import support.StringUtils;

public final class DocumentViewModel extends AndroidViewModel {

    public final ReadonlyStateFlow state;

    public DocumentViewModel(Application application) {
        super(application);
        StringUtils.checkNotNull(application, "application");
        // Reuses DocumentRepository.instance when already set; otherwise creates one from the
        // application and stores it while holding LOCK.
        SingletonLock lock = DocumentRepository.LOCK;
        DocumentRepository companion = DocumentRepository.instance;
        if (companion == null) {
            synchronized (lock) {
                companion = new DocumentRepository(application);
                DocumentRepository.instance = companion;
            }
        }
        Context applicationContext = application.getApplicationContext();
        AdapterFlow chat = companion.chat;
        // The repository's chat flow, the repository and the application context together form the
        // upstream whose values become the state.
        AdapterFlow flow = new AdapterFlow(new SquarellCommand(chat, companion, applicationContext, 1), 5);
        CoroutineScope scope = OptionsReader.viewModelScope(this);
        StartedWhileSubscribed started = new StartedWhileSubscribed(5000L, Long.MAX_VALUE);
        int capacity = 0;
        // Value that collectors see before the upstream emits, starting with an empty list.
        DocumentState documentState = new DocumentState(EmptyList.INSTANCE, 0, 2, null);

        // Shares the document flow as a state flow in the view model scope
        int defaultCapacity = ChannelDefaults.defaultCapacity;
        // Computes max(1, defaultCapacity) - 1; for example defaultCapacity 64 gives 63, while 0
        // or 1 gives 0, so the result is never negative.
        int bufferCapacity = (1 >= defaultCapacity ? 1 : defaultCapacity) - 1;
        BufferOverflow suspend = BufferOverflow.SUSPEND;
        SharingConfig config;
        resolveConfig: {
            // When the upstream is a ChannelFlow whose channel operators can be dropped, its own
            // capacity, overflow and context are kept and the unwrapped flow is shared; otherwise
            // the flow is shared as is with bufferCapacity, SUSPEND and an empty context.
            if ((Object) flow instanceof ChannelFlow) {
                ChannelFlow channelFlow = (ChannelFlow) (Object) flow;
                Flow upstream = channelFlow.dropChannelOperators();
                if (upstream != null) {
                    BufferOverflow overflow = channelFlow.onBufferOverflow;
                    int flowCapacity = channelFlow.capacity;
                    // Any capacity other than -3, -2 and 0 is used as is; -3 or -2 with SUSPEND
                    // overflow take bufferCapacity; 0, or -3 or -2 with another overflow, keeps
                    // capacity at 0.
                    if (flowCapacity != -3 && flowCapacity != -2 && flowCapacity != 0) {
                        capacity = flowCapacity;
                    } else if (overflow == suspend && flowCapacity != 0) {
                        capacity = bufferCapacity;
                    }
                    CoroutineContext flowContext = channelFlow.context;
                    config = new SharingConfig(capacity, flowContext, overflow, upstream);
                    break resolveConfig;
                }
            }
            CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            config = new SharingConfig(bufferCapacity, emptyContext, suspend, flow);
        }
        StateFlowImpl stateFlow = StateFlowKt.MutableStateFlow(documentState);
        CoroutineContext context = (CoroutineContext) config.context;
        Flow upstream = (Flow) config.upstream;
        int start;
        // Start mode 1 when started equals SharingStarted.EAGERLY, otherwise 4.
        if (StringUtils.areEqual(started, SharingStarted.EAGERLY)) {
            start = 1;
        } else {
            start = 4;
        }
        // launcher receives the start rule, upstream, target state flow and initial value, and is
        // the body that the coroutine below runs.
        SharingLauncher launcher = new SharingLauncher(started, upstream, stateFlow, documentState, null);
        CoroutineContext coroutineContext = ContextHelper.newCoroutineContext(scope, context);
        AbstractCoroutine coroutine;
        // Start mode 2 gets a lazy coroutine and every other mode a standalone one;
        // coroutine.start then runs launcher under the chosen mode.
        if (start == 2) {
            coroutine = new LazyStandaloneCoroutine(coroutineContext, launcher);
        } else {
            coroutine = new StandaloneCoroutine(coroutineContext, true);
        }
        coroutine.start(start, coroutine, launcher);

        // Only the read-only wrapper is exposed, so observers cannot set the value while the
        // launcher keeps writing through stateFlow.
        this.state = new ReadonlyStateFlow(stateFlow);
    }
}
