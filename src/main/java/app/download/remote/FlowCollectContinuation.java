/*
 * Saved state for RemoteDownloadRepository.hasSessions. Resuming stores the result, sets the sign
 * bit of label to mark the re-entry, and calls hasSessions again with a null argument and this
 * object.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

public final class FlowCollectContinuation extends ContinuationBase {

	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public FlowCollectContinuation(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return owner.hasSessions(null, this);
	}
}
