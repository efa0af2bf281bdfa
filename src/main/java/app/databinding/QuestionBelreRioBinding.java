/*
 * Declares the views of a data-bound screen: empty and progress layouts, two texts, a
 * RecyclerView, a ListView and a ProgressBar. It also exposes a public viewModel field for
 * subclasses to read. The constructor hands the root to ViewDataBinding and stores each view it is
 * given.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;

import androidx.databinding.ViewDataBinding;

public abstract class QuestionBelreRioBinding extends ViewDataBinding {
   public static final int DEFAULT_ID;
   /**
    * Not final and not set by the constructor, so it stays null until a caller assigns it.
    */
   public QuestionBelreRioViewModel viewModel;
   public final LinearLayout emptyLayout;
   public final TextView networkText;
   public final RecyclerView questionList;
   public final LinearLayout progressLayout;
   public final TextView progressText;
   public final ListView scanList;
   public final ProgressBar progressBar;

   static {
      // The constant is assigned here in the static initializer instead of inline.
      DEFAULT_ID = 0;
   }

   public QuestionBelreRioBinding(Object bindingComponent, View root, LinearLayout emptyLayout, TextView networkText, RecyclerView questionList, LinearLayout progressLayout, TextView progressText, ListView scanList, ProgressBar progressBar) {
      // ViewDataBinding receives 5 as the number of local fields it tracks for change callbacks.
      super(bindingComponent, root, 5);
      this.emptyLayout = emptyLayout;
      this.networkText = networkText;
      this.questionList = questionList;
      this.progressLayout = progressLayout;
      this.progressText = progressText;
      this.scanList = scanList;
      this.progressBar = progressBar;
   }
}
