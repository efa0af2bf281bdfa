/*
 * Builds a card download request for the stored slot through RemoteDownloadRequest's companion
 * factory and hands it to the shared RemoteDownloadRepository for the given context. The request's
 * string form is logged at INFO under this action's id once it has been enqueued.
 */
package app.action;

import android.content.Context;

import app.download.remote.RemoteDownloadRepository;
import app.log.LogLevel;
import com.renravik.drivers.dorretro.download.model.CardSlot;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Queues a remote valrotix card download for one slot; it does not wait for the download.
 */
public final class CardDownloadAction extends BaseNotifyCommand {
    public final CardSlot slot;

    public CardDownloadAction(String str, CardSlot cardSlot) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        Intrinsics.checkNotNullParameter(cardSlot, "slot");
        this.slot = cardSlot;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        RemoteDownloadRepository syncRepository = RemoteDownloadRepository.getInstance(context);
        RemoteDownloadRequest.Card createCardRequest = RemoteDownloadRequest.Companion.createCardRequest(this.slot);
        syncRepository.enqueueRequest(context, createCardRequest);
        // Logging comes after enqueueRequest, so an exception thrown while enqueueing leaves no
        // log line.
        log("enqueued remote download session " + createCardRequest, LogLevel.INFO);
        return Unit.INSTANCE;
    }
}
