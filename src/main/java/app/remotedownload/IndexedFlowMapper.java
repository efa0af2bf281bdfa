/*
 * Adds an integer tag to an upstream flow. Each collect wraps the downstream collector in a
 * SwitchingEmitter that carries the tag, and the upstream then collects into that emitter. Indexes
 * 0 to 10 are passed through unchanged, and every other value becomes 11, so the emitter only ever
 * sees a tag between 0 and 11. Nothing is cached between calls, and each collect builds its own
 * emitter.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.flow.FlowCollector;
import app.flow.FlowSource;
import app.lang.Unit;

public final class IndexedFlowMapper implements FlowSource {
    public final int index;
    public final FlowSource upstream;

    public IndexedFlowMapper(FlowSource upstream, int index) {
        this.index = index;
        this.upstream = upstream;
    }

    // wraps the collector in an emitter for this index; any index above 10 maps to 11
    @Override
    public final Object collect(FlowCollector collector, Continuation2 completion) {
        // This holds either the upstream's completion value or COROUTINE_SUSPENDED, and only those
        // two cases are told apart.
        Object result;
        Object unit = Unit.INSTANCE;
        // Example: an index of 4 reaches case 4 and builds SwitchingEmitter(collector, 4). An
        // index of 15 or of -1 matches no case, so it falls to default and gets tag 11.
        switch (this.index) {
            default: {
                // Negative indexes come here as well as indexes above 10, so 11 is the catch-all
                // tag.
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 11);
                result = this.upstream.collect(switchingEmitter, completion);
                // A completed collection is reported as Unit whatever the upstream returned. A
                // suspension marker is passed back unchanged so the caller suspends too.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            // Each numbered case repeats the same three steps: build an emitter tagged with the
            // case number, collect the upstream into it, and map any non-suspended result to Unit.
            case 0: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 0);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 1: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 1);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 2: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 2);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 3: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 3);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 4: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 4);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            // Case 5 is handled exactly like the others, with tag 5 passed to the emitter.
            case 5: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 5);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 6: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 6);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 7: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 7);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 8: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 8);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            case 9: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 9);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
            // The highest index kept as is is 10. Anything beyond it takes the default branch.
            case 10: {
                SwitchingEmitter switchingEmitter = new SwitchingEmitter(collector, 10);
                result = this.upstream.collect(switchingEmitter, completion);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return unit;
                }
                return result;
            }
        }
    }
}
