/*
 * Wraps a SearchableSpinner in a Serializable object; SelectItemListener reads the spinner from it
 * to apply a selection.
 */
package app.overlay;

import com.renravik.drivers.ui.SearchableSpinner;

import java.io.Serializable;

public final class SpinnerHolder implements Serializable {
    public final SearchableSpinner spinner;
    
    public SpinnerHolder(SearchableSpinner spinner) {
            this.spinner = spinner;
    }
}
