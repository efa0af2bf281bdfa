/*
 * Handles item selection and long clicks on a list of Code entries for a DashboardHost. For the
 * chosen position it builds a DashboardButton from the Code's code, icon and description. The kind
 * value passed to the constructor decides the boolean given to selectDashboardButton and whether a
 * long click is consumed.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.util.CodeIconAdapter;
import com.renravik.drivers.util.ItemClickDebouncer;

public final class DashboardItemListener extends ItemClickDebouncer {
    /**
     * Read by both handlers: onItemSelected tests for 0, and onItemLongClick tests for 1.
     */
    public final int kind;
    public final CodeIconAdapter codes;
    public final DashboardHost activity;

    public DashboardItemListener(CodeIconAdapter adapter, DashboardHost host, int i) {
        super();
        kind = i;
        codes = adapter;
        activity = host;
    }

    @Override
    public final void onItemSelected(int i) {
        int kind = this.kind;
        DashboardHost activity = this.activity;
        CodeIconAdapter adapter = this.codes;
        // Kind 0 passes false and every other kind passes true; the button is built the same way
        // in both branches.
        switch (kind) {
            case 0:
                {
                    // The position must be a valid index into adapter.codes, otherwise the list
                    // get throws.
                    Code code = (Code) adapter.codes.get(i);
                    activity.selectDashboardButton(new DashboardButton(code.getCode(), code.getIcon(), code.getDescription()), false);
                    return;
                }
            default:
                {
                    Code code = (Code) adapter.codes.get(i);
                    activity.selectDashboardButton(new DashboardButton(code.getCode(), code.getIcon(), code.getDescription()), true);
                    return;
                }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Both branches hand the position to the inherited dispatchClick. Only kind 1 returns
        // true, which tells the AdapterView that the long click was consumed.
        switch (kind) {
            case 1:
                dispatchClick(position);
                return true;
            default:
                dispatchClick(position);
                return false;
        }
    }
}
