/*
 * Holds a source id and its callback; every click calls the callback with that id, so one class
 * serves many views.
 */
package app.callback;

import android.view.View;

/**
 * The click listener that data binding generates for each {@code android:onClick} expression of a
 * layout. It hands the click to its binding with the source id of its view. The bindings name it
 * for the first layout that used it (the remove button of a scanned barcode); every binding with a
 * click expression shares it.
 */
public final class BarcodeRemoveClickListener implements View.OnClickListener {
    public final int sourceId;
    public final ClickCallback listener;

    /** kind: 0 is the only kind the layouts use, a plain click. */
    public BarcodeRemoveClickListener(int sourceId, int kind, ClickCallback listener) {
        this.sourceId = sourceId;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The clicked View is not passed on; only sourceId tells the binding which expression to
        // run.
        listener.onClick(sourceId);
    }
}
