/*
 * Dialog click handler that puts a defect back into the owning DefectsFragment's list at a stored
 * index. It then hands the updated list to the fragment's defect adapter.
 */
package app.ui;

import android.content.DialogInterface;

import com.renravik.drivers.model.Defect;

import java.util.ArrayList;

import sa.i6_2;

public final class DefectInsertListener implements DialogInterface.OnClickListener {
	public final DefectsFragment owner;
	public final int index;
	public final Defect defect;

	public DefectInsertListener(DefectsFragment owner, int index, Defect defect) {
		this.owner = owner;
		this.index = index;
		this.defect = defect;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DefectsFragment owner = this.owner;
		i6_2.i(owner, "this$0");
		ArrayList defects = owner.defects;
		Defect defect = this.defect;
		i6_2.f(defect);
		int index = this.index;
		// ArrayList.add shifts later items up and throws IndexOutOfBoundsException when index
		// exceeds the size. The list is changed before the adapter null check runs.
		defects.add(index, defect);
		e3.r0_2 adapter = owner.defectAdapter;
		if (adapter == null) {
			i6_2.P("defectAdapter");
			throw null;
		} else {
			adapter.q(defects);
			adapter = owner.defectAdapter;
			if (adapter == null) {
				i6_2.P("defectAdapter");
				throw null;
			} else {
				adapter.a.e(index, 1);
			}
		}
	}
}
