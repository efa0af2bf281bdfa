/*
 * Builds the driver hours screen from a ScrollView holding a wrapper layout and four required
 * included sections (continuous, day, stats, week). Each section is bound to its data binding and
 * given the shared view model and the view's lifecycle owner. It then observes the weekly
 * statistics and rebuilds the week section's rows on each change, one row per entry, showing the
 * day and its drive, rest and work values. Views are looked up in order, and the first missing one
 * stops inflation with a NullPointerException that names it. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelLazy;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import app.overlay.UiHelpers;
import app.databinding.AbstractTachoHoursBinding;
import app.databinding.CoordinatorLayoutBinding;
import app.databinding.TachoHoursBinding;
import app.databinding.TachoHoursBinding2;
import app.databinding.TachoHoursBinding3;
import app.databinding.TachoHoursSummaryBinding;
import com.renravik.drivers.net.model.TachoHoursStatistic;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import androidx.fragment.app.Fragment;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import nl.filogic.drivers.R;

public final class TachoHoursFragment extends Fragment {
    public CoordinatorLayoutBinding binding;
    /**
     * Parses the date strings of the statistics; each date must match yyyy-MM-dd, or parseDateTime
     * throws IllegalArgumentException.
     */
    public final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
    /**
     * Prints each row's day label as an abbreviated weekday followed by day and month, using the
     * default locale.
     */
    public final DateTimeFormatter dayFormat = DateTimeFormat.forPattern("EEE dd-MM");
    public final ViewModelLazy viewModel;

    public TachoHoursFragment() {
        this.viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(TachoHoursViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory, this::getDefaultViewModelCreationExtras);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_tacho_hours, viewGroup, false);
        // Holds the id of the view being looked up, so the exception at the end names the first
        // one that is missing.
        int i10 = R.id.hours_wrapper;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.hours_wrapper);
        if (linearLayout != null) {
            i10 = R.id.include_drivers_hours_continuous;
            View findChildView = ViewBindings.findChildViewById(inflate, R.id.include_drivers_hours_continuous);
            if (findChildView != null) {
                int i12 = TachoHoursBinding3.DEFAULT_VALUE;
                TachoHoursBinding3 dataBinder = (TachoHoursBinding3) DataBindingUtil.bind(findChildView);
                i10 = R.id.include_drivers_hours_day;
                View findChildView2 = ViewBindings.findChildViewById(inflate, R.id.include_drivers_hours_day);
                if (findChildView2 != null) {
                    int i14 = TachoHoursBinding.INITIAL_VALUE;
                    TachoHoursBinding dataBinder2 = (TachoHoursBinding) DataBindingUtil.bind(findChildView2);
                    View findChildView3 = ViewBindings.findChildViewById(inflate, R.id.include_drivers_hours_stats);
                    if (findChildView3 != null) {
                        int i16 = TachoHoursSummaryBinding.bindingVersion;
                        TachoHoursSummaryBinding dataBinder3 = (TachoHoursSummaryBinding) DataBindingUtil.bind(findChildView3);
                        View findChildView4 = ViewBindings.findChildViewById(inflate, R.id.include_drivers_hours_week);
                        if (findChildView4 != null) {
                            int i18 = AbstractTachoHoursBinding.sIncludes;
                            AbstractTachoHoursBinding dataBinder4 = (AbstractTachoHoursBinding) DataBindingUtil.bind(findChildView4);
                            // Only built when all five required views were found.
                            this.binding = new CoordinatorLayoutBinding((ScrollView) inflate, linearLayout, dataBinder, dataBinder2, dataBinder3, dataBinder4, 3);
                            TachoHoursViewModel value = (TachoHoursViewModel) this.viewModel.getValue();
                            // The day include is bound with its base binding type and then cast to
                            // the subtype whose setter sets the view model.
                            TachoHoursBinding2 tachoHoursBinding2 = (TachoHoursBinding2) dataBinder2;
                            // The day include's setter fills the field and dirty bit 0x10.
                            tachoHoursBinding2.setViewModel(value);
                            // The field cast to the day include's binding type receives the view
                            // lifecycle owner, so its LiveData bindings follow the view.
                            CoordinatorLayoutBinding coordinatorLayoutBinding = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding);
                            ((TachoHoursBinding) coordinatorLayoutBinding.titleView).setLifecycleOwner(getViewLifecycleOwner());
                            // The field cast to the continuous include's type gets the shared view
                            // model and the view lifecycle owner.
                            CoordinatorLayoutBinding coordinatorLayoutBinding2 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding2);
                            ((TachoHoursBinding3) coordinatorLayoutBinding2.linearLayout).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding3 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding3);
                            ((TachoHoursBinding3) coordinatorLayoutBinding3.linearLayout).setLifecycleOwner(getViewLifecycleOwner());
                            // The field cast to the week include's type gets the view model and
                            // the view lifecycle owner; the observer below also fills its
                            // weekLayout.
                            CoordinatorLayoutBinding coordinatorLayoutBinding4 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding4);
                            ((AbstractTachoHoursBinding) coordinatorLayoutBinding4.button).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding5 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding5);
                            ((AbstractTachoHoursBinding) coordinatorLayoutBinding5.button).setLifecycleOwner(getViewLifecycleOwner());
                            // The field cast to the stats include's type gets the view model and
                            // the view lifecycle owner.
                            CoordinatorLayoutBinding coordinatorLayoutBinding6 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding6);
                            ((TachoHoursSummaryBinding) coordinatorLayoutBinding6.toolbar).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding7 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding7);
                            ((TachoHoursSummaryBinding) coordinatorLayoutBinding7.toolbar).setLifecycleOwner(getViewLifecycleOwner());
                            ((TachoHoursViewModel) this.viewModel.getValue()).getWeekStatistics().observe(getViewLifecycleOwner(), list -> {
                                // This observer runs only while the view lifecycle is active and
                                // is removed when the view is destroyed, so binding is still set
                                // whenever this code runs.
                                AbstractTachoHoursBinding week = (AbstractTachoHoursBinding) this.binding.button;
                                // Old rows are cleared first, so each emission replaces the week
                                // list instead of appending to it.
                                week.weekLayout.removeAllViews();
                                for (TachoHoursStatistic statistic : list) {
                                    // Each row is inflated against weekLayout with attachToRoot
                                    // false and is added only after its texts are filled.
                                    View view = getLayoutInflater().inflate(R.layout.list_item_driving_hours_week, week.weekLayout, false);
                                    ((TextView) view.findViewById(R.id.txt_dh_day)).setText(this.dayFormat.print(this.dateFormat.parseDateTime(statistic.getDate())));
                                    UiHelpers.setFormattedValue((TextView) view.findViewById(R.id.txt_dh_drive), statistic.getDrive());
                                    UiHelpers.setFormattedValue((TextView) view.findViewById(R.id.txt_dh_rest), statistic.getRest());
                                    UiHelpers.setFormattedValue((TextView) view.findViewById(R.id.txt_dh_work), statistic.getWork());
                                    week.weekLayout.addView(view);
                                }
                                // An empty list hides the section; any entry shows it, with one
                                // row per statistic.
                                ViewKt.setVisible(week.weekLayout, !list.isEmpty());
                            });
                            CoordinatorLayoutBinding coordinatorLayoutBinding8 = this.binding;
                            Intrinsics.checkNotNull(coordinatorLayoutBinding8);
                            // The root of the layout is the inflated ScrollView, which becomes the
                            // fragment's view.
                            ScrollView scrollView = (ScrollView) coordinatorLayoutBinding8.root;
                            Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                            return scrollView;
                        }
                        // The stats include was found but the week include is missing.
                        i10 = R.id.include_drivers_hours_week;
                    } else {
                        // The day include was found but the stats include is missing.
                        i10 = R.id.include_drivers_hours_stats;
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i10);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding frees the old views; the view model stays in the fragment's store
        // for the next onCreateView.
        this.binding = null;
    }
}
