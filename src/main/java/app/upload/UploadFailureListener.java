/*
 * Reports a failure in the log upload chain to the app log and as a command message. Kind 0 covers
 * the file upload itself. Any other kind covers creating the download link, and EventJsonBuilder
 * kind 1 attaches it as kind 1.
 */
package app.upload;

import android.content.Context;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLog;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class UploadFailureListener implements OnFailureListener {

    // 0: uploading the log file failed, otherwise creating its download link failed
    public final int kind;
    public final Context context;

    public UploadFailureListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(exc, "exception");
                AppLog.errorWithException("LOG", "failed uploading fms log file to Firebase Storage", exc, true);
                // Only the exception message goes into the command text, so the text reads null
                // when the exception has no message.
                ServerQueueService.sendCommandoMessage(context, "error uploading blob: " + exc.getMessage());
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(exc, "e");
                // The link failure is sent as a command before it is logged, and it uses the same
                // tag as the upload failure.
                ServerQueueService.sendCommandoMessage(context, "Failed creating download link, " + exc.getMessage());
                AppLog.errorWithException("LOG", "failed creating log download link", exc, true);
                return;
        }
    }
}
