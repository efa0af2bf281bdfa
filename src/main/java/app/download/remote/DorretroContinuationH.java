/*
 * Saved state for RemoteDownloadRepository.getAllSessions. Resuming records the result, sets the
 * sign bit of label to mark the re-entry, and calls getAllSessions again with this object.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

public final class DorretroContinuationH extends ContinuationBase {

	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroContinuationH(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		return owner.getAllSessions(this);
	}
}
