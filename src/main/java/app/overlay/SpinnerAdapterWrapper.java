/*
 * Adapter that lets an ArrayAdapter serve both a Spinner and a ListView while staying filterable.
 * Nearly every call is passed to the wrapped adapter, and a null adapter gives empty or default
 * answers, such as count 0 and item id -1. Rows, closed or dropped down, are built with the
 * wrapped adapter's drop-down view, and one view type is reported. The constructor can also set
 * the drop-down theme.
 */
package app.overlay;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.ThemedSpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter, Filterable {
	public final ArrayAdapter baseAdapter;
	/**
	 * Set only if the argument is a ListAdapter, which every ArrayAdapter is, so it is null only
	 * when the adapter passed in is null.
	 */
	public ArrayAdapter listAdapter;

	public SpinnerAdapterWrapper(ArrayAdapter spinnerArrayAdapter, Resources.Theme theme) {
		baseAdapter = spinnerArrayAdapter;
		if (spinnerArrayAdapter instanceof ListAdapter) {
			listAdapter = spinnerArrayAdapter;
		}
		// The theme is applied only when one is given, on API 23 or later, and when it differs
		// from the current drop-down theme.
		if (theme != null && Build.VERSION.SDK_INT >= 23 && spinnerArrayAdapter instanceof ThemedSpinnerAdapter && spinnerArrayAdapter.getDropDownViewTheme() != theme) {
			spinnerArrayAdapter.setDropDownViewTheme(theme);
		}
	}

	public boolean areAllItemsEnabled() {
		ListAdapter listAdapterToUse = this.listAdapter;
		// With no adapter, every item counts as enabled.
		return listAdapterToUse != null ? listAdapterToUse.areAllItemsEnabled() : true;
	}

	public int getCount() {
		ArrayAdapter baseAdapterToUse = this.baseAdapter;
		return baseAdapterToUse != null ? baseAdapterToUse.getCount() : 0;
	}

	public View getDropDownView(int i, View view, ViewGroup viewGroup) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		ArrayAdapter baseAdapterToUse = this.baseAdapter;
		return baseAdapterToUse != null ? baseAdapterToUse.getDropDownView(i, view, viewGroup) : null;
	}

	public Filter getFilter() {
		ArrayAdapter baseAdapterToUse = this.baseAdapter;
		if (baseAdapterToUse != null) {
			return baseAdapterToUse.getFilter();
		}
		return null;
	}

	public Object getItem(int i) {
		ArrayAdapter baseAdapterToUse = this.baseAdapter;
		// checkNotNull throws when there is no adapter or the item at i is null, so this never
		// returns null.
		Object obj = baseAdapterToUse != null ? baseAdapterToUse.getItem(i) : null;
		Intrinsics.checkNotNull(obj);
		return obj;
	}

	public long getItemId(int i) {
		ArrayAdapter spinnerArrayAdapterToUse = this.baseAdapter;
		return spinnerArrayAdapterToUse != null ? spinnerArrayAdapterToUse.getItemId(i) : -1;
	}

	public int getItemViewType(int i) {
		return 0;
	}

	/**
	 * Reuses getDropDownView, so rows are built from the adapter's drop-down layout.
	 */
	public View getView(int i, View view, ViewGroup viewGroup) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		return getDropDownView(i, view, viewGroup);
	}

	/**
	 * One type, matching getItemViewType's 0 for every position; changing one needs the other.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		BaseAdapter baseAdaptersToUse = this.baseAdapter;
		return baseAdaptersToUse != null && baseAdaptersToUse.hasStableIds();
	}

	/**
	 * True with no adapter, since getCount then returns 0.
	 */
	public boolean isEmpty() {
		return getCount() == 0;
	}

	public boolean isEnabled(int i) {
		ListAdapter listAdapterToUse = this.listAdapter;
		return listAdapterToUse != null ? listAdapterToUse.isEnabled(i) : true;
	}

	/**
	 * Observers are registered on the wrapped adapter, so its data-change notices reach whoever
	 * observes this wrapper; with no adapter the observer is dropped.
	 */
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		Intrinsics.checkNotNullParameter(dataSetObserver, "observer");
		BaseAdapter baseAdapterToUse = this.baseAdapter;
		if (baseAdapterToUse != null) {
			baseAdapterToUse.registerDataSetObserver(dataSetObserver);
		}
	}

	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		Intrinsics.checkNotNullParameter(dataSetObserver, "observer");
		BaseAdapter baseAdaptersToUse = this.baseAdapter;
		if (baseAdaptersToUse != null) {
			baseAdaptersToUse.unregisterDataSetObserver(dataSetObserver);
		}
	}
}
