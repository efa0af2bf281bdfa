/*
 * Holds the cancel and download buttons and the status and progress texts of the tacho download
 * screen, together with its view model, on top of ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;

public abstract class AbstractTachoDownloadBinding extends ViewDataBinding {
    public static final int sIncludes = 0;
    public final Button cancelButton;
    public final Button downloadButton;
    public final TextView progressText;
    public final TextView statusText;
    public TachoDownloadViewModel viewModel;

    public AbstractTachoDownloadBinding(Object _bindingComponent, View _root, Button cancelButton, Button downloadButton, TextView statusText, TextView progressText) {
        // Reserves four observable slots in ViewDataBinding, under which watched values can be
        // registered by id.
        super(_bindingComponent, _root, 4);
        this.cancelButton = cancelButton;
        this.downloadButton = downloadButton;
        this.statusText = statusText;
        this.progressText = progressText;
    }
}
