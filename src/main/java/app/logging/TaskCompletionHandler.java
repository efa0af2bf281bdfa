/*
 * Bridges a Play services Task completion to a suspended coroutine continuation, with mode
 * choosing how the outcome is passed on. The public listener callback forwards the stored
 * continuation and mode to a private dispatcher.
 */
package app.logging;

import com.renravik.drivers.util.AppLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.coroutines.Continuation;

public final class TaskCompletionHandler implements OnCompleteListener {
	public final int mode;
	
	public final Continuation continuation;
	
	public TaskCompletionHandler(final int mode, final Continuation continuation) {
		this.mode         = mode;
		this.continuation = continuation;
		
	}

	private void onComplete(final Continuation continuation, final int mode, final Task task) {
		switch (mode) {
			case 0: {
				// Mode 0 hands over the whole Task, leaving success checks to the resumed code.
				continuation.resumeWith(task);
				return;
			}

			case 1: {
				if (task.isSuccessful()) {
					continuation.resumeWith(task.getResult());
				} else {
					// On failure the error is logged and the continuation resumes with null, so
					// the waiting caller gets no value instead of an exception.
					Exception e = task.getException();
					if (e == null) {
						// A failed task may report no exception, so a placeholder gives the log
						// call one to record.
						e = new RuntimeException("unknown task exception");
					}

					AppLog.errorWithException("TalbeRiaUtils", "failed fetching cloud messaging token", e, true);
					continuation.resumeWith(null);
				}
				return;
			}

			default: {
				Exception e = task.getException();
				if (e == null) {
					boolean cancelled = task.isCanceled();
					// Other modes need a CancellableContinuationImpl, since cancelling uses cancel on that type.
					CancellableContinuationImpl cancellable = (CancellableContinuationImpl) continuation;
					if (cancelled) {
						cancellable.cancel(null);
					} else {
						cancellable.resumeWith(task.getResult());
					}
				} else {
					((CancellableContinuationImpl) continuation).resumeWith(kotlin.ResultKt.createFailure(e));
				}
				return;
			}
		}
	}
	
	
	@Override
	public final void onComplete(final Task task) {
		this.onComplete(this.continuation, this.mode, task);
	}
}
