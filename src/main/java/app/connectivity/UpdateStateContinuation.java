/*
 * Continuation frame for NetworkStateCollector.updateNetworkState. On resume it stores the result
 * in result2 and sets the top bit of label2. It then calls updateNetworkState again with a null
 * value, passing itself. It also has a field for a collector.
 */
package app.connectivity;

import coroutines.ContinuationBase;

import app.context.Continuation2;

public final class UpdateStateContinuation extends ContinuationBase {

    public final NetworkStateCollector owner;

    public int label2;

    public NetworkStateCollector currentCollector;

    public Object result2;

    public UpdateStateContinuation(final NetworkStateCollector owner, final Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(final Object o) {
        result2 = o;
        label2 |= 0x80000000;

        return owner.updateNetworkState(null, this);
    }

}
