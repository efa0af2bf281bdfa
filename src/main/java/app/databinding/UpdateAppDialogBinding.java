/*
 * Abstract data binding holding a progress bar, a message text view and the view model that
 * UpdateAppDialogProgressBinding reads.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renravik.drivers.net.viewmodel.UpdateAppDialogViewModel;

public abstract class UpdateAppDialogBinding extends androidx.databinding.ViewDataBinding {

    public static final int INITIAL_VALUE = 0;
    public final ProgressBar progressBar;
    public final TextView messageText;

    public UpdateAppDialogViewModel viewModel;

    public UpdateAppDialogBinding(View root, ProgressBar progressBar, TextView messageText, Object bindingComponent) {
        // Declares 2 observable slots, which the subclass uses for the progress and file-size
        // LiveData.
        super(bindingComponent, root, 2);
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

}
