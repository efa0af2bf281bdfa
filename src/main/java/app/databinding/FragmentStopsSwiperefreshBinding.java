/*
 * Creates the stop list's binding either by inflating fragment_stops_swiperefresh or by binding an
 * existing tree. Both inflate overloads end in bind, which finds the two required children and
 * throws if either is missing, so a returned binding always has non-null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.filogic.drivers.R;

/**
 * View binding of fragment_stops_swiperefresh, the stop list (StopListFragment): the list sits in
 * a pull-to-refresh layout, with a progress bar over it while the stops load.
 */
public final class FragmentStopsSwiperefreshBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ProgressBar progressBarStops;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentStopsSwiperefreshBinding(RelativeLayout rootView, ProgressBar progressBarStops, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.progressBarStops = progressBarStops;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentStopsSwiperefreshBinding inflate(LayoutInflater inflater) {
        // No parent: the tree is returned detached.
        return inflate(inflater, null, false);
    }

    public static FragmentStopsSwiperefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that bind receives the layout's own root,
        // since inflating with true would return the parent instead; attaching is then done by
        // hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_stops_swiperefresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStopsSwiperefreshBinding bind(View rootView) {
        // id tracks the lookup in progress, so the exception below names the view that failed: if
        // progressBarStops is found but swipeRefreshLayout is not, the message names
        // swipeRefreshLayout.
        int id = R.id.progressBarStops;
        ProgressBar progressBarStops = ViewBindings.findChildViewById(rootView, id);
        if (progressBarStops != null) {
            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout != null) {
                // rootView is cast to RelativeLayout, so binding a tree whose root is another type
                // throws a ClassCastException.
                return new FragmentStopsSwiperefreshBinding((RelativeLayout) rootView, progressBarStops, swipeRefreshLayout);
            }
        }
        // Reached when either lookup returns null; getResourceName turns the id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
