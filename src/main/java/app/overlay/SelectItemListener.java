/*
 * Filter listener that, after the dialog list's filter is cleared, selects the chosen item on the
 * spinner by value. It finds the item's position in the spinner's adapter, stores it as the
 * spinner's last selected position, selects it, and tells a FilterResultCallback adapter that the
 * filter is now null.
 */
package app.overlay;

import android.widget.Filter;
import android.widget.SpinnerAdapter;

import com.renravik.drivers.ui.SearchableSpinner;

import kotlin.jvm.internal.Intrinsics;

public final class SelectItemListener implements Filter.FilterListener {
	public final SearchableSpinnerDialog owner;
	public final Object selectedItem;

	/**
	 * The position argument is not stored; the item is found again by value.
	 */
	public SelectItemListener(SearchableSpinnerDialog owner, Object itemAtPosition, int i) {
		this.owner = owner;
		this.selectedItem = itemAtPosition;
	}

	@Override
	public final void onFilterComplete(int i) {
		int position = SearchableSpinnerDialog.NO_POSITION;
		SearchableSpinnerDialog ownerToUse = this.owner;
		Intrinsics.checkNotNullParameter(ownerToUse, "this$0");
		SpinnerHolder spinnerHolderToUse = ownerToUse.clickListener;
		// With no spinner holder on the dialog, nothing is selected.
		if (spinnerHolderToUse == null) {
			return;
		}
		Object objectToUse = this.selectedItem;
		Intrinsics.checkNotNull(objectToUse);
		SearchableSpinner spinner = spinnerHolderToUse.spinner;
		int defaultPosition = SearchableSpinner.INITIAL_VALUE;
		int count = spinner.getAdapter().getCount();
		int position2 = 0;
		int j = 0;
		// Linear scan for the first adapter item equal to the chosen one: with items [a, b, c] and
		// b chosen, position2 is 1; if nothing matches it stays 0, so the first item is selected.
		while (true) {
			if (j >= count) {
				break;
			}
			if (Intrinsics.areEqual(spinner.getAdapter().getItem(j), objectToUse)) {
				position2 = j;
				break;
			}
			j++;
		}
		SearchableSpinner searchableSpinnerToUse = spinnerHolderToUse.spinner;
		// Stored so SpinnerController can restore this position when a later filter is cleared.
		searchableSpinnerToUse.lastSelectedPosition = position2;
		searchableSpinnerToUse.setSelection(position2);
		SpinnerAdapter adapter1 = searchableSpinnerToUse.getAdapter();
		if (adapter1 != null) {
			if (adapter1 instanceof FilterResultCallback) {
				((FilterResultCallback) adapter1).onFilterApplied(null);
				return;
			}
			return;
		}
	}
}
