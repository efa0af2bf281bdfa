package app.callback;

/** The binding side of a generated long-click callback ({@code android:onLongClick}). */
public interface LongClickCallback {
    /** Runs the long-click expression; true when it consumed the long click. */
    boolean _internalCallbackOnLongClick();
}
