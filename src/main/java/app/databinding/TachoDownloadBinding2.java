/*
 * Abstract data-binding base holding two buttons, two text views and a shimmer container, plus a
 * view model field. A concrete subclass passes in the views it found and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class TachoDownloadBinding2 extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final Button cancelButton;
    public final Button downloadButton;
    public final TextView messageText;
    public TachoDownloadViewModel viewModel;
    public final ShimmerFrameLayout shimmerLayout;
    public final TextView statusText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Positional arguments: statusText and messageText share a type, so swapping them compiles but
     * binds the wrong view.
     */
    public TachoDownloadBinding2(Object component, View view, TextView statusText, ShimmerFrameLayout shimmerLayout,
            Button cancelButton, Button downloadButton, TextView messageText) {
        // 4 is the number of observable slots reserved for the subclass's registrations.
        super(component, view, 4);
        this.statusText = statusText;
        this.shimmerLayout = shimmerLayout;
        this.cancelButton = cancelButton;
        this.downloadButton = downloadButton;
        this.messageText = messageText;
    }

    /**
     * Implemented by the concrete binding, which decides what a new view model marks dirty.
     */
    public abstract void setViewModel(TachoDownloadViewModel viewModel);
}
