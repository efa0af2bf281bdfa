/*
 * Saved state for a suspended TransformingCollector.emit. Resuming records the result, sets the
 * sign bit of label and calls emit with a null value, so the collector continues from the state
 * kept here.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

import app.datastore.TransformingCollector;

public final class FlowEmitContinuation extends ContinuationBase {

	public Object result;
	public int label;
	public final TransformingCollector collector;

	public FlowEmitContinuation(TransformingCollector collector, Continuation2 completion) {
		super(completion);
		this.collector = collector;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.collector.emit((Object) null, (Continuation2) this);
	}
}
