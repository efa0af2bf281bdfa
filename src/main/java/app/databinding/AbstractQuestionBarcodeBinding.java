/*
 * Holds the views of the barcode question layout (a hint text, a list and a scan input) plus the
 * view model they are bound to.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;
import com.renravik.drivers.ui.InputWithScanButton;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractQuestionBarcodeBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    public final TextView hintText;
    public final RecyclerView recyclerView;
    public final InputWithScanButton scanInput;
    public QuestionBarcodeViewModel viewModel;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * The 5 passed to super reserves five observable slots for whatever the subclass registers.
     */
    public AbstractQuestionBarcodeBinding(Object obj, View view, RecyclerView recyclerView2, TextView textView, InputWithScanButton inputWithScanButton) {
        super(obj, view, 5);
        this.recyclerView = recyclerView2;
        this.hintText = textView;
        this.scanInput = inputWithScanButton;
    }
}
