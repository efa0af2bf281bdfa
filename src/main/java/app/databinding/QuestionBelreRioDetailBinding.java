/*
 * Holds the views of a question detail screen, a zoomable PhotoView and a ProgressBar, plus the
 * view model slot that the implementation reads. The 1 passed to the superclass reserves one
 * observed local field, used for the loading LiveData.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import com.renravik.drivers.questions.viewmodel.QuestionBelreRioDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

public abstract class QuestionBelreRioDetailBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public QuestionBelreRioDetailBinding(Object obj, View view, PhotoView photoView, ProgressBar progressBar) {
        super(obj, view, 1);
        this.photoView = photoView;
        this.progressBar = progressBar;
    }

    public QuestionBelreRioDetailViewModel viewModel;
    public final PhotoView photoView;
    public final ProgressBar progressBar;
}
