/*
 * Wraps an already inflated ConstraintLayout as a view binding; getRoot hands back that same
 * instance so callers can attach it to a parent or window.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRootBinding implements androidx.viewbinding.ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  // the int argument is not used
  public ConstraintRootBinding(@NonNull ConstraintLayout rootView, int i) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
