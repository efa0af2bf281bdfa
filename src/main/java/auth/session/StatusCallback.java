package auth.session;

import com.google.android.gms.common.api.Status;

/**
 * Callback interface for asynchronously generated statuses.
 *
 */
public interface StatusCallback {
    /**
     * Receives the final status of an asynchronous operation.
     */
    void onStatus(Status status);
}
