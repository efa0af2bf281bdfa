/*
 * Saved state for RemoteDownloadRepository.deleteSessionFile. Resuming stores the result in
 * result2, sets the sign bit of label and calls the method with a null argument, so message keeps
 * what it needs.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

public final class DorretroSendContinuation extends ContinuationBase {

	public Object result;
	public String message;
	public Object result2;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroSendContinuation(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result2) {
		this.result2 = result2;
		label |= Integer.MIN_VALUE;
		return this.owner.deleteSessionFile(null, (Continuation2) this);
	}
}
