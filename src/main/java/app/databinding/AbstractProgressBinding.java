/*
 * Base binding that exposes one progress bar and reserves one observable slot for the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractProgressBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public AbstractProgressBinding(Object obj, View view, ProgressBar progressBar2) {
        super(obj, view, 1);
        this.progressBar = progressBar2;
    }
}
