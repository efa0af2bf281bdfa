package app.location;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzan;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.options.OptionsReader;

/**
 * Delivers a Status and a Location to a task, and the mode chosen at construction decides how the
 * outcome is reported.
 */
public final class LocationTaskCallback extends zzan
{
    public final int mode;
    public final TaskCompletionSource completionSource;

    public LocationTaskCallback(TaskCompletionSource completionSource, int i)
    {
        super();

        mode = i;
        this.completionSource = completionSource;
    }

    @Override
    public final void zzb(Status status, Location location)
    {
        // Mode 0 uses the trySet calls, so a task that is already completed is left unchanged.
        // Every other mode defers to OptionsReader.setResultOrException with the location as the
        // value.
        switch (mode)
        {
            case 0:
                // When o() is false, the status is turned into an ApiException and the location is
                // dropped.
                if (status.o())
                    completionSource.trySetResult(location);
                else
                    completionSource.trySetException(OptionsReader.toApiException(status));

                break;

            default:
                OptionsReader.setResultOrException(status, location, completionSource);
                break;
        }
    }
}
