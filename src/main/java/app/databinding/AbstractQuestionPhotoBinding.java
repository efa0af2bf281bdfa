/*
 * Holds the views of the photo question screen and the QuestionPhotoViewModel they show, as the
 * base that QuestionPhotoFragmentBinding extends. The constructor stores each view it is given in
 * a final field. The view model is a plain mutable field that the subclass reads at the start of
 * each binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.questions.viewmodel.QuestionPhotoViewModel;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.iconics.view.IconicsTextView;

public abstract class AbstractQuestionPhotoBinding extends ViewDataBinding {
    public static final int sIncludes = 0;
    public final IconicsImageView addIcon;
    public final TextView countText;
    public final TextView emptyText;
    public final LinearLayout headerLayout;
    public final IconicsTextView hintText;
    public final IconicsImageView photoIcon;
    public final RecyclerView photoList;
    public final ProgressBar progressBar;
    /**
     * executeBindings reads this field on each pass, so a new value only shows after the next
     * rebind.
     */
    public QuestionPhotoViewModel viewModel;

    public AbstractQuestionPhotoBinding(Object _bindingComponent, View _root, RecyclerView photoList, TextView emptyText, LinearLayout headerLayout, IconicsImageView addIcon, TextView countText, IconicsTextView hintText, ProgressBar progressBar, IconicsImageView photoIcon) {
        // Reserves two observable slots; QuestionPhotoFragmentBinding registers its loading and
        // saved-photos flows under ids 0 and 1 of these.
        super(_bindingComponent, _root, 2);
        this.photoList = photoList;
        this.emptyText = emptyText;
        this.headerLayout = headerLayout;
        this.addIcon = addIcon;
        this.countText = countText;
        this.hintText = hintText;
        this.progressBar = progressBar;
        this.photoIcon = photoIcon;
    }
}
