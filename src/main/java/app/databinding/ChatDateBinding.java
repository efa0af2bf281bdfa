/*
 * Binds one string into a date row. The constructor maps three view slots: the root LinearLayout
 * at 0, the text view at 1, and the view with id chat_date_box at 2. It then registers itself on
 * the root and schedules a first pass. Assigning the inherited text field sets no dirty bit, so
 * the text view shows a new value only on a pass that follows invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.filogic.drivers.R;

public final class ChatDateBinding extends TextItemBindingBase  {

    public long mDirtyFlags = -1;



    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.chat_date_box, 2);
    }



    public ChatDateBinding(View root) {
        this(root, mapBindings(null, root, 3, null, VIEW_IDS));
    }
    private ChatDateBinding(View root, Object[] bindings) {
        super(null, root
            , (TextView)  bindings[1]);

        ((LinearLayout)  bindings[0]).setTag(null);
        this.textView.setTag(null);


        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit and lies inside the 0x3 mask that
                // executeBindings tests, so every invalidateAll rewrites the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a flag set while a pass runs schedules
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = this.text;

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
