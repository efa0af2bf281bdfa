/*
 * Hands every long click to its callback.
 */
package app.callback;

import android.view.View;

/** The long-click listener that data binding generates for an {@code android:onLongClick} expression. */
public final class LongClickHandler implements View.OnLongClickListener {
    public final LongClickCallback listener;

    public LongClickHandler(LongClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View view) {
        // The callback's answer goes back to Android: true consumes the long click, false leaves
        // it unhandled.
        return listener._internalCallbackOnLongClick();
    }
}
