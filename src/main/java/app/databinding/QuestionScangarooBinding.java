/*
 * Abstract data-binding base for a question screen built around a RecyclerView. It stores the
 * views a concrete binding located: a content layout, emptyIcon, a picture count text, a title, a
 * progress bar and the list. It also exposes a view model field for that subclass to read.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.questions.viewmodel.QuestionScangarooViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

public abstract class QuestionScangarooBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final LinearLayout linearLayoutContent;
    public final IconicsImageView emptyIcon;
    public final TextView textViewPicturesCount;
    public final ProgressBar progress;
    public final RecyclerView scangarooList;
    public final TextView titleText;
    public QuestionScangarooViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive by position in an order unlike the field order, so the two TextViews, titleText
     * and textViewPicturesCount, can be swapped without a compile error.
     */
    public QuestionScangarooBinding(Object component, View view, IconicsImageView emptyIcon,
            RecyclerView scangarooList, TextView titleText, LinearLayout linearLayoutContent, TextView textViewPicturesCount,
            ProgressBar progress) {
        // 2 is the number of observable slots reserved for the subclass's LiveData registrations.
        super(component, view, 2);
        this.emptyIcon = emptyIcon;
        this.scangarooList = scangarooList;
        this.titleText = titleText;
        this.linearLayoutContent = linearLayoutContent;
        this.textViewPicturesCount = textViewPicturesCount;
        this.progress = progress;
    }
}
