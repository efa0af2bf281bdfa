/*
 * Binds the update dialog's progress bar and message to the view model's progress and file-size
 * LiveData. onFieldChange sets dirty bits under the lock, and executeBindings copies and clears
 * them, re-registers both LiveData and then updates only the views whose inputs changed. Assigning
 * the inherited viewModel field marks nothing dirty, so a new model takes effect on the next
 * rebind. With no model every value reads as 0, giving a max of 0 and the text "0/0KB".
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.overlay.UiHelpers;

import com.renravik.drivers.net.viewmodel.UpdateAppDialogViewModel;

import java.util.Locale;

import nl.filogic.drivers.R;

public final class UpdateAppDialogProgressBinding extends UpdateAppDialogBinding {

    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * These are the pending-change bits: 1 progress, 2 file size, 8 full rebind. The value -1
     * holds until the constructor's invalidateAll narrows it to 8.
     */
    public long dirtyFlags = -1L;

    public UpdateAppDialogProgressBinding(View root) {
        // mapBindings fills 4 slots: 0 the LinearLayout root, 1 the progress bar, 2 the message
        // text and 3 the view taken from VIEWS_WITH_IDS.
        this(root, mapBindings(null, root, 4, null, VIEWS_WITH_IDS));
    }

    private UpdateAppDialogProgressBinding(View root, Object[] bindings) {
        super(root,
                (ProgressBar) bindings[1],
                (TextView) bindings[2],
                null
        );

        ((LinearLayout) bindings[0]).setTag(null);
        // Clears the binding tags that mapBindings used to place these views, and stores this
        // binding on the root.
        this.progressBar.setTag(null);
        this.messageText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // The bits are copied and reset under the lock, so a change signalled during this pass
        // triggers another pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        UpdateAppDialogViewModel model = this.viewModel;
        int maxKb;
        int fileSize = 0;
        int progress = 0;
        // 15 covers every bit; when none is set, neither LiveData is read and no setter runs.
        if ((dirty & 15L) != 0L) {
            Integer fileSizeInt = null;
            Integer progressInt = null;
            androidx.lifecycle.LiveData progressLive = null;
            androidx.lifecycle.LiveData fileSizeLive = null;
            if (model != null) {
                progressLive = model.getProgress();
                fileSizeLive = model.getFileSize();
            }
            // Slots 0 and 1 send change notices to cases 0 and 1 of onFieldChange. A null model
            // leaves both LiveData null, so both values unbox to 0.
            this.updateLiveDataRegistration(0, progressLive);
            this.updateLiveDataRegistration(1, fileSizeLive);

            if (progressLive != null) {
                progressInt = (Integer) progressLive.getValue();
            }

            if (fileSizeLive != null) {
                fileSizeInt = (Integer) fileSizeLive.getValue();
            }

            progress = safeUnbox(progressInt);
            fileSize = safeUnbox(fileSizeInt);

            if ((dirty & 14L) != 0L) {
                // Integer division converts to kilobytes: a file size of 90000 gives 90, and
                // anything under 1000 gives 0.
                maxKb = safeUnbox(fileSize / 1000);
            } else {
                maxKb = 0;
            }
        } else {
            maxKb = 0;
        }

        // 14 leaves out the progress bit, so a progress-only change does not reset the max.
        if ((dirty & 14L) != 0L) {
            this.progressBar.setMax(maxKb);
        }

        // 13 leaves out the file-size bit, so a file-size-only change does not reset the progress.
        if ((dirty & 13L) != 0L) {
            this.progressBar.setProgress(progress);
        }

        if ((dirty & 15L) != 0L) {
            TextView messageText = this.messageText;
            // Reads UiHelpers.defaultConfig before the text is set.
            Object attributes = UiHelpers.defaultConfig;
            // Uses the default locale for the digits; progress arrives in kilobytes, so 45000 bytes
            // of 90000 shows 45/90KB.
            messageText.setText(String.format(Locale.getDefault(), "%d/%dKB", progress, fileSize / 1000));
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
            // This assigns 8 rather than ORing it in; 8 is in every mask, so all three setters
            // rerun on the next pass.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = false;
        // Slot 0 is progress (bit 1) and slot 1 is file size (bit 2). Only fieldId 0 marks the
        // binding dirty, and any other slot returns false.
        switch(localFieldId) {
            case 0:
                androidx.lifecycle.LiveData progressData = (androidx.lifecycle.LiveData) object;
                return this.onChangeProgress(fieldId);
            case 1:
                androidx.lifecycle.LiveData fileSizeData = (androidx.lifecycle.LiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 2L;
                    }

                    handled = true;
                }

                return handled;
            default:
                return false;
        }
    }

    public final boolean onChangeProgress(int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
    }

    static {
        // Places the view with id progress_dialog_loading_msg in slot 3 of the bindings array.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.progress_dialog_loading_msg, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
