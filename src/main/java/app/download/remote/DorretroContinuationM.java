/*
 * Saved state for RemoteDownloadRepository.getNecessaryRequests. Resuming records the result, sets
 * the sign bit of label and re-enters the method with a null argument, so the list built so far is
 * kept here.
 */
package app.download.remote;

import coroutineimpl.ContinuationBase;

import app.context.Continuation2;

import java.util.ArrayList;

public final class DorretroContinuationM extends ContinuationBase {

	public ArrayList list;
	public Object result;
	public int label;
	public final RemoteDownloadRepository owner;

	public DorretroContinuationM(RemoteDownloadRepository owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		return owner.getNecessaryRequests(null, this);
	}
}
