/*
 * Failure listener on a token refresh task that reschedules the refresh after network errors. It
 * reads and updates retryDelaySeconds and refreshTime on the task's TokenRefresher, then reposts
 * that manager's refreshRunnable on its handler. Other exceptions are ignored, so no retry is
 * scheduled for them.
 */
package auth.session;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseNetworkException;

public final class RefreshFailureListener implements OnFailureListener {
    public final TokenRefreshTask task;

    public RefreshFailureListener(TokenRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof FirebaseNetworkException) {
            TokenRefresher.logger.debug("Failure to refresh token; scheduling refresh after failure");

            TokenRefresher manager = task.manager;
            // Doubles a delay of 30 to 480 seconds; 960 stays, any other value resets to 30.
            long nextRefreshTimeDelay =
                    (int) manager.retryDelaySeconds != 30
                            && (int) manager.retryDelaySeconds != 60
                            && (int) manager.retryDelaySeconds != 120
                            && (int) manager.retryDelaySeconds != 240
                            && (int) manager.retryDelaySeconds != 480
                            ? (int) manager.retryDelaySeconds != 960
                            ? 30
                            : 960
                            : manager.retryDelaySeconds * 2;

            // Caching next refresh time in wall-clock milliseconds.
            manager.refreshTime = System.currentTimeMillis() + nextRefreshTimeDelay * 1000;
            TokenRefresher.logger.debug(
                    "Scheduling refresh for " + manager.refreshTime);

            // The field is updated before posting, so the posted delay equals the new one and the
            // next failure doubles from it.
            manager.retryDelaySeconds = nextRefreshTimeDelay;
            manager.handler.postDelayed(manager.refreshRunnable, manager.retryDelaySeconds * 1000);
        }
    }
}
