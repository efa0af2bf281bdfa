/*
 * RecyclerView row holder that keeps a view binding and uses the binding's root as the item view,
 * so binds reach views through the binding.
 */
package app.overlay;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class BindingHolder extends RecyclerView.ViewHolder {
    
    public final ViewBinding binding;
    
    public BindingHolder(ViewBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
    }
}
