package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.filogic.drivers.R;

/** View binding of layout fragment_stops_swiperefresh (the TalbeRia trips list). */
public final class FragmentStopsSwiperefreshBinding implements ViewBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ProgressBar progressBarStops;

    private FragmentStopsSwiperefreshBinding(SwipeRefreshLayout swipeRefreshLayout, ProgressBar progressBarStops) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressBarStops = progressBarStops;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }

    public static FragmentStopsSwiperefreshBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_stops_swiperefresh, null, false));
    }

    public static FragmentStopsSwiperefreshBinding bind(View root) {
        return new FragmentStopsSwiperefreshBinding((SwipeRefreshLayout) root, root.findViewById(R.id.progress_bar_stops));
    }
}
