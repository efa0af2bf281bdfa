/*
 * Called with the input's whole current text on every change.
 */
package app.callback;

/**
 * The binding side of a text-change expression: the binding forwards each change of the bound
 * input to its view model.
 */
public interface InputChangeCallback {
    void onInputChanged(CharSequence text);
}
