package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelLazy;

import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;

import app.databinding.AnalyseStatusBinding;
import app.databinding.DebugFragmentBinding;
import app.databinding.DrivingAssistantBindingBase;
import app.databinding.DrivingAssistantBindingImpl;
import app.collections.Reflection;
import l2.Fragment;
import nl.filogic.drivers.R;
import r2.LocalBroadcastManager;
import sa.Intrinsics;
import vi.Lazy;

/**
 * Shows the driving assistant and analysis status panels and records in a static flag whether the
 * fragment is currently resumed.
 */
public final class DrivingAssistantFragment extends Fragment {
    /**
     * Set true in V and false in T; shared by all instances, so the last fragment to change state
     * wins.
     */
    public static boolean isResumed;
    public DebugFragmentBinding binding;
    public LocalBroadcastManager localBroadcastManager;
    public final ViewModelLazy viewModel;

    public DrivingAssistantFragment() {
        l2.j1_2 factoryLambda = new l2.j1_2(1, this);
        // The view model owner is resolved lazily, so the view model is not created until first
        // getValue.
        Lazy lazyOwner = a0.d_2.D(new d2.e_2(1, factoryLambda));
        viewModel = h4.f_2.e(this, Reflection.a(DrivingAssistantViewModel.class),
                new StoreOwnerFactory(lazyOwner, 0),
                new DefaultFactoryProvider(lazyOwner, 0),
                new DefaultFactoryProvider2(this, lazyOwner, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.i(inflater, "inflater");
        // Inflated without attaching; the fragment machinery attaches the returned root.
        View view = inflater.inflate(R.layout.fragment_analyse, container, false);
        int dapId = R.id.include_analyse_dap;
        View dapView = d0.g_2.g(view, dapId);
        if (dapView != null) {
            // Both included layouts must exist; if either is missing the method falls through to
            // the exception naming that id.
            DrivingAssistantBindingBase dapBinding = (DrivingAssistantBindingBase) x1.e_2.a.b(dapView, R.layout.include_analyse_dap);
            int statusId = R.id.include_analyse_status;
            View statusView = d0.g_2.g(view, statusId);
            if (statusView != null) {
                AnalyseStatusBinding statusBinding = (AnalyseStatusBinding) x1.e_2.a.b(statusView, R.layout.include_analyse_status);
                binding = new DebugFragmentBinding(view, dapBinding, statusBinding, 5);
                dapBinding.t(A());
                DrivingAssistantBindingBase dapViewBinding = (DrivingAssistantBindingBase) binding.progressBar;
                // Store the view model, mark it dirty and request a rebind
                DrivingAssistantViewModel value = (DrivingAssistantViewModel) viewModel.getValue();
                DrivingAssistantBindingImpl dapBindingImpl = (DrivingAssistantBindingImpl) dapViewBinding;
                dapBindingImpl.viewModel = value;
                synchronized (dapBindingImpl) {
                    // Bit 2 marks the view model binding as changed; the flag is set under the
                    // binding's lock because rebinds read it from the binding's own thread.
                    dapBindingImpl.dirtyFlags |= 2L;
                }
                // Notifies listeners of property 16 before forcing the pending bindings to run.
                dapBindingImpl.d(16);
                dapBindingImpl.q();
                ((AnalyseStatusBinding) binding.statusBinding).t(A());
                ((AnalyseStatusBinding) binding.statusBinding).setViewModel((DrivingAssistantViewModel) viewModel.getValue());
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(f0());
                Intrinsics.h(manager, "getInstance(...)");
                localBroadcastManager = manager;
                // Starts collection tied to the view lifecycle owner rather than the fragment, so
                // it stops when the view is destroyed.
                fb.a_2.o(j9.a_2.o(A()), null, 0, new LifecycleStateCollector2(this, null), 3);
                DebugFragmentBinding bindingRef = binding;
                if (bindingRef != null) {
                    View root = bindingRef.getRoot();
                    Intrinsics.h(root, "getRoot(...)");
                    return root;
                }
                Intrinsics.P("binding");
                throw null;
            }
            // Reached only when the status view is missing, so the error reports the status id
            // instead of the driving assistant id.
            dapId = statusId;
        }
        // Mirrors view binding behaviour: a missing included view is a layout error, not a
        // recoverable state.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(dapId)));
    }

    @Override
    public final void T() {
        H0 = true;
        isResumed = false;
    }

    @Override
    public final void V() {
        H0 = true;
        isResumed = true;
    }
}
