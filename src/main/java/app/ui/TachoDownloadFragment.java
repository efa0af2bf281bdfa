/*
 * Builds the tacho download screen: it inflates a ScrollView layout, binds its two required
 * included sections, wraps them with the optional wrapper layout, and gives both sections the
 * shared view model and the view's lifecycle owner. The view model is created lazily in the
 * fragment's own ViewModelStore, so it outlives view recreation, while the binding is cleared in
 * onDestroyView. If a required include is missing, inflation stops with a NullPointerException
 * that names its id.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelLazy;

import app.databinding.AbstractTachoDownloadBinding;
import app.databinding.TachoDownloadBinding;
import app.databinding.TachoDownloadBinding2;
import app.databinding.ViewBindingWrapper;



import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;

import androidx.fragment.app.Fragment;


import nl.filogic.drivers.R;

import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;



public final class TachoDownloadFragment extends Fragment {
    public ViewBindingWrapper binding;
    public final ViewModelLazy viewModel;

    public TachoDownloadFragment() {
        // The lazy holder creates the view model on first getValue and then reuses it from the
        // fragment's store.
        this.viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(TachoDownloadViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory, this::getDefaultViewModelCreationExtras);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.fragment_tacho_download, viewGroup, false);
        // Tracks which id is being looked up, so the error at the end names the first missing
        // include: the card include if it is absent, otherwise the mass include.
        int i10 = R.id.include_valrotix_card;
        View findChildView = ViewBindings.findChildViewById(inflate, R.id.include_valrotix_card);
        if (findChildView != null) {
            AbstractTachoDownloadBinding dataBinder = (AbstractTachoDownloadBinding) DataBindingUtil.bind(findChildView);
            View findChildView2 = ViewBindings.findChildViewById(inflate, R.id.include_valrotix_mass);
            if (findChildView2 != null) {
                TachoDownloadBinding2 dataBinder2 = (TachoDownloadBinding2) DataBindingUtil.bind(findChildView2);
                // the wrapper view is optional in this layout
                LinearLayout findChildView3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.wrapper);
                this.binding = new ViewBindingWrapper((ScrollView) inflate, dataBinder, dataBinder2, findChildView3);
                TachoDownloadViewModel value = (TachoDownloadViewModel) this.viewModel.getValue();
                TachoDownloadBinding tachoDownloadBinding = (TachoDownloadBinding) dataBinder;
                // The view model is written straight into the binding field, then the field is
                // marked dirty and invalidateAll schedules a rebind that reads it.
                tachoDownloadBinding.viewModel = value;
                synchronized (tachoDownloadBinding) {
                    tachoDownloadBinding.mDirtyFlags |= 0x10L;
                }
                tachoDownloadBinding.notifyPropertyChanged(16);
                tachoDownloadBinding.invalidateAll();
                // The view lifecycle owner is used rather than the fragment, so LiveData in the
                // layouts stops updating once the view is destroyed, even though the fragment
                // lives on.
                ViewBindingWrapper viewBindingWrapper = this.binding;
                Intrinsics.checkNotNull(viewBindingWrapper);
                ((AbstractTachoDownloadBinding) viewBindingWrapper.thirdView).setLifecycleOwner(getViewLifecycleOwner());
                // The second include gets the same view model instance through its setter, so both
                // sections show the same state.
                ViewBindingWrapper viewBindingWrapper2 = this.binding;
                Intrinsics.checkNotNull(viewBindingWrapper2);
                ((TachoDownloadBinding2) viewBindingWrapper2.fourthView).setViewModel((TachoDownloadViewModel) this.viewModel.getValue());
                ViewBindingWrapper viewBindingWrapper3 = this.binding;
                Intrinsics.checkNotNull(viewBindingWrapper3);
                ((TachoDownloadBinding2) viewBindingWrapper3.fourthView).setLifecycleOwner(getViewLifecycleOwner());
                ViewBindingWrapper viewBindingWrapper4 = this.binding;
                Intrinsics.checkNotNull(viewBindingWrapper4);
                ScrollView scrollView = viewBindingWrapper4.getScrollView();
                Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                return scrollView;
            }
            i10 = R.id.include_valrotix_mass;
        }
        // getResourceName gives the full resource name of the missing id for the exception
        // message.
        String resourceName = inflate.getResources().getResourceName(i10);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the destroyed views can be freed; after this, the checkNotNull calls on
        // binding throw until onCreateView runs again.
        this.binding = null;
    }
}
