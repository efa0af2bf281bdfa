/*
 * Holds the six text views of one GPS log row and its LinearLayout root, all supplied by the
 * caller; there is no inflate or bind method here, so whoever builds the row must find the views
 * first.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of list_item_gps, one received location of the GPS log (DriverListAdapter). */
public final class ListItemGpsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView accuracy;
    public final TextView dateTime;
    public final TextView difference;
    public final TextView latitude;
    public final TextView longitude;
    public final TextView speed;

    /**
     * Six TextViews in a row of parameters: callers must keep the order accuracy, dateTime,
     * difference, latitude, longitude, speed, since swapping two still compiles and shows a value
     * in the wrong field.
     */
    public ListItemGpsBinding(LinearLayout root, TextView accuracy, TextView dateTime, TextView difference,
            TextView latitude, TextView longitude, TextView speed) {
        this.root = root;
        this.accuracy = accuracy;
        this.dateTime = dateTime;
        this.difference = difference;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
