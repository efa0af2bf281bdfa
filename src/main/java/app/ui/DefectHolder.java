package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Defect;

/**
 * Holder for the defects list: swipes left or right (no drags) ask to delete the swiped defect.
 */
public final class DefectHolder extends ItemTouchHelper.SimpleCallback {
	public final DefectsFragment owner;

	public DefectHolder(DefectsFragment owner) {
		super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.owner = owner;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	/** Yes removes the defect's row; No (or the list refresh) puts the swiped row back. */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		Defect defect = (Defect) owner.defects.get(viewHolder.getBindingAdapterPosition());
		new androidx.appcompat.app.AlertDialog.Builder(owner.requireActivity())
				.setMessage(nl.filogic.drivers.R.string.dialog_defects_delete_message)
				.setPositiveButton(nl.filogic.drivers.R.string.yes, (dialog, which) -> {
					com.renravik.drivers.util.AppSettings.defectDao.getDatabase().delete("defect", "id=?", new String[]{String.valueOf(defect.getId())});
					owner.refreshDefects();
				})
				.setNegativeButton(nl.filogic.drivers.R.string.no, (dialog, which) -> owner.refreshDefects())
				.setCancelable(false).create().show();
	}
}
