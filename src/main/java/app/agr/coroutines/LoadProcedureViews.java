/*
 * Plain holder of eight view references, six text labels and the OK and cancel buttons, for
 * callers to set and read.
 */
package app.agr.coroutines;

import android.widget.Button;
import android.widget.TextView;

public final class LoadProcedureViews {
    public TextView typeView;
    public TextView serialView;
    public TextView dateView;
    public TextView locationView;
    public TextView messageView;
    public TextView titleView;
    public Button okButton;
    public Button cancelButton;
}
