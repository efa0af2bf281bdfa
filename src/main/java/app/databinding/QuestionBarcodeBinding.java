/*
 * Binds a barcode question screen to QuestionBarcodeViewModel. The view model drives the question
 * label, a scan input whose visibility, enabled state and text it controls, and two counter labels
 * based on the set of scanned barcodes and the allowed maximum. Five LiveData values are observed
 * under local field ids 0 to 4. A change reaches onFieldChange, which sets one dirty bit, and
 * requestRebind later runs executeBindings. That method rereads each LiveData whose own bit, the
 * view-model bit or the full-invalidation bit is set, and writes only the affected views. Each
 * edit of the scan input calls inputListener.onChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;
import com.renravik.drivers.ui.InputWithScanButton;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashSet;

import nl.filogic.drivers.R;

public final class QuestionBarcodeBinding extends AbstractQuestionBarcodeBinding {
  /**
   * Indices 5 to 9 are views found by id that carry no binding expressions; only index 9, the
   * recycler view, is handed to the superclass, and indices 0 to 4 are the tagged views that
   * mapBindings finds itself.
   */
  public static final SparseIntArray VIEW_IDS = 
      new SparseIntArray();

  /**
   * Created once per binding and given this binding; executeBindings hooks it to the scan input's
   * EditText so that every edit calls its onChange.
   */
  public final TextInputListener inputListener = new TextInputListener(this, 1);
 
  /**
   * Bits: 0x1 barcodes, 0x2 allowScanNew, 0x4 manualInput, 0x8 question, 0x10 maxBarcodes, 0x20 a
   * new view model, 0x40 full invalidation; -1 keeps all bits set until the constructor's
   * invalidateAll replaces it with 0x40.
   */
  public long mDirtyFlags = -1L;

 @NonNull public final TextView countLabel;

 @NonNull public final TextView maxCountLabel;

  static {
    VIEW_IDS.put(R.id.linearLayout2, 5);
    VIEW_IDS.put(R.id.description, 6);
    VIEW_IDS.put(R.id.linearLayout, 7);
    VIEW_IDS.put(R.id.labelScannedItems, 8);
    VIEW_IDS.put(R.id.barcodeRecyclerView, 9);
  }

  public QuestionBarcodeBinding(@NonNull View root) {
    this(root, mapBindings(null, root, 10, null, VIEW_IDS));
  }
  private QuestionBarcodeBinding(@NonNull View root, Object[] bindings) {
    super(null, root, (RecyclerView) bindings[9], (TextView) bindings[1], (InputWithScanButton) bindings[2]);
    this.hintText.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.countLabel = (TextView) bindings[3];
    this.countLabel.setTag(null);
    this.maxCountLabel = (TextView) bindings[4];
    this.maxCountLabel.setTag(null);
    this.scanInput.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Only 0x40 is set, yet every mask in executeBindings includes it, so a full pass rereads
        // all five LiveData values and also attaches the text watcher.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each case id must match the id passed to updateLiveDataRegistration for that LiveData in
    // executeBindings; a change arrives with fieldId 0, and returning true makes ViewDataBinding
    // request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelBarcodes(fieldId);
      case 1 :
        return onChangeViewModelAllowScanNew(fieldId);
      case 2 :
        return onChangeViewModelManualInput(fieldId);
      case 3 :
        return onChangeViewModelQuestion(fieldId);
      case 4 :
        // viewModel.maxBarcodes
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    return false;
  }
  /**
   * Each handler sets only its own bit under the lock; any fieldId other than 0 returns false, so
   * no rebind is requested.
   */
  public final boolean onChangeViewModelAllowScanNew(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
            return true;
        }
    }
    return false;
  }
  public final boolean onChangeViewModelBarcodes(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
            return true;
        }
    }
    return false;
  }
  public final boolean onChangeViewModelManualInput(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
            return true;
        }
    }
    return false;
  }
  public final boolean onChangeViewModelQuestion(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
            return true;
        }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // The bits are copied and cleared under the lock, so a change that lands while views are being
    // written sets fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }
    QuestionBarcodeViewModel viewModel = this.viewModel;
    int maxCountLabelVisibility;
    String barcodeCountText;
    String viewModelManualInput;
    String viewModelQuestionLabel;
    int countLabelVisibility;
    boolean viewModelAllowScanNew;
    String counterText;
    int scanInputVisibility;

    if ((dirtyFlags & 0x7fL) != 0L) {
        // Starts as GONE and becomes VISIBLE only if allowScanNew reads true, so a missing view
        // model, a missing LiveData or a null value hides the input.
        scanInputVisibility = android.view.View.GONE;
        if ((dirtyFlags & 0x71L) != 0L) {
            androidx.lifecycle.LiveData viewModelBarcodes1;
            androidx.lifecycle.LiveData viewModelMaxBarcodes1;
            if (viewModel != null) {
                // read viewModel.barcodes
                viewModelBarcodes1 = viewModel.barcodes();
                // read viewModel.maxBarcodes
                viewModelMaxBarcodes1 = viewModel.maxBarcodes();
            } else {
                viewModelBarcodes1 = null;
                viewModelMaxBarcodes1 = null;
            }
            // Registering replaces any earlier observer for that id, and a null LiveData clears
            // it, so switching view models stops updates from the old one.
            updateLiveDataRegistration(0, viewModelBarcodes1);
            updateLiveDataRegistration(4, viewModelMaxBarcodes1);

            HashSet viewModelBarcodes;
            if (viewModelBarcodes1 != null) {
                viewModelBarcodes = (HashSet) viewModelBarcodes1.getValue();
            } else {
                viewModelBarcodes = null;
            }
            Integer viewModelMaxBarcodes;
            if (viewModelMaxBarcodes1 != null) {
                viewModelMaxBarcodes = (Integer) viewModelMaxBarcodes1.getValue();
            } else {
                viewModelMaxBarcodes = null;
            }
            int barcodeCount;
            // The count is the set's size, so equal codes occupy one element and count once; a
            // null view model, LiveData or set counts as 0.
            if (viewModelBarcodes != null) {
                barcodeCount = viewModelBarcodes.size();
            } else {
                barcodeCount = 0;
            }
            if ((dirtyFlags & 0x61L) != 0L) {
                barcodeCountText = "" + barcodeCount;
            } else {
                barcodeCountText = null;
            }
            // "<count>/<max>"
            counterText = barcodeCount + "/" + viewModelMaxBarcodes;
            long maxBarcodesFlags = dirtyFlags & 0x70L;
            if (maxBarcodesFlags != 0L) {
                // safeUnbox turns a null maximum into 0. A maximum of -1 shows maxCountLabel (the
                // bare count) and hides countLabel; a maximum of 5 with three codes shows
                // countLabel reading "3/5" and hides the other label; 0 or null hides both.
                int maxBarcodes = safeUnbox(viewModelMaxBarcodes);
                boolean unlimited = maxBarcodes == -1;
                boolean limited = maxBarcodes > 0;
                if (maxBarcodesFlags != 0L) {
                    dirtyFlags |= unlimited ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x70L) != 0L) {
                    dirtyFlags |= limited ? 0x100L : 0x80L;
                }
                maxCountLabelVisibility = unlimited ? android.view.View.VISIBLE : android.view.View.GONE;
                countLabelVisibility = limited ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                countLabelVisibility = 0;
                maxCountLabelVisibility = 0;
            }
        } else {
            counterText = null;
            countLabelVisibility = 0;
            barcodeCountText = null;
            maxCountLabelVisibility = 0;
        }
        long allowScanNewFlags = dirtyFlags & 0x62L;
        if (allowScanNewFlags != 0L) {
            androidx.lifecycle.LiveData viewModelAllowScanNew1;
            if (viewModel != null) {
                // read viewModel.allowScanNew
                viewModelAllowScanNew1 = viewModel.allowScanNew();
            } else {
                viewModelAllowScanNew1 = null;
            }
            updateLiveDataRegistration(1, viewModelAllowScanNew1);
            // safeUnbox maps a null Boolean to false, which also disables the input below.
            viewModelAllowScanNew = safeUnbox(viewModelAllowScanNew1 != null ? (Boolean) viewModelAllowScanNew1.getValue() : null);
            if (allowScanNewFlags != 0L) {
                dirtyFlags |= viewModelAllowScanNew ? 0x400L : 0x200L;
            }
            if (viewModelAllowScanNew) {
                scanInputVisibility = android.view.View.VISIBLE;
            }
        } else {
            scanInputVisibility = 0;
            viewModelAllowScanNew = false;
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            androidx.lifecycle.LiveData viewModelManualInput1;
            if (viewModel != null) {
                // read viewModel.manualInput
                viewModelManualInput1 = viewModel.getManualInput();
            } else {
                viewModelManualInput1 = null;
            }
            updateLiveDataRegistration(2, viewModelManualInput1);
            if (viewModelManualInput1 != null) {
                viewModelManualInput = (String) viewModelManualInput1.getValue();
            } else {
                viewModelManualInput = null;
            }
        } else {
            viewModelManualInput = null;
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            androidx.lifecycle.LiveData viewModelQuestion;
            if (viewModel != null) {
                // read viewModel.question
                viewModelQuestion = viewModel.question();
            } else {
                viewModelQuestion = null;
            }
            updateLiveDataRegistration(3, viewModelQuestion);
            Question question;
            if (viewModelQuestion != null) {
                question = (Question) viewModelQuestion.getValue();
            } else {
                question = null;
            }
            // A null LiveData, a null Question or a null label each leave the hint empty through
            // setText(null).
            if (question != null) {
                viewModelQuestionLabel = question.getLabel();
            } else {
                viewModelQuestionLabel = null;
            }
        } else {
            viewModelQuestionLabel = null;
        }
    } else {
        // These defaults never reach a view: every write below is guarded by a mask inside 0x7f,
        // and none of those bits is set on this path.
        viewModelAllowScanNew = false;
        scanInputVisibility = 0;
        counterText = null;
        countLabelVisibility = 0;
        viewModelQuestionLabel = null;
        barcodeCountText = null;
        viewModelManualInput = null;
        maxCountLabelVisibility = 0;
    }
    if ((dirtyFlags & 0x68L) != 0L) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, viewModelQuestionLabel);
    }
    if ((dirtyFlags & 0x71L) != 0L) {
        // countLabel receives the "<count>/<max>" text and maxCountLabel the bare count; the
        // visibility rule above decides which of the two is shown.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countLabel, counterText);
    }
    if ((dirtyFlags & 0x70L) != 0L) {
        this.countLabel.setVisibility(countLabelVisibility);
        this.maxCountLabel.setVisibility(maxCountLabelVisibility);
    }
    if ((dirtyFlags & 0x61L) != 0L) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxCountLabel, barcodeCountText);
    }
    if ((dirtyFlags & 0x62L) != 0L) {
        this.scanInput.setEnabled(viewModelAllowScanNew);
        this.scanInput.setVisibility(scanInputVisibility);
    }
    if ((dirtyFlags & 0x64L) != 0L) {
        InputWithScanButton scanInput = this.scanInput;
        // The text is written only when it differs from what scanInput reports, which keeps the
        // watcher below from echoing a view-model update straight back.
        if (viewModelManualInput != null && !viewModelManualInput.equals(scanInput.getText())) {
            scanInput.setText(viewModelManualInput);
        }
    }
    // The watcher is attached only on a full invalidation, which the constructor triggers once, so
    // ordinary LiveData updates never attach another.
    if ((dirtyFlags & 0x40L) != 0L) {
        InputWithScanButton scanInput = this.scanInput;
        TextInputListener inputListener = this.inputListener;
        if (inputListener != null) {
            // Typed text goes back to the view model through the two-way listener.
            scanInput.getInput().addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) { inputListener.onChange(); }
            });
        }
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** Sets the view model and rebinds every value that reads it (BarcodeQuestionFragment set it this way). */
    public final void setViewModel(com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
}
