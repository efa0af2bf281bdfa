package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import nl.filogic.drivers.R;

public final class PermissionNavBinding extends NavHostBindingBase  {

    public long mDirtyFlags = -1;



    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.permissionNavHostFragment, 1);
    }



    public PermissionNavBinding(View root) {
        this(root, x1.p_2.n(root, 2, null, VIEW_IDS));
    }
    private PermissionNavBinding(View root, Object[] bindings) {
        super(0, root, null);

        ((LinearLayout)  bindings[0]).setTag(null);


        root.setTag(R.id.dataBinding, this);
        l();

    }


    @Override
    public final void l() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
