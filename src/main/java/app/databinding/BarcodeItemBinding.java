/*
 * Abstract base for a scanned-barcode row binding, holding the row's remove button and value text
 * plus two public fields that subclasses read when binding and on clicks: the owning question
 * fragment and the barcode shown.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.questions.model.ScannedBarcode;

import com.renravik.drivers.questions.BarcodeQuestionFragment;

/**
 * Base binding class for a single barcode item
 */
public abstract class BarcodeItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView barcodeValueView;

  public BarcodeQuestionFragment mQuestion;

  public ScannedBarcode mBarcode;

  public BarcodeItemBinding(Object _bindingComponent, View _root, ImageButton removeButton,
      TextView barcodeValueView) {
    // Zero local observable fields, so no LiveData or observable is tracked for changes.
    super(_bindingComponent, _root, 0);
    this.removeButton = removeButton;
    this.barcodeValueView = barcodeValueView;
  }

  public abstract void setQuestion(@Nullable BarcodeQuestionFragment question);
}
