/*
 * Binds a drawing-question layout to its view model. Four icon clicks pass through onClick to
 * clear, undo, save or the reset dialog. Five LiveData values drive icon and toolbar visibility,
 * two texts and a background bitmap. LiveData observers call onFieldChange, which sets a dirty bit
 * under the lock; executeBindings then snapshots and clears the bits, re-reads only the changed
 * values from the current model and pushes them to the views. With a null model the texts are
 * null, the bitmap is cleared, the redo and clear icons are GONE and the toolbar shows.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.overlay.UiHelpers;

import com.renravik.drivers.questions.viewmodel.QuestionDrawOnImageViewModel;
import com.renravik.drivers.ui.DrawOnImageView;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

public final class QuestionDrawOnImageBinding extends QuestionDrawOnImageBindingBase implements ClickCallback {

    /**
     * Maps ids of views found by id to slots 10 through 14 of the bindings array; the constructor
     * takes the DrawOnImageView from slot 11.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * These are the pending-change bits: 1 isSet, 2 label, 4 description, 8 isSaved, 16 saved
     * bitmap, 32 view model, 64 full rebind. The value -1 marks everything until the constructor's
     * invalidateAll narrows it to 64.
     */
    public long dirtyFlags = -1L;

    /**
     * These click listeners are built once in the constructor. Each is given an id that onClick
     * maps to an action: 4 opens the reset dialog, 2 undoes, 3 saves and 1 clears.
     */
    public final BarcodeRemoveClickListener resetCallback;
    public final BarcodeRemoveClickListener undoCallback;
    public final BarcodeRemoveClickListener saveCallback;
    public final BarcodeRemoveClickListener clearCallback;

    public QuestionDrawOnImageBinding(View root) {
        // mapBindings fills 15 slots. Slots 0 through 9 are the tagged views passed to the
        // superclass; slots 10 through 14 come from VIEWS_WITH_IDS.
        this(root, mapBindings(null, root, 15, null, VIEWS_WITH_IDS));
    }

    private QuestionDrawOnImageBinding(View root, Object[] bindings) {
        super(null, root, (IconicsImageView) bindings[9],
                (IconicsImageView) bindings[5],
                (IconicsImageView) bindings[4],
                (ConstraintLayout) bindings[3],
                (TextView) bindings[1],
                (DrawOnImageView) bindings[11],
                (ConstraintLayout) bindings[7],
                (IconicsImageView) bindings[6],
                (ImageView) bindings[8],
                (TextView) bindings[2]);
        // Clears the binding tags that mapBindings used to place each view in its slot.
        this.undoIcon.setTag(null);
        this.redoIcon.setTag(null);
        this.clearIcon.setTag(null);
        this.toolbarLayout.setTag(null);
        this.promptText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.canvasContainer.setTag(null);
        this.saveIcon.setTag(null);
        this.backgroundImage.setTag(null);
        this.hintLabel.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be retrieved from the
        // view.
        root.setTag(R.id.dataBinding, this);
        this.resetCallback = new BarcodeRemoveClickListener(4, 0, this);
        this.undoCallback = new BarcodeRemoveClickListener(2, 0, this);
        this.saveCallback = new BarcodeRemoveClickListener(3, 0, this);
        this.clearCallback = new BarcodeRemoveClickListener(1, 0, this);
        // Marks everything for a rebind, but no values appear until a pass runs, and with no view
        // model only the defaults show.
        this.invalidateAll();

    }

    @Override
    public final void onClick(int callbackId) {
        // The view model is read at click time, so a click before setViewModel, or after the model
        // is set to null, does nothing.
        QuestionDrawOnImageViewModel model;
        switch(callbackId) {
            case 1:
                model = this.viewModel;
                if (model != null) {
                    model.clear();
                }
                break;
            case 2:
                model = this.viewModel;
                if (model != null) {
                    model.undo();
                }
                break;
            case 3:
                model = this.viewModel;
                if (model != null) {
                    model.save();
                }
                break;
            case 4:
                model = this.viewModel;
                if (model != null) {
                    model.showResetDialog();
                }
            default:
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // The bits are copied and reset under the lock, so a change signalled during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        QuestionDrawOnImageViewModel model = this.viewModel;
        String descriptionStringValue;
        int toolbarVisibility;
        int iconVisibility;
        int canvasVisibility;
        String labelStringValue;
        Bitmap bitmapValue;
        // 127 covers bits 1 through 64. If none of them is set, no value is read and no setter
        // below runs, because every setter checks a sub-mask of 127.
        if ((dirty & 127L) != 0L) {
            toolbarVisibility = 8;
            // 97 is 64|32|1, so isSet is re-read on a full rebind, on a new model or on an isSet
            // change; for example, a label-only change (bit 2) skips it.
            long isSetDirty = dirty & 97L;
            if (isSetDirty != 0L) {
                androidx.lifecycle.LiveData isSetData;
                if (model != null) {
                    isSetData = model.isSet();
                } else {
                    isSetData = null;
                }

                // Registering at slot 0 sends this LiveData's change notices to case 0 of
                // onFieldChange, and a new model's LiveData takes over that slot.
                this.updateLiveDataRegistration(0, isSetData);
                boolean isSet = safeUnbox(isSetData != null ? (Boolean) isSetData.getValue() : null);
                if (isSetDirty != 0L) {
                    dirty |= isSet ? 256L : 128L;
                }
                // The redo and clear icons are VISIBLE (0) only when isSet is true. safeUnbox
                // turns a missing model or an unset value into false, which gives GONE (8).
                if (!isSet) {
                    iconVisibility = 8;
                } else {
                    iconVisibility = 0;
                }
            } else {
                iconVisibility = 0;
            }

            // 98 is 64|32|2 and selects the label shown in promptText.
            if ((dirty & 98L) != 0L) {
                androidx.lifecycle.LiveData labelData;
                if (model != null) {
                    labelData = model.getLabel();
                } else {
                    labelData = null;
                }

                this.updateLiveDataRegistration(1, labelData);
                if (labelData != null) {
                    labelStringValue = (String) labelData.getValue();
                } else {
                    labelStringValue = null;
                }
            } else {
                labelStringValue = null;
            }

            // 100 is 64|32|4 and selects the description shown in hintLabel.
            if ((dirty & 100L) != 0L) {
                androidx.lifecycle.LiveData descriptionData;
                if (model != null) {
                    descriptionData = model.getDescription();
                } else {
                    descriptionData = null;
                }

                this.updateLiveDataRegistration(2, descriptionData);
                if (descriptionData != null) {
                    descriptionStringValue = (String) descriptionData.getValue();
                } else {
                    descriptionStringValue = null;
                }
            } else {
                descriptionStringValue = null;
            }

            // 104 is 64|32|8 and selects the saved flag that controls the toolbar and the canvas
            // container.
            long isSavedDirty = dirty & 104L;
            if (isSavedDirty != 0L) {
                androidx.lifecycle.LiveData savedData;
                if (model != null) {
                    savedData = model.isSaved();
                } else {
                    savedData = null;
                }

                this.updateLiveDataRegistration(3, savedData);
                boolean isSaved = safeUnbox(savedData != null ? (Boolean) savedData.getValue() : null);
                if (isSavedDirty != 0L) {
                    dirty |= isSaved ? 5120L : 2560L;
                }

                // When saved, canvasContainer shows and toolbarLayout hides; unsaved gives the
                // reverse. A missing value counts as unsaved, so the toolbar shows.
                canvasVisibility = isSaved ? 0 : 8;
                if (!isSaved) {
                    toolbarVisibility = 0;
                }
            } else {
                toolbarVisibility = 0;
                canvasVisibility = 0;
            }

            // 112 is 64|32|16 and selects the saved bitmap; a null value clears backgroundImage.
            if ((dirty & 112L) != 0L) {
                androidx.lifecycle.LiveData bitmapData;
                if (model != null) {
                    bitmapData = model.savedBitmap();
                } else {
                    bitmapData = null;
                }

                this.updateLiveDataRegistration(4, bitmapData);
                if (bitmapData != null) {
                    bitmapValue = (Bitmap) bitmapData.getValue();
                } else {
                    bitmapValue = null;
                }
            } else {
                bitmapValue = null;
            }
        } else {
            toolbarVisibility = 0;
            canvasVisibility = 0;
            bitmapValue = null;
            iconVisibility = 0;
            labelStringValue = null;
            descriptionStringValue = null;
        }

        // Listeners are attached only on a full rebind (bit 64). undoIcon gets resetCallback and
        // so opens the reset dialog, while redoIcon gets undoCallback.
        if ((dirty & 64L) != 0L) {
            this.undoIcon.setOnClickListener(this.resetCallback);
            this.redoIcon.setOnClickListener(this.undoCallback);
            this.clearIcon.setOnClickListener(this.clearCallback);
            this.saveIcon.setOnClickListener(this.saveCallback);
        }

        if ((dirty & 97L) != 0L) {
            this.redoIcon.setVisibility(iconVisibility);
            this.clearIcon.setVisibility(iconVisibility);
        }

        if ((dirty & 104L) != 0L) {
            this.toolbarLayout.setVisibility(toolbarVisibility);
            this.canvasContainer.setVisibility(canvasVisibility);
        }

        if ((dirty & 98L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promptText, labelStringValue);
        }

        if ((dirty & 112L) != 0L) {
            ImageView imageView = this.backgroundImage;
            // Reads UiHelpers.defaultConfig before the bitmap is set.
            Object attributes = UiHelpers.defaultConfig;
            imageView.setImageBitmap(bitmapValue);
        }

        if ((dirty & 100L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintLabel, descriptionStringValue);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            long flags = this.dirtyFlags;
            return flags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // This assigns 64 rather than ORing it in. Every setter mask includes 64, so the next
            // pass re-reads and reapplies all values.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = true;
        // localFieldId is the slot used with updateLiveDataRegistration: 0 isSet, 1 label, 2
        // description, 3 isSaved, 4 bitmap. Only fieldId 0, a whole-value change, sets a bit, and
        // unknown slots return false.
        switch(localFieldId) {
            case 0:
                androidx.lifecycle.LiveData isSetData = (androidx.lifecycle.LiveData) object;
                return this.onChangeIsSet(fieldId);
            case 1:
                androidx.lifecycle.LiveData labelData = (androidx.lifecycle.LiveData) object;
                return this.onChangeLabel(fieldId);
            case 2:
                androidx.lifecycle.LiveData descriptionData = (androidx.lifecycle.LiveData) object;
                return this.onChangeDescription(fieldId);
            case 3:
                androidx.lifecycle.LiveData savedData = (androidx.lifecycle.LiveData) object;
                return this.onChangeIsSaved(fieldId);
            case 4:
                androidx.lifecycle.LiveData bitmapData = (androidx.lifecycle.LiveData) object;
                if (fieldId != 0) {
                    return false;
                } else {
                    synchronized(this) {
                        this.dirtyFlags |= 16L;
                    }

                    return true;
                }
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Sets bit 4 so the next pass re-reads the description into hintLabel.
     */
    public final boolean onChangeDescription(int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        }
    }

    /**
     * Sets bit 8 so the next pass recomputes the toolbar and canvas visibility.
     */
    public final boolean onChangeIsSaved(int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        }
    }

    /**
     * Sets bit 1 so the next pass recomputes the redo and clear icon visibility.
     */
    public final boolean onChangeIsSet(int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        }
    }

    /**
     * Sets bit 2 so the next pass re-reads the label into promptText.
     */
    public final boolean onChangeLabel(int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        }
    }

    /** Bit 32 is the view model variable: setting it rebinds every value that reads the model. */
    public final void setViewModel(QuestionDrawOnImageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }
        // Bit 32 is in every read mask, so the next pass re-registers all five LiveData from the
        // new model.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragment calls setViewModel itself; no variable is bound by id.
        return false;
    }

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.description, 10);
        VIEWS_WITH_IDS.put(R.id.paint_view, 11);
        VIEWS_WITH_IDS.put(R.id.draw_toolbar, 12);
        VIEWS_WITH_IDS.put(R.id.preview_toolbar, 13);
        VIEWS_WITH_IDS.put(R.id.saved_image, 14);
    }
}
