/*
 * An AsyncTask whose public fields are set before execute. The activity reference supplies the
 * application context for the queue count on the background thread. The fragment reference is
 * checked on the main thread before the count reaches its view model. Both references are weak, so
 * a screen that closes during the load is not kept alive by this task.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.dao.QueueDao;

import java.lang.ref.WeakReference;

/**
 * Loads the dashboard's data off the main thread: the number of messages still waiting in the
 * server queue, which the status view model shows.
 */
public final class FlowEmitter extends AsyncTask<Void, Void, Integer> {
    public WeakReference<DashboardFragment> fragment;
    public WeakReference<DashboardHost> host;

    @Override
    protected Integer doInBackground(Void... voids) {
        DashboardHost activity = host != null ? host.get() : null;
        if (activity == null) {
            return null;
        }
        Context context = activity.getApplicationContext();
        return QueueDao.getInstance(context).getMessageCount();
    }

    @Override
    protected void onPostExecute(Integer count) {
        DashboardFragment dashboard = fragment != null ? fragment.get() : null;
        // Nothing is shown when the fragment went away while the count was loading.
        if (count == null || dashboard == null || dashboard.viewModel == null) {
            return;
        }
        dashboard.viewModel.setServerQueueCount(count);
    }
}
