package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelLazy;

import app.collections.ReflectionHelper;
import app.databinding.AbstractTachoDownloadBinding;
import app.databinding.TachoDownloadBinding;
import app.databinding.TachoDownloadBinding2;
import app.databinding.ViewBindingWrapper;
import app.trips.sync.BindingMapper;

import base.Lazy;

import camera.CameraLogger;

import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;

import androidx.fragment.app.Fragment;
import fragment.OwnerLambda;

import helper.NotificationHelper;

import nl.filogic.drivers.R;

import runtime.StringUtils;

import view.ViewFinder;

import viewmodel.ViewModelOwnerLambda;

public final class TachoDownloadFragment extends Fragment {
    public ViewBindingWrapper binding;
    public final ViewModelLazy viewModel;

    public TachoDownloadFragment() {
        // The view model is created lazily and scoped through the owner lambda, so it is first
        // built when getValue is called in onCreateView.
        Lazy lazy = CameraLogger.lazy(new ViewModelOwnerLambda(2, new OwnerLambda(6, this)));
        this.viewModel = NotificationHelper.createViewModelLazy(this, ReflectionHelper.getOrCreateKotlinClass(TachoDownloadViewModel.class), new StoreOwnerFactory(lazy, 1), new DefaultFactoryProvider(lazy, 1), new DefaultFactoryProvider2(this, lazy, 1));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StringUtils.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.fragment_tacho_download, viewGroup, false);
        // i10 holds the ID reported if lookup fails; it is changed to the mass include only when
        // the card include is found.
        int i10 = R.id.include_valrotix_card;
        View findChildView = ViewFinder.findChildView(inflate, R.id.include_valrotix_card);
        if (findChildView != null) {
            int i11 = AbstractTachoDownloadBinding.sIncludes;
            AbstractTachoDownloadBinding dataBinder = (AbstractTachoDownloadBinding) BindingMapper.mapper.b(findChildView, R.layout.include_valrotix_card);
            View findChildView2 = ViewFinder.findChildView(inflate, R.id.include_valrotix_mass);
            if (findChildView2 != null) {
                int i13 = TachoDownloadBinding2.CONSTANT_ZERO;
                TachoDownloadBinding2 dataBinder2 = (TachoDownloadBinding2) BindingMapper.mapper.b(findChildView2, R.layout.include_valrotix_mass);
                // the wrapper view is optional in this layout
                LinearLayout findChildView3 = (LinearLayout) ViewFinder.findChildView(inflate, R.id.wrapper);
                this.binding = new ViewBindingWrapper((ScrollView) inflate, dataBinder, dataBinder2, findChildView3);
                TachoDownloadViewModel value = (TachoDownloadViewModel) this.viewModel.getValue();
                TachoDownloadBinding tachoDownloadBinding = (TachoDownloadBinding) dataBinder;
                // Sets the field and dirty bit 0x10 directly, then rebinds, so the card include
                // sees the view model.
                tachoDownloadBinding.viewModel = value;
                synchronized (tachoDownloadBinding) {
                    tachoDownloadBinding.dirtyFlags |= 0x10L;
                }
                tachoDownloadBinding.notifyPropertyChanged(16);
                tachoDownloadBinding.requestRebind();
                ViewBindingWrapper viewBindingWrapper = this.binding;
                StringUtils.checkNotNull(viewBindingWrapper);
                ((AbstractTachoDownloadBinding) viewBindingWrapper.thirdView).setLifecycleOwner(getViewLifecycleOwner());
                ViewBindingWrapper viewBindingWrapper2 = this.binding;
                StringUtils.checkNotNull(viewBindingWrapper2);
                ((TachoDownloadBinding2) viewBindingWrapper2.fourthView).setViewModel((TachoDownloadViewModel) this.viewModel.getValue());
                ViewBindingWrapper viewBindingWrapper3 = this.binding;
                StringUtils.checkNotNull(viewBindingWrapper3);
                ((TachoDownloadBinding2) viewBindingWrapper3.fourthView).setLifecycleOwner(getViewLifecycleOwner());
                ViewBindingWrapper viewBindingWrapper4 = this.binding;
                StringUtils.checkNotNull(viewBindingWrapper4);
                ScrollView scrollView = viewBindingWrapper4.getScrollView();
                StringUtils.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                return scrollView;
            }
            i10 = R.id.include_valrotix_mass;
        }
        String resourceName = inflate.getResources().getResourceName(i10);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not held between onDestroyView and the next
        // onCreateView.
        this.binding = null;
    }
}
