/*
 * Closes the held resource once a task completes, whatever its outcome. Both kind values do the
 * same thing.
 */
package app.activation;

import a0.c1_2;

import com.renravik.drivers.activation.fragment.ActivationScanQrFragment;
import com.renravik.drivers.activity.ScanUsingCameraActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CloseOnCompleteListener implements OnCompleteListener {
    public final int kind;
    /**
     * Used through its AutoCloseable type. The constructor accepts a c1_2, so the stored object is
     * always one.
     */
    public final a0.r0_2 resource;

    public CloseOnCompleteListener(c1_2 resource, int kind) {
        this.kind = kind;
        this.resource = resource;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        try {
            int kind = this.kind;
            AutoCloseable autoCloseable = this.resource;
            switch (kind) {
                case 0:
                    int initialValue = ActivationScanQrFragment.INITIAL_VALUE;
                    // onComplete runs after success, failure or cancellation, so the resource is
                    // closed on every outcome.
                    autoCloseable.close();
                    return;
                default:
                    int defaultValue = ScanUsingCameraActivity.DEFAULT_VALUE;
                    autoCloseable.close();
                    return;
            }
        } catch (Throwable thrown) {
            // close() is declared to throw Exception, but onComplete declares nothing. sneakyThrow
            // lets a checked exception pass out unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows whatever close() throws without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type exists only so the caller can write throw
        // sneakyThrow(...); this method never returns normally.
        throw (T) thrown;
    }
}
