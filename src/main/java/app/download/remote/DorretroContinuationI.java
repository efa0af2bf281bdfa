/*
 * Saved state for RemoteDownloadRepository.fetchAuthenticationServer. Resuming stores the result,
 * sets the sign bit of label and calls the method with a null argument, so key keeps the value it
 * needs.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

public final class DorretroContinuationI extends ContinuationBase {

	public String key;
	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroContinuationI(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return owner.fetchAuthenticationServer(null, this);
	}
}
