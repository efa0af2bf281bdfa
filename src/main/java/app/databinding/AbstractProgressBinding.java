package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import app.trips.sync.ViewDataBinding;

/**
 * Base binding with one progress bar. 1 is passed to the superclass as the number of observable
 * slots.
 */
public abstract class AbstractProgressBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public AbstractProgressBinding(Object obj, View view, ProgressBar progressBar2) {
        super(1, view, obj);
        this.progressBar = progressBar2;
    }
}
