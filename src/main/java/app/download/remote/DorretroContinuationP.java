/*
 * Saved state for RemoteDownloadRepository.saveSession. Resuming keeps the result, sets the sign
 * bit of label and calls saveSession with ten null arguments, so the entity being saved is kept in
 * request.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

import app.storage.RemoteDownloadSessionEntity;

public final class DorretroContinuationP extends ContinuationBase {

	public RemoteDownloadSessionEntity request;
	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroContinuationP(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.saveSession(null, null, null, null, null, null, null, null, null, null, this);
	}
}
