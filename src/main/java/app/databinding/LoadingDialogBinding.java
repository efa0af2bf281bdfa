package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.filogic.drivers.R;

/**
 * Binding class for the loading progress dialog
 */
public final class LoadingDialogBinding extends ProgressDialogBinding {
  /**
   * Maps the title, message and progress bar ids to slots 1 to 3; slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ViewIds.progress_dialog_loading_title, 1);
    sViewsWithIds.put(R.ViewIds.progress_dialog_loading_message, 2);
    sViewsWithIds.put(R.ViewIds.progress_dialog_progress_bar, 3);
  }

  /**
   * All bits set until the first bind clears them.
   */
  public long dirtyFlags = -1L;

  public LoadingDialogBinding(View root) {
    // Four slots: the root plus the three views mapped above.
    this(root, x1.p_2.n(root, 4, null, sViewsWithIds));
  }

  private LoadingDialogBinding(View root, Object[] bindings) {
    // The argument order differs from the array order: progress bar is slot 3, message 2, title 1.
    super(root, (ProgressBar) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , null
    );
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
    // No expressions are bound; a rebind only clears the pending flags.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
