/*
 * Turns a location-service response into a boolean task result: it reads the response's Status and
 * completes the shared TaskCompletionSource with true or with an exception.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaa;
import com.google.android.gms.internal.location.zzah;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.options.OptionsReader;

public final class BooleanStatusCallback extends zzah
{
    public final TaskCompletionSource completionSource;

    public BooleanStatusCallback(TaskCompletionSource completionSource) {
        super();

        this.completionSource = completionSource;
    }

    @Override
    public final void zzb(zzaa response)
    {
        Status status = response.getStatus();

        // A missing status fails the task instead of throwing, so anything waiting on the task
        // still finishes.
        if (status == null) {
            completionSource.trySetException(new ApiException(new Status(8, "Got null status from location service")));
            return;
        }

        // Only b equal to 0 resolves true. Unlike the trySet calls, setResult throws if the source
        // was already completed.
        if (status.b == 0) {
            completionSource.setResult(true);
            return;
        }

        completionSource.trySetException(OptionsReader.toApiException(status));
    }

    @Override
    public final void zzc() {}
}
