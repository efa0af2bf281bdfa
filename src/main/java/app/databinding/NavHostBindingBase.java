package app.databinding;

import android.view.View;

public abstract class NavHostBindingBase extends x1.p_2 {
  public static final int DEFAULT_FLAG = 0;

  public NavHostBindingBase(int localFieldCount, View root, Object bindingComponent) {
    super(localFieldCount, root, bindingComponent)
    ;
  }
}
