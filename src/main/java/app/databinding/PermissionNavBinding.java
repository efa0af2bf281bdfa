/*
 * Binds the permission host layout, which holds no bound values. Slot 0 is the root LinearLayout,
 * and slot 1 is the view with id permissionNavHostFragment, mapped but not stored. Through
 * NavHostBindingBase it declares zero observed local fields.
 */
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
        this(root, mapBindings(null, root, 2, null, VIEW_IDS));
    }
    private PermissionNavBinding(View root, Object[] bindings) {
        super(0, root, null);

        ((LinearLayout)  bindings[0]).setTag(null);


        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // A full refresh is the only change this binding tracks; hasPendingBindings stays
                // true until a pass clears it.
                mDirtyFlags = 0x1L;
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
        // There is nothing to bind, so a pass only clears the flags under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
