/*
 * Holds the state of a suspended ResendPendingDownloads.execute: the context, iterator, repository
 * and request in use, with label as the point to resume from.
 */
package app.action;

import android.content.Context;

import app.download.remote.RemoteDownloadRepository;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class DownloadContinuation extends ContinuationImpl {
    public Context context;
    public int label;
    public Iterator iterator;
    public Object result;
    public RemoteDownloadRepository repository;
    public RemoteDownloadRequest request;
    public final ResendPendingDownloads action;

    public DownloadContinuation(ResendPendingDownloads resendPendingDownloads, Continuation continuation) {
        super(continuation);
        this.action = resendPendingDownloads;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before execute runs again with this object; the context
        // passed is null, so state needed on resume comes from the fields kept here.
        this.label |= Integer.MIN_VALUE;
        return this.action.execute((Context) null, this);
    }
}
