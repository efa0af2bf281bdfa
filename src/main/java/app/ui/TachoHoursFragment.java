package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.s1_2;

import app.collections.ReflectionHelper;
import app.datastore.ActionLambda;
import app.databinding.AbstractTachoHoursBinding;
import app.databinding.CoordinatorLayoutBinding;
import app.databinding.TachoHoursBinding;
import app.databinding.TachoHoursBinding2;
import app.databinding.TachoHoursBinding3;
import app.databinding.TachoHoursSummaryBinding;
import app.trips.sync.BindingMapper;

import base.Lazy;

import camera.CameraLogger;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;

import format.DateFormats;
import format.DateFormatter;

import androidx.fragment.app.Fragment;
import fragment.OwnerLambda;

import helper.NotificationHelper;

import nl.filogic.drivers.R;

import runtime.StringUtils;

import view.ViewFinder;

import viewmodel.ViewModelOwnerLambda;

public final class TachoHoursFragment extends Fragment {
    public CoordinatorLayoutBinding binding;
    /**
     * dateFormat gives keys like 2024-03-05; dayFormat gives short labels like Tue 05-03, in the
     * default locale.
     */
    public final DateFormatter dateFormat = DateFormats.create("yyyy-MM-dd");
    public final DateFormatter dayFormat = DateFormats.create("EEE dd-MM");
    public final ViewModelLazy viewModel;

    public TachoHoursFragment() {
        Lazy lazy = CameraLogger.lazy(new ViewModelOwnerLambda(3, new OwnerLambda(7, this)));
        this.viewModel = NotificationHelper.createViewModelLazy(this, ReflectionHelper.getOrCreateKotlinClass(TachoHoursViewModel.class), new StoreOwnerFactory(lazy, 2), new DefaultFactoryProvider(lazy, 2), new DefaultFactoryProvider2(this, lazy, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StringUtils.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_tacho_hours, viewGroup, false);
        int i10 = R.id.hours_wrapper;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(inflate, R.id.hours_wrapper);
        if (linearLayout != null) {
            i10 = R.id.include_drivers_hours_continuous;
            View findChildView = ViewFinder.findChildView(inflate, R.id.include_drivers_hours_continuous);
            if (findChildView != null) {
                int i12 = TachoHoursBinding3.LOCAL_FIELD_ID;
                TachoHoursBinding3 dataBinder = (TachoHoursBinding3) BindingMapper.mapper.b(findChildView, R.layout.include_drivers_hours_continuous);
                i10 = R.id.include_drivers_hours_day;
                View findChildView2 = ViewFinder.findChildView(inflate, R.id.include_drivers_hours_day);
                if (findChildView2 != null) {
                    int i14 = TachoHoursBinding.INITIAL_VALUE;
                    TachoHoursBinding dataBinder2 = (TachoHoursBinding) BindingMapper.mapper.b(findChildView2, R.layout.include_drivers_hours_day);
                    View findChildView3 = ViewFinder.findChildView(inflate, R.id.include_drivers_hours_stats);
                    if (findChildView3 != null) {
                        int i16 = TachoHoursSummaryBinding.bindingVersion;
                        TachoHoursSummaryBinding dataBinder3 = (TachoHoursSummaryBinding) BindingMapper.mapper.b(findChildView3, R.layout.include_drivers_hours_stats);
                        View findChildView4 = ViewFinder.findChildView(inflate, R.id.include_drivers_hours_week);
                        if (findChildView4 != null) {
                            int i18 = AbstractTachoHoursBinding.sIncludes;
                            AbstractTachoHoursBinding dataBinder4 = (AbstractTachoHoursBinding) BindingMapper.mapper.b(findChildView4, R.layout.include_drivers_hours_week);
                            // The trailing 3 is passed to the wrapper constructor as given. In
                            // this wrapper, titleView, linearLayout, button and toolbar hold the
                            // day, continuous, week and stats bindings.
                            this.binding = new CoordinatorLayoutBinding((ScrollView) inflate, linearLayout, dataBinder, dataBinder2, dataBinder3, dataBinder4, 3);
                            TachoHoursViewModel value = (TachoHoursViewModel) this.viewModel.getValue();
                            TachoHoursBinding2 tachoHoursBinding2 = (TachoHoursBinding2) dataBinder2;
                            // The day include gets its view model through the field and dirty bit
                            // 0x10; the other includes use their setters.
                            tachoHoursBinding2.viewModel = value;
                            synchronized (tachoHoursBinding2) {
                                tachoHoursBinding2.dirtyFlags |= 0x10L;
                            }
                            tachoHoursBinding2.notifyPropertyChanged(16);
                            tachoHoursBinding2.requestRebind();
                            CoordinatorLayoutBinding coordinatorLayoutBinding = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding);
                            ((TachoHoursBinding) coordinatorLayoutBinding.titleView).setLifecycleOwner(getViewLifecycleOwner());
                            CoordinatorLayoutBinding coordinatorLayoutBinding2 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding2);
                            ((TachoHoursBinding3) coordinatorLayoutBinding2.linearLayout).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding3 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding3);
                            ((TachoHoursBinding3) coordinatorLayoutBinding3.linearLayout).setLifecycleOwner(getViewLifecycleOwner());
                            CoordinatorLayoutBinding coordinatorLayoutBinding4 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding4);
                            ((AbstractTachoHoursBinding) coordinatorLayoutBinding4.button).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding5 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding5);
                            ((AbstractTachoHoursBinding) coordinatorLayoutBinding5.button).setLifecycleOwner(getViewLifecycleOwner());
                            CoordinatorLayoutBinding coordinatorLayoutBinding6 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding6);
                            ((TachoHoursSummaryBinding) coordinatorLayoutBinding6.toolbar).setViewModel((TachoHoursViewModel) this.viewModel.getValue());
                            CoordinatorLayoutBinding coordinatorLayoutBinding7 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding7);
                            ((TachoHoursSummaryBinding) coordinatorLayoutBinding7.toolbar).setLifecycleOwner(getViewLifecycleOwner());
                            ((TachoHoursViewModel) this.viewModel.getValue()).getWeekStatistics().observe(getViewLifecycleOwner(), new s1_2(3, new ActionLambda(this, 15)));
                            CoordinatorLayoutBinding coordinatorLayoutBinding8 = this.binding;
                            StringUtils.checkNotNull(coordinatorLayoutBinding8);
                            ScrollView scrollView = (ScrollView) coordinatorLayoutBinding8.root;
                            StringUtils.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                            return scrollView;
                        }
                        i10 = R.id.include_drivers_hours_week;
                    } else {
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
        // Cleared so the observer callbacks and views are not kept once the view is gone.
        this.binding = null;
    }
}
