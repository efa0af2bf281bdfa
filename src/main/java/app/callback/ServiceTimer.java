/*
 * CountDownTimer shared by two kinds of owner. Kind 0 is the LocationService's hide-notification
 * timer, and any other kind drives the periodic Centric check of a CentricCheckService. The owner
 * is stored as a BaseService and cast to the concrete type when the timer finishes, so the kind
 * must match the owner that is passed in.
 */
package app.callback;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import app.centric.RaldaToHolder;
import app.receivers2.CheckScheduler;

import com.renravik.drivers.service.BaseService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.tms.centric.CentricCallback;
import com.renravik.drivers.tms.centric.CentricCheckService;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;

/**
 * Utility class to handle a service timer
 */
public final class ServiceTimer extends CountDownTimer {
    /**
     * 0 selects the location behaviour and any other value the Centric check behaviour, in both
     * onTick and onFinish.
     */
    public final int kind;
    /**
     * Cast in onFinish to LocationService for kind 0, and to CheckScheduler and
     * CentricCheckService otherwise.
     */
    public final BaseService value;

    public ServiceTimer(BaseService owner, long time, long interval, int kind) {
        super(time, interval);

        this.kind = kind;
        this.value = owner;

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        int timerKind = kind;

        // Kind 0 ticks silently; other kinds log the remaining time, for example "29000 ms".
        switch (timerKind) {
            case 0:
                break;
            default:
                AppLog.info(
                        "TmsPeriodicCheckService",
                        (millisUntilFinished + " ms"));
        }
    }

    @Override
    public final void onFinish() {
        int timerKind = kind;
        BaseService owner = this.value;
        switch (timerKind) {
            case 0:
                AppLog.debug("LOCATIONSERVICE", "hide notification timer finished running");
                LocationService service = (LocationService) owner;

                // Removes the notification with id 10001 once the countdown runs out.
                NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(service.NOTIFICATION_SERVICE);
                notificationManager.cancel(10001);

                boolean locationLogging = LocationService.locationLogging;

                // Cancels and clears the service's reference to its timer so that the service no
                // longer holds this finished timer.
                if (service.hideNotificationTimer != null) {
                    service.hideNotificationTimer.cancel();
                    service.hideNotificationTimer = null;
                }

                break;
            default:
                // When Centric is disabled, the check is skipped and nothing is rescheduled, so
                // the periodic cycle ends with this timer.
                if (!AppSettings.centricDisabled) {

                CheckScheduler scheduler = (CheckScheduler) owner;
                CentricCheckService service1 = (CentricCheckService) scheduler;
                    RaldaToHolder apiHolder = RaldaToHolder.provider.getInstance(service1);
                    CentricCallback callback = new CentricCallback(service1);
                    // The check request is sent asynchronously, and CentricCallback handles the
                    // response.
                    apiHolder.client.getCheckCall().enqueue(callback);
                    // The next check is scheduled right after the request is queued, without
                    // waiting for the response.
                    scheduler.scheduleNext();
            }

        }

    }

}
