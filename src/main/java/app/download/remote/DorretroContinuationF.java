/*
 * Saved state for RemoteDownloadRepository.reportUnsupportedFailure. Resuming stores the result,
 * sets the sign bit of label to mark the re-entry, and calls the method with null context and key,
 * so the fields here carry its state.
 */
package app.download.remote;

import android.content.Context;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

public final class DorretroContinuationF extends ContinuationBase {

	public Context context;
	public String key;
	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroContinuationF(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		return owner.reportUnsupportedFailure(null, null, this);
	}
}
