package auth.session;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import account.CurrentUser;
import core.AppInstance;
import util.CameraLogger;

/**
 * Forces a token refresh for the current user of the named app, and attaches a listener that
 * reschedules on network failure.
 */
public final class TokenRefreshTask implements Runnable {
  /**
   * Source of refresh.
   */
  public final TokenRefresher manager;
  /**
   * Name of the application associated with the connected instance of {@link FirebaseAuth}.
   */
  public final String appName;

  /**
   * @param manager     {@link TokenRefresher} instance that schedules the token refresh
   * @param appName     Name of the application associated with the connected instance of {@link
   *                    FirebaseAuth}
   */
  public TokenRefreshTask(TokenRefresher manager, String appName) {
    this.manager = manager;
    CameraLogger.checkNotNull(appName);
    this.appName = appName;
  }

  @Override
  public void run() {
    // The instance is looked up by name on every run.
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(AppInstance.getByName(this.appName));

    CurrentUser firebaseUser = firebaseAuth.f;
    // When no user is signed in, nothing is refreshed or rescheduled.
    if (firebaseUser != null) {
        Task result = firebaseAuth.e(firebaseUser , /* forceRefresh= */ true);
        TokenRefresher.logger.debug("Token refreshing started");

	result.addOnFailureListener(new RefreshFailureListener(this));
    }
  }
}
