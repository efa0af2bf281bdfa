/*
 * Builds a mass download request from six boolean options and two DateTime filters and enqueues it
 * on the shared RemoteDownloadRepository for the context, without waiting for the download. The
 * request's string form is logged at INFO after enqueueing.
 */
package app.action;

import android.content.Context;

import app.download.remote.RemoteDownloadRepository;
import app.log.LogLevel;
import org.joda.time.DateTime;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class MassDownloadAction extends BaseNotifyCommand {
    /**
     * Neither filter is null-checked here; a null value is passed straight to the request factory.
     */
    public final DateTime filterA;
    public final DateTime filterB;
    public final boolean option1;
    public final boolean option2;
    public final boolean option3;
    public final boolean option4;
    public final boolean option5;
    public final boolean option6;

    public MassDownloadAction(String str, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, DateTime timestamp, DateTime timestamp2) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        this.option1 = z;
        this.option2 = z2;
        this.option3 = z3;
        this.option4 = z4;
        this.option5 = z5;
        this.option6 = z6;
        this.filterA = timestamp;
        this.filterB = timestamp2;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        RemoteDownloadRepository syncRepository = RemoteDownloadRepository.getInstance(context);
        // Arguments go in declaration order, option1 to option6 and then filterA and filterB;
        // because all six flags share one type, swapping two of them still compiles but changes
        // the request.
        RemoteDownloadRequest.Mass createMassRequest = RemoteDownloadRequest.Companion.createMassRequest(this.option1, this.option2, this.option3, this.option4, this.option5, this.option6, this.filterA, this.filterB);
        syncRepository.enqueueRequest(context, createMassRequest);
        log("enqueued remote download session " + createMassRequest, LogLevel.INFO);
        return Unit.INSTANCE;
    }
}
