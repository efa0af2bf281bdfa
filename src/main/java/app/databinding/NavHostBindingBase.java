/*
 * Reorders its arguments into ViewDataBinding's constructor, taking the local field count first
 * and the binding component last.
 */
package app.databinding;

import android.view.View;

public abstract class NavHostBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public NavHostBindingBase(int localFieldCount, View root, Object bindingComponent) {
    super(bindingComponent, root, localFieldCount)
    ;
  }
}
