/*
 * Applies filter text to a SearchableSpinner: an adapter that is a FilterResultCallback is told
 * the text, and a null or blank filter puts the spinner's selection back.
 */
package app.overlay;

import android.widget.Adapter;

import com.renravik.drivers.ui.SearchableSpinner;

import kotlin.text.StringsKt;

public final class SpinnerController {
    public final SearchableSpinner spinner;
    
    public SpinnerController(SearchableSpinner spinner) {
            this.spinner = spinner;
    }
    
    public final void applyFilter(String filterText) {
        SearchableSpinner spinner = this.spinner;
        // With no adapter there is no callback and no selection change.
        Adapter listAdapter = spinner.getAdapter();
        if (listAdapter != null) {
            if (listAdapter instanceof FilterResultCallback) {
                ((FilterResultCallback) listAdapter).onFilterApplied(filterText);
            }
            // Blank means empty or whitespace only; non-blank text leaves the selection alone.
            if (filterText == null || StringsKt.isBlank(filterText)) {
                int lastSelectedPosition = spinner.lastSelectedPosition;
                int count = listAdapter.getCount();
                // Example with 5 items: lastSelectedPosition 7 changes nothing, 2 selects item 2,
                // and -1 re-applies the current selection.
                if (lastSelectedPosition >= count) {
                    return;
                }
                int lastSelectedPosition2 = spinner.lastSelectedPosition;
                if (lastSelectedPosition2 < 0) {
                    spinner.setSelection(spinner.getSelectedItemPosition());
                } else {
                    spinner.setSelection(lastSelectedPosition2);
                }
            }
        }
    }
}
