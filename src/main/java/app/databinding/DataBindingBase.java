package app.databinding;

import android.view.View;

/**
 * Passes the local field count, root and component straight to the base binding.
 */
public abstract class DataBindingBase extends x1.p_2 {
   public DataBindingBase(int localFieldCount, View root, Object bindingComponent) {
      super(localFieldCount, root, bindingComponent);
   }
}
