/*
 * Filter listener that, once a filter pass finishes, clears the spinner filter through the
 * dialog's SpinnerController and moves the dialog list back to the dialog's selected position.
 */
package app.overlay;

import android.widget.Filter;
import android.widget.ListView;

import app.databinding.DebugFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ResetSelectionListener implements Filter.FilterListener {
	public final SearchableSpinnerDialog owner;

	public ResetSelectionListener(SearchableSpinnerDialog owner) {
		this.owner = owner;
	}

	public final void onFilterComplete(int i) {
		int position = SearchableSpinnerDialog.NO_POSITION;
		SearchableSpinnerDialog ownerToUse = this.owner;
		Intrinsics.checkNotNullParameter(ownerToUse, "this$0");
		SpinnerController controller = ownerToUse.callback;
		if (controller != null) {
			// Null text makes the controller restore the spinner's last valid selection.
			controller.applyFilter(null);
		}
		DebugFragmentBinding binding = ownerToUse.binding;
		// The binding's progressBar view is used as the dialog's ListView; an unset binding throws
		// instead.
		if (binding != null) {
			((ListView) binding.progressBar).setSelection(ownerToUse.selectedPosition);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
	}
}
