package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import nl.filogic.drivers.R;

public final class ActivationBinding extends DataBindingBase {

  /**
   * Maps the nav host view id to its slot 1 in the bindings array.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ViewIds.activationNavHostFragment, 1);
  }

  /**
   * All bits set until the first bind clears them.
   */
  public long dirtyFlags = -1L;

  public ActivationBinding(View root) {
    // Two slots: the root at 0 and the nav host at 1.
    this(root, x1.p_2.n(root, 2, null, sViewsWithIds));
  }

  private ActivationBinding(View root, Object[] bindings) {
    super(0, root, null);
    FragmentContainerView activationNavHostFragment = (FragmentContainerView) bindings[1];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.ViewIds.dataBinding, this);
    l();
  }

  @Override
  public final void l() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    q();
  }

  @Override
  public final boolean j() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean o(int localFieldId, int fieldId, Object object) {
    // Nothing is observed, so no change ever marks this binding dirty.
    return false;
  }

  @Override
  public final void e() {
    synchronized(this) {
      // No expressions are bound; a rebind only clears the pending flags.
      this.dirtyFlags = 0;
    }
  }
}
