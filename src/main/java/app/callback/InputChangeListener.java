/*
 * Adapts the data binding text-change hook to InputChangeCallback.
 */
package app.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The text watcher half of a binding's {@code android:onTextChanged} expression: every change of
 * the input is handed to the binding that owns it.
 */
public final class InputChangeListener implements TextViewBindingAdapter.OnTextChanged {
    public final InputChangeCallback callback;

    public InputChangeListener(InputChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the new text is forwarded; the start, before and count of the edit are dropped.
        callback.onInputChanged(s);
    }
}
