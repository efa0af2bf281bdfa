package app.remotedownload;

import app.collections.ResultHolder;
import app.context.Continuation2;
import app.coroutines.ContinuationBase;

/**
 * Carries the offset, limit, retry and page counters that uploadFile keeps across its suspensions.
 */
public final class PageLoadContinuation extends ContinuationBase {
    public ResultHolder scope;
    public int offset;
    public int limit;
    public int retries;
    public int pageCount;
    public Object cache;
    public long timestamp;
    public Object result;
    public int label;
    public Object result2;
    public int pageIndex;
    public final DorretroServiceBase owner;

    public PageLoadContinuation(DorretroServiceBase owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value goes into result2, not result. uploadFile is re-entered with null and
        // 0, and its real state comes from this object.
        this.result2 = result;
        this.label |= 0x80000000;
        return DorretroServiceBase.uploadFile(this.owner, null, 0, this);
    }
}
