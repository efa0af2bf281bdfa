/*
 * Polls until the fragment's view model reports a connected device. The constructor hands a c0_2
 * receiver and four device-notification actions to r2.b_2. Each step then either finishes, passing
 * the same receiver to d, or starts another search when w_2.k over the last attempt stamp exceeds
 * 5. A search goes through the fragment's scanSession and shows the Wi-Fi connecting state. The
 * fragment is held weakly and dereferenced on every call.
 */
package belrerio;

import android.content.IntentFilter;

import com.renravik.drivers.questions.BelreRioQuestionFragment;
import com.renravik.drivers.questions.BelreRioState;
import com.renravik.drivers.util.AppLog;

import app.receivers.c0_2;

import java.lang.ref.WeakReference;

import threads.ConnectionThread;

import zk.w_2;

public final class BelreRioDeviceConnectThread extends ConnectionThread {

    public zk.b_2 lastAttempt;

    public int attemptCount = 0;

    public final WeakReference<BelreRioQuestionFragment> activityRef;

    /**
     * The one receiver given to b in the constructor and to d in step; both calls must get this
     * same instance.
     */
    public final c0_2 receiver = new c0_2(this, 25);

    public BelreRioDeviceConnectThread(BelreRioQuestionFragment activity) {
        super("ConnectToBelreRioDeviceThread");
        this.activityRef = new WeakReference<>(activity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.PfuListOfDeviceDidChange.msg");
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.PfuDeviceDidConnect.msg");
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.PfuDeviceDidDisconnect.msg");
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.PfuDeviceFailToConnect.msg");
        r2.b_2.a(activityRef.get().q()).b(receiver, filter);
    }

    @Override
    public String getThreadName() {
        return "ConnectToBelreRioDeviceThread";
    }

    @Override
    public boolean step() {
        if (activityRef.get().viewModel.state().d() == BelreRioState.CONNECTED_TO_SCAN_SNAP_DEVICE) {
            AppLog.info("ConnectToBelreRioDeviceThread", "Connection to BelreRio device is successful, stopping thread...");
            r2.b_2.a(activityRef.get().q()).d(this.receiver);
            return false;
        }
        //else search
        if (lastAttempt == null || w_2.k(lastAttempt, new zk.b_2()).a > 5) {
            attemptCount++;
            lastAttempt = new zk.b_2();
            AppLog.logRecord("ConnectToBelreRioDeviceThread", "Search for devices, attempt: " + attemptCount);
            if (activityRef.get().scanSession != null) {
                activityRef.get().scanSession.t();
            }
            //setting ui state
            activityRef.get().viewModel.setState(BelreRioState.CONNECTING_TO_SCAN_SNAP_DEVICE_ON_WIFI);
        }

        return true;
    }
}
