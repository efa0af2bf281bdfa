/*
 * Binds the loading dialog layout by finding its title, message and progress bar through their
 * view ids and handing them to the progress-dialog base. Nothing is data-bound, so the dirty flag
 * only tracks the initial bind.
 */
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
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot in the array that mapBindings fills; 4 slots cover these three views
    // plus the root LinearLayout at slot 0.
    sViewsWithIds.put(R.id.progress_dialog_loading_title, 1);
    sViewsWithIds.put(R.id.progress_dialog_loading_message, 2);
    sViewsWithIds.put(R.id.progress_dialog_progress_bar, 3);
  }

  public long dirtyFlags = -1L;

  public LoadingDialogBinding(View root) {
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }

  private LoadingDialogBinding(View root, Object[] bindings) {
    // Slots go in the base's parameter order (progress bar, message, title), so slot 3 comes
    // first, and null is passed as the binding component.
    super(root, (ProgressBar) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , null
    );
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
