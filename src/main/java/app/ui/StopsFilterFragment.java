/*
 * Base for stop-list screens that have user-defined filters, where subclasses supply the stop list
 * through the abstract methods. onCreateOptionsMenu adds one checkable submenu item per filter,
 * using the filter id as the item id, and copies each state into preferences.
 * onOptionsItemSelected toggles the matching filter, saves it, rebuilds the menu and calls
 * reloadFilters, which restarts a trip load on the IO dispatcher.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ProgressBar;


import androidx.lifecycle.LifecycleOwnerKt;

import com.renravik.drivers.model.CustomStopsFilter;

import com.renravik.drivers.util.AppPreferences;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import nl.filogic.drivers.R;


public abstract class StopsFilterFragment extends BaseListFragment {
    /**
     * Starts empty, which keeps the filter menu hidden and skips toggling until a list is
     * assigned.
     */
    public List filters = Collections.emptyList();
    public boolean filtersEnabled = true;
    public ProgressBar progressBar;
    /**
     * The last launched reload, kept so the next reload can cancel it.
     */
    public Job reloadJob;

    public abstract void clearStops();

    public abstract List getStops();

    public abstract void showStops(List list);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        menuInflater.inflate(R.menu.fragment_stops, menu);
        if (!this.filters.isEmpty()) {
            // Item 0 is shown, and its submenu filled, only when filters exist; the checkNotNull
            // throws if that item has no submenu.
            menu.getItem(0).setVisible(true);
            Menu subMenu = menu.getItem(0).getSubMenu();
            for (CustomStopsFilter customStopsFilter : (List<CustomStopsFilter>) this.filters) {
                Intrinsics.checkNotNull(subMenu);
                MenuItem item = subMenu.add(R.id.custom_filter_list, customStopsFilter.getId(), 2, customStopsFilter.getTitle());
                item.setCheckable(true);
                item.setChecked(customStopsFilter.isActive());
                AppPreferences.setCustomFilter(requireContext(), customStopsFilter.getId(), customStopsFilter.isActive());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (!this.filters.isEmpty()) {
            for (CustomStopsFilter customStopsFilter : (List<CustomStopsFilter>) this.filters) {
                if (customStopsFilter.getId() == menuItem.getItemId()) {
                    customStopsFilter.setActive(!customStopsFilter.isActive());
                    menuItem.setChecked(customStopsFilter.isActive());
                    AppPreferences.setCustomFilter(requireContext(), customStopsFilter.getId(), customStopsFilter.isActive());
                    // Rebuilds the menu through onCreateOptionsMenu, which re-adds the items from
                    // filters with their new checked states.
                    requireActivity().invalidateOptionsMenu();
                }
            }
            // Runs whenever filters exist, even when no filter id matched the item; the method
            // returns false either way.
            reloadFilters();
        }
        return false;
    }

    public final void reloadFilters() {
        Job runningJob;
        if (this.filtersEnabled) {
            // cancel a reload that is still running before starting a new one
            Job previousJob = this.reloadJob;
            // Only an active job is cancelled. For example, two quick toggles cancel the first
            // load if it is still running, while a finished job is simply replaced.
            if ((previousJob != null && previousJob.isActive()) && (runningJob = this.reloadJob) != null) {
                runningJob.cancel(null);
            }
            this.reloadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> LoadTripsTaskKt.loadTrips(this, continuation));
        }
    }
}
