/*
 * Binds the activation layout, whose root LinearLayout holds a fragment container for navigation,
 * and binds no data. It only locates the views, tags the root with itself and keeps a dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import nl.filogic.drivers.R;

public final class ActivationBinding extends DataBindingBase {

  /**
   * Maps the container's view id to binding slot 1; slot 0 is the root, so mapBindings is asked
   * for 2 slots.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.activationNavHostFragment, 1);
  }

  /**
   * Starts at -1 so every bit reads as pending until the constructor's invalidateAll leaves just
   * 0x1.
   */
  public long dirtyFlags = -1L;

  public ActivationBinding(View root) {
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }

  private ActivationBinding(View root, Object[] bindings) {
    super(0, root, null);
    FragmentContainerView activationNavHostFragment = (FragmentContainerView) bindings[1];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
