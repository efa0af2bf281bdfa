package app.overlay;

import recycler.ViewHolderBase;

import viewbinding.ViewBinding;

/**
 * Keeps the binding next to the holder so bind code can reach its views without looking them up
 * again.
 */
public final class BindingHolder extends ViewHolderBase {
    
    public final ViewBinding binding;
    
    public BindingHolder(ViewBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
    }
}
