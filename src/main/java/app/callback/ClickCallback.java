package app.callback;

/**
 * The binding side of a click callback, as the data binding compiler generates it for a layout's
 * {@code android:onClick} expression: the binding runs the expression of the view that fired.
 */
public interface ClickCallback {
    /** Runs the click expression of the view whose callback has this source id. */
    void onClick(int sourceId);
}
