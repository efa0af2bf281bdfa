/*
 * Registry mapping a ClientCallback key, built from three classes, to the CoroutineScopeHolder for
 * that combination. Registering null stores DEFAULT_ADAPTER instead: a holder for Object in all
 * three slots with a single IdentityTranscoder decode step.
 */
package app.registry;

import androidx.collection.ArrayMap;

import app.cache.ClientCallback;
import app.loading.CoroutineScopeHolder;
import app.loading.DecodeStep;
import app.transcode.IdentityTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class AdapterRegistry {
    public static final CoroutineScopeHolder DEFAULT_ADAPTER;

    public final ArrayMap adapters = new ArrayMap();
    public final AtomicReference pending = new AtomicReference();

    static {
        Class cls = Object.class;
        DEFAULT_ADAPTER = new CoroutineScopeHolder(cls, cls, cls, Collections.singletonList(new DecodeStep(cls, cls, cls, Collections.emptyList(), new IdentityTranscoder(), null)), null);
    }

    public final void register(Class cls, Class cls2, Class cls3, CoroutineScopeHolder coroutineScopeHolder) {
        // Holding the map's lock serializes concurrent register calls, since ArrayMap does no
        // locking of its own; readers of adapters need the same lock.
        synchronized (this.adapters) {
            ArrayMap arrayMap = this.adapters;
            ClientCallback clientCallback = new ClientCallback(cls, cls2, cls3);
            if (coroutineScopeHolder == null) {
                coroutineScopeHolder = DEFAULT_ADAPTER;
            }
            arrayMap.put(clientCallback, coroutineScopeHolder);
        }
    }
}
