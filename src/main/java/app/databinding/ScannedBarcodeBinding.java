/*
 * Binds one scanned-barcode card, which shows the barcode's value and wires the remove button so a
 * tap asks the question fragment's view model to remove that barcode. Dirty bit 0x1 marks a new
 * question, and bits 0x2 or 0x4 (0x4 is the full invalidate) refresh the barcode text.
 * executeBindings reads and clears these bits under the lock. mCallback1 is built with this
 * binding as its ClickCallback, and onClick handles the tap.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renravik.drivers.questions.BarcodeQuestionFragment;
import com.renravik.drivers.questions.model.ScannedBarcode;

import androidx.cardview.widget.CardView;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import nl.filogic.drivers.R;

/**
 * Binding for a single scanned barcode item, this will show information, and also allow the user to delete this from the list
 */
public final class ScannedBarcodeBinding extends BarcodeItemBinding implements ClickCallback {

  public final BarcodeRemoveClickListener mCallback1;

  public long dirtyFlags = -1L;

  public ScannedBarcodeBinding(View root) {
    // Three slots found by binding tags: the CardView root at 0, the value text at 1 and the
    // remove button at 2.
    this(root, mapBindings(null, root, 3, null, null));
  }

  private ScannedBarcodeBinding(View root, Object[] bindings) {
    super(null, root, (ImageButton) bindings[2]
        , (TextView) bindings[1]
    );
    ((CardView) bindings[0]).setTag(null);
    this.removeButton.setTag(null);
    this.barcodeValueView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    mCallback1 = new BarcodeRemoveClickListener(1, 0, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void setQuestion(@Nullable BarcodeQuestionFragment Question) {
    this.mQuestion = Question;
    synchronized(this) {
        // Raises only bit 0x1, which the 0x6 mask in executeBindings excludes, so a new question
        // changes no view; onClick reads mQuestion at tap time instead.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ScannedBarcode barcode = this.mBarcode;
    long barcodeFlags = dirtyFlags & 0x6L;
    // A barcode assigned directly to mBarcode shows only after invalidateAll sets bit 0x4; a null
    // barcode sets null text.
    String barcodeValue = barcodeFlags != 0 && barcode != null ? barcode.getValue() : null;

    // Only invalidateAll sets bit 0x4, and the constructor calls it, so the listener is attached
    // on the first bind.
    if ((dirtyFlags & 0x4L) != 0) {
        this.removeButton.setOnClickListener(mCallback1);
    }
    if (barcodeFlags != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.barcodeValueView, barcodeValue);
    }
  }

  @Override
  public final void onClick(int callbackArg_0) {
    BarcodeQuestionFragment question = this.mQuestion;
    ScannedBarcode barcode = this.mBarcode;
    boolean questionJavaLangObjectNull = false;

    // With no question set, a tap does nothing; otherwise the barcode is passed as it stands at
    // tap time.
    questionJavaLangObjectNull = (question) != (null);
    if (questionJavaLangObjectNull) {
        ((BarcodeQuestionFragment) question).viewModel.removeBarcode(barcode);
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
