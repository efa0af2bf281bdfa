package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Holds only a linear layout root.
 */
public final class LinearRootBinding implements androidx.viewbinding.ViewBinding {
  @NonNull public final LinearLayout rootView;

  public LinearRootBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // The same layout passed in is the one returned.
    return rootView;
  }
}
