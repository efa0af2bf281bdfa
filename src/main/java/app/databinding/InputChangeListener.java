package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The text-changed listener that data binding generates for the chat input's onTextChanged
 * expression: it hands each new text to its binding, which passes it on to the view model.
 */
public final class InputChangeListener implements TextViewBindingAdapter.OnTextChanged {

    /** The binding that receives the text. */
    public interface Callback {
        void onInputChanged(CharSequence text);
    }

    public final Callback callback;

    public InputChangeListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        callback.onInputChanged(s);
    }
}
