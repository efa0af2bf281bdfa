/*
 * Holds the suspended state of UploadLogWorker.doWork: invokeSuspend stores the incoming result,
 * sets the sign bit of resultFlags, and calls doWork again with this same object.
 */
package app.logging;

import com.renravik.drivers.logging.UploadLogWorker;

import app.context.e_2;

import zk.b_2;

public final class UploadLogContinuation extends aj.c_2 {
	public String l$3;
	public String l$2;
	public b_2 l$1;
	public b_2 l$0;
	public Object result;
	public int resultFlags;
	public int I$0;
	
	public UploadLogWorker currentWorker;
	public final UploadLogWorker uploadWorker;
	
	public UploadLogContinuation(UploadLogWorker worker, e_2 completion) {
		super(completion);
		uploadWorker = worker;
	}
	
	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		this.resultFlags |= Integer.MIN_VALUE;
		return this.uploadWorker.doWork(this);
	}
}
