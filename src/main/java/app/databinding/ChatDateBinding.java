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
        this(root, x1.p_2.n(root, 3, null, VIEW_IDS));
    }
    private ChatDateBinding(View root, Object[] bindings) {
        super(null, root
            , (TextView)  bindings[1]);

        ((LinearLayout)  bindings[0]).setTag(null);
        this.textView.setTag(null);


        root.setTag(R.id.dataBinding, this);
        l();

    }


    @Override
    public final void l() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        q();
    }
    @Override
    public final boolean j() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean o(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void e() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = this.text;

        if ((dirtyFlags & 0x3L) != 0) {
            com.bumptech.glide.c_2.U(this.textView, text);
        }
    }
}
