/*
 * Reorders the ViewDataBinding constructor arguments so the local field count comes first,
 * followed by the root view and the binding component.
 */
package app.databinding;

import android.view.View;

public abstract class DataBindingBase extends androidx.databinding.ViewDataBinding {
   public DataBindingBase(int localFieldCount, View root, Object bindingComponent) {
      super(bindingComponent, root, localFieldCount);
   }
}
