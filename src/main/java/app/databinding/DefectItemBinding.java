/*
 * Binds one defect list item. The constructor finds the views, clears their layout tags and
 * schedules a first pass, and executeBindings copies the Defect's comment and time into the text
 * views. Nothing is observed, so a new defect appears only after a rebind is requested, as
 * invalidateAll does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.renravik.drivers.model.Defect;
import com.mikepenz.iconics.view.IconicsImageView;

import androidx.databinding.ViewDataBinding;
import nl.filogic.drivers.R;

public final class DefectItemBinding extends AbstractDefectBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.category, 4);
        sViewsWithIds.put(R.id.photosGrid, 5);
    }

    public DefectItemBinding(View view) {
        // Six slots: the tagged card, time and comment views at 0 to 2, and the icon, category and
        // photo grid found by id at 3 to 5.
        this(view, mapBindings(null, view, 6, null, sViewsWithIds));
    }

    private DefectItemBinding(View view, Object[] objArr) {
        super(null, view, (TextView) objArr[4], (TextView) objArr[2], (IconicsImageView) objArr[3], (RecyclerView) objArr[5], (TextView) objArr[1]);
        // Starting at -1 marks every bit dirty until invalidateAll below replaces it with the
        // single bit 2.
        this.dirtyFlags = -1;
        this.commentText.setTag(null);
        ((CardView) objArr[0]).setTag(null);
        this.timeText.setTag(null);
        // Stores this binding on the root under the data-binding id so it can be fetched from the
        // view later.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        String str;
        long j;
        String str2;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Defect defect = this.defect;
        // Mask 3 includes the invalidate bit 2. With a null defect both texts are set to null,
        // which clears whatever an earlier defect left in them.
        if ((j & 3) == 0 || defect == null) {
            str = null;
            str2 = null;
        } else {
            str2 = defect.getComment();
            str = defect.getTime();
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.commentText, str2);
            TextViewBindingAdapter.setText(this.timeText, str);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No observable slots exist, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
