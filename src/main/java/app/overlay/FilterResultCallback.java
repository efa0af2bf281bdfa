/*
 * Callback an adapter implements to hear the filter text applied to it; callers pass null when the
 * filter is cleared.
 */
package app.overlay;

public interface FilterResultCallback {
	void onFilterApplied(String str);
}
