package app.ui;

/**
 * Holder for the defects list, with preset fields -1, 12 and 0.
 */
public final class DefectHolder extends e3.i0_2 {
	public final DefectsFragment owner;

	public DefectHolder(DefectsFragment owner) {
		this.owner = owner;
		a = -1;
		b = 12;
		c = 0;
	}
}
