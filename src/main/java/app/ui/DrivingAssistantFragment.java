/*
 * Inflates the analysis layout and builds bindings for its two included sub-layouts. It attaches
 * the lazily created DrivingAssistantViewModel to both bindings and obtains a
 * LocalBroadcastManager. It then starts a coroutine in the view lifecycle scope and returns the
 * root view. The static isResumed flag follows onResume and onPause.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;

import app.databinding.AnalyseStatusBinding;
import app.databinding.DebugFragmentBinding;
import app.databinding.DrivingAssistantBindingBase;
import app.databinding.DrivingAssistantBinding;
import app.databinding.DrivingAssistantBindingImpl;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import nl.filogic.drivers.R;

public final class DrivingAssistantFragment extends Fragment {
    /**
     * The flag is static, so every instance shares it. It is true between onResume and the next
     * onPause.
     */
    public static boolean isResumed;
    public DebugFragmentBinding binding;
    public LocalBroadcastManager localBroadcastManager;
    public final ViewModelLazy viewModel;

    public DrivingAssistantFragment() {
        // The view model is not created until first getValue.
        viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(DrivingAssistantViewModel.class),
                this::getViewModelStore,
                this::getDefaultViewModelProviderFactory,
                this::getDefaultViewModelCreationExtras);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_analyse, container, false);
        int dapId = R.id.include_analyse_dap;
        View dapView = ViewBindings.findChildViewById(view, dapId);
        // Both included views must exist. If either is missing, control falls through to the
        // NullPointerException below, which names the missing id.
        if (dapView != null) {
            DrivingAssistantBindingBase dapBinding = new DrivingAssistantBindingImpl(dapView);
            int statusId = R.id.include_analyse_status;
            View statusView = ViewBindings.findChildViewById(view, statusId);
            if (statusView != null) {
                AnalyseStatusBinding statusBinding = new DrivingAssistantBinding(statusView);
                binding = new DebugFragmentBinding(view, dapBinding, statusBinding, 5);
                dapBinding.setLifecycleOwner(getViewLifecycleOwner());
                // The cast, and the DrivingAssistantBindingImpl cast below, throw
                // ClassCastException if progressBar holds a different binding type.
                DrivingAssistantBindingBase dapViewBinding = (DrivingAssistantBindingBase) binding.progressBar;
                // Store the view model, mark it dirty and request a rebind
                DrivingAssistantViewModel value = (DrivingAssistantViewModel) viewModel.getValue();
                DrivingAssistantBindingImpl dapBindingImpl = (DrivingAssistantBindingImpl) dapViewBinding;
                dapBindingImpl.assistantViewModel = value;
                // The lock is the binding instance, so this flag update does not interleave with
                // other code that synchronizes on the same binding.
                synchronized (dapBindingImpl) {
                    dapBindingImpl.dirtyFlags |= 2L;
                }
                dapBindingImpl.notifyPropertyChanged(16);
                dapBindingImpl.invalidateAll();
                ((AnalyseStatusBinding) binding.recyclerView).setLifecycleOwner(getViewLifecycleOwner());
                ((AnalyseStatusBinding) binding.recyclerView).setViewModel((DrivingAssistantViewModel) viewModel.getValue());
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
                Intrinsics.checkNotNullExpressionValue(manager, "getInstance(...)");
                localBroadcastManager = manager;
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed, not when the fragment is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LifecycleStateCollector2(this).invoke(continuation));
                DebugFragmentBinding bindingRef = binding;
                // binding was assigned a few lines above, so this branch is the normal path.
                if (bindingRef != null) {
                    View root = bindingRef.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    return root;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                // Never reached, because the call above always throws; the statement only ends
                // this path for the compiler.
                throw null;
            }
            // This records which lookup failed: if the status view is missing, the error names
            // include_analyse_status instead of include_analyse_dap.
            dapId = statusId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(dapId)));
    }

    @Override
    public final void onPause() {
        // super is called first, so the lifecycle change is done before the flag changes.
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }
}
