/*
 * Holds the zoomable photo view and progress bar of the scan detail screen together with its view
 * model; the subclass toggles the progress bar from the view model's loading state.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import com.renravik.drivers.questions.viewmodel.QuestionScangarooDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractScangarooDetailBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    public final PhotoView imageView;
    public final ProgressBar progressBar;
    public QuestionScangarooDetailViewModel viewModel;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * One observable slot, which the subclass uses for the loading flow.
     */
    public AbstractScangarooDetailBinding(Object obj, View view, PhotoView photoView, ProgressBar progressBar2) {
        super(obj, view, 1);
        this.imageView = photoView;
        this.progressBar = progressBar2;
    }
}
