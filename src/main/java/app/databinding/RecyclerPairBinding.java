/*
 * Pairs two RecyclerViews in a plain view binding, with no data binding or dirty tracking. The
 * first recycler serves as the root, and the third constructor argument is not stored.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPairBinding implements androidx.viewbinding.ViewBinding {
  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  public RecyclerPairBinding(RecyclerView firstRecyclerView, RecyclerView secondRecyclerView, int ignored) {
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
  }

  @Override
  public final View getRoot() {
    return firstRecyclerView;
  }
}
