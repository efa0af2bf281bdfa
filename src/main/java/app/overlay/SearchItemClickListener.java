/*
 * Click handler for the searchable spinner dialog's list. A click hides the keyboard, reads the
 * clicked item from the list adapter, clears the list's filter and dismisses the dialog. Selecting
 * the item on the spinner is left to a SelectItemListener, which runs once the filter pass ends.
 */
package app.overlay;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.databinding.DebugFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	public final InputMethodManager inputMethodManager;
	public final SearchableSpinnerDialog owner;
	public final ListView listView;

	public SearchItemClickListener(InputMethodManager inputMethodManager, SearchableSpinnerDialog owner, ListView listView) {
		this.inputMethodManager = inputMethodManager;
		this.owner = owner;
		this.listView = listView;
	}

	public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
		int position = SearchableSpinnerDialog.NO_POSITION;
		InputMethodManager inputMethodManagerToUse = this.inputMethodManager;
		Intrinsics.checkNotNullParameter(inputMethodManagerToUse, "$inputMethodManager");
		SearchableSpinnerDialog ownerToUse = this.owner;
		Intrinsics.checkNotNullParameter(ownerToUse, "this$0");
		ListView listViewToUse = this.listView;
		Intrinsics.checkNotNullParameter(listViewToUse, "$this_with");
		DebugFragmentBinding binding = ownerToUse.binding;
		if (binding != null) {
			// The window token comes from the binding's recyclerView view, used here as the
			// SearchView.
			inputMethodManagerToUse.hideSoftInputFromWindow(((SearchView) binding.recyclerView).getWindowToken(), 0);
			Adapter adapter = listViewToUse.getAdapter();
			Intrinsics.checkNotNull(adapter);
			// Read before the filter is cleared, because position i refers to the filtered list;
			// after the reset the same position can hold another item.
			Object itemAtPosition = adapter.getItem(i);
			ListAdapter adapters = listViewToUse.getAdapter();
			if (adapters instanceof Filterable) {
				Filterable filterListToUse = (Filterable) adapters;
				// Filtering with null restores all items; the selection is applied in the listener
				// once that pass completes.
				filterListToUse.getFilter().filter(null, new SelectItemListener(ownerToUse, itemAtPosition, i));
			}
			// Dismissed at once, without waiting for the filter callback; with a non-Filterable
			// adapter the dialog just closes and no selection is made.
			Dialog dialogToUse = ownerToUse.getDialog();
			if (dialogToUse != null) {
				dialogToUse.dismiss();
				return;
			}
			return;
		}
		// Reached only when the binding is unset, and throws.
		Intrinsics.throwUninitializedPropertyAccessException("binding");
		throw null;
	}
}
