/*
 * Filter listener that, after a filter pass, forwards the stored string as filter text to the
 * dialog's SpinnerController, if the dialog has one.
 */
package app.overlay;

import android.widget.Filter;

import kotlin.jvm.internal.Intrinsics;

public final class TextFilterListener implements Filter.FilterListener {
	public final SearchableSpinnerDialog owner;
	public final String tag;

	public TextFilterListener(SearchableSpinnerDialog owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void onFilterComplete(int i) {
		int defaultPosition = SearchableSpinnerDialog.NO_POSITION;
		SearchableSpinnerDialog ownerToUse = this.owner;
		Intrinsics.checkNotNullParameter(ownerToUse, "this$0");
		SpinnerController controller = ownerToUse.callback;
		if (controller != null) {
			// Runs after the list is filtered, so the spinner side follows the same text; null or
			// blank text also restores the spinner selection.
			controller.applyFilter(this.tag);
		}
	}
}
