/*
 * Holds only a reference to the owning DefectsFragment.
 */
package app.ui;

public final class DefectListItemHolder {
	public final DefectsFragment owner;

	public DefectListItemHolder(DefectsFragment owner) {
		this.owner = owner;
	}
}
