/*
 * Holds the monitor screen's views, found by id in an activity_agr_monitor tree that inflate
 * creates without a parent. The private constructor does all lookups once, so each public field
 * holds its view, or null if the layout has none with that id. getRoot returns the field for
 * agrMonitorRoot rather than the inflated top view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nl.filogic.drivers.R;

/** The views of layout activity_agr_monitor: the GPS status line, the current activity and the CAN status
 * over the monitored devices and their end-transport and weight buttons. */
public final class AgrMonitorBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView gpsIcon;
    public final TextView gpsWarning;
    public final TextView activityText;
    public final TextView canStatusText;
    public final ListView monitoredDevicesList;
    /** Per monitored device: end transport and enter weight. */
    public final LinearLayout deviceActions;

    /**
     * Every field is fixed here and never looked up again, so views must exist in the layout at
     * inflation time.
     */
    private AgrMonitorBinding(View view) {
        this.root = view.findViewById(R.id.agrMonitorRoot);
        this.gpsIcon = view.findViewById(R.id.gpsIcon);
        this.gpsWarning = view.findViewById(R.id.gpsWarning);
        this.activityText = view.findViewById(R.id.activityText);
        this.canStatusText = view.findViewById(R.id.canStatusText);
        this.monitoredDevicesList = view.findViewById(R.id.monitoredDevicesList);
        this.deviceActions = view.findViewById(R.id.deviceActions);
    }

    public static AgrMonitorBinding inflate(LayoutInflater inflater) {
        // The tree is inflated detached; attaching it to a window or parent is the caller's job.
        return new AgrMonitorBinding(inflater.inflate(R.layout.activity_agr_monitor, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
