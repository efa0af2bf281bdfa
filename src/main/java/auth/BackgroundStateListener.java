/*
 * Pauses the connection task while the app is in the background and resumes it when the app
 * returns, using the same "app_in_background" reason for both calls so they pair up.
 */
package auth;

import fc.BackgroundListener;

import kd.ConnectionTask;
import kd.TaskBase;

public final class BackgroundStateListener implements BackgroundListener {

    public final TaskBase task;

    public BackgroundStateListener(ConnectionTask connectionTask) {
        this.task = connectionTask;
    }

    @Override
    public final void onBackgroundChanged(boolean z) {
        if(z) {
            ((ConnectionTask)this.task).pause("app_in_background");
            return;
        }
        ((ConnectionTask)this.task).resume("app_in_background");
    }
}
