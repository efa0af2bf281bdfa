/*
 * Binds the tacho download layout to a TachoDownloadViewModel. It shows the last mass download, a
 * debug progress panel and the dorretroId message, and it shows either the download or the cancel
 * button depending on whether a mass download is queued. executeBindings registers four LiveData
 * values under local ids 0 to 3, and onFieldChange turns their changes into dirty bits.
 * setViewModel and invalidateAll add bits that force sections to re-read. Clicks return through
 * onClick, where id 1 enqueues and id 2 cancels, each forwarded to the view model current at click
 * time.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;

import nl.filogic.drivers.R;

import kotlin.text.StringsKt;

/**
 * Binds the tacho download layout to a TachoDownloadViewModel. Dirty bits: 1 lastMassDownload, 2
 * debug, 4 dorretroId, 8 hasMassDownloadInQueue, 16 view model replaced, 32 full rebind. Bits 64
 * and up are set only on the local copy inside e().
 */
public final class TachoDownloadBindingImpl extends TachoDownloadBinding2 implements ClickCallback {
    /**
     * Used only under synchronized(this) and consumed by executeBindings; the constructor's
     * invalidateAll replaces the initial -1 with 32.
     */
    public long dirtyFlags = -1L;
    public final BarcodeRemoveClickListener cancelListener;
    public final BarcodeRemoveClickListener enqueueListener;
    /**
     * Root layout from slot 0; it is hidden while there is no non-blank dorretroId.
     */
    public final LinearLayout layoutDownload;
    /**
     * Shown only while the debug value is true.
     */
    public final LinearLayout layoutProgress;

    public TachoDownloadBindingImpl(View view2) {
        // Seven slots and no id map, since each of the seven views is passed to the base
        // constructor or assigned in the constructor below.
        this(view2, mapBindings(null, view2, 7, null, null));
    }

    // Receives the views of the layout, mapped once by the public constructor.
    private TachoDownloadBindingImpl(View view2, Object[] mapBindings) {
        super(null, view2, (TextView) mapBindings[2], (ShimmerFrameLayout) mapBindings[1], (Button) mapBindings[5], (Button) mapBindings[6], (TextView) mapBindings[3]);
        this.statusText.setTag(null);
        this.shimmerLayout.setTag(null);
        this.downloadButton.setTag(null);
        this.cancelButton.setTag(null);
        this.layoutDownload = (LinearLayout) mapBindings[0];
        this.layoutDownload.setTag(null);
        this.layoutProgress = (LinearLayout) mapBindings[4];
        this.layoutProgress.setTag(null);
        this.messageText.setTag(null);
        view2.setTag(R.id.dataBinding, this);
        // Ids 1 and 2 choose the branch taken in onClick.
        this.cancelListener = new BarcodeRemoveClickListener(2, 0, this);
        this.enqueueListener = new BarcodeRemoveClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask tested by executeBindings, so the first pass attaches the
            // listeners and reads all four values.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // The ids follow the updateLiveDataRegistration calls. A property id other than 0, or an
        // unknown field id, returns false and requests no rebind.
        if (i == 0) {
            return onChangeLastMassDownload(i2);
        } else if (i != 1) {
            if (i == 2) {
                return onChangeDorretroId(i2);
            }
            if (i != 3 || i2 != 0) {
                return false;
            }
            // hasMassDownloadInQueue changed
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else {
            return onChangeDebug(i2);
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // Read and clear in one locked step, so a change that arrives during the pass sets a
            // new bit for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TachoDownloadViewModel viewModel = this.viewModel;
        String lastMassDownload;
        String dorretroId;
        int statusVisibility;
        int shimmerVisibility;
        int layoutProgressVisibility;
        int layoutDownloadVisibility;
        int downloadVisibility;
        int cancelVisibility;
        // 0x3f covers the six stored bits. Each section mask joins 0x30 (new view model or full
        // rebind) with that section's own value bit, for example 0x31 for lastMassDownload.
        if ((dirty & 0x3fL) != 0L) {
            long lastMassDownloadDirty = dirty & 0x31L;
            if (lastMassDownloadDirty != 0L) {
                androidx.lifecycle.LiveData lastMassDownloadData = viewModel != null ? viewModel.getLastMassDownload() : null;
                updateLiveDataRegistration(0, lastMassDownloadData);
                lastMassDownload = lastMassDownloadData != null ? (String) lastMassDownloadData.getValue() : null;
                // Whether the string is null decides both views: non-null shows statusText and
                // hides the shimmer placeholder, and null does the reverse. For example, null
                // gives statusVisibility 8 and shimmerVisibility 0.
                boolean hasLastMassDownload = lastMassDownload != null;
                boolean noLastMassDownload = lastMassDownload == null;
                if (lastMassDownloadDirty != 0L) {
                    dirty |= hasLastMassDownload ? 2048L : 1024L;
                }
                if ((dirty & 0x31L) != 0L) {
                    dirty |= noLastMassDownload ? 128L : 64L;
                }
                statusVisibility = hasLastMassDownload ? 0 : 8;
                shimmerVisibility = noLastMassDownload ? 0 : 8;
            } else {
                lastMassDownload = null;
                statusVisibility = 0;
                shimmerVisibility = 0;
            }
            long debugDirty = dirty & 0x32L;
            if (debugDirty != 0L) {
                androidx.lifecycle.LiveData debug = viewModel != null ? viewModel.isDebug() : null;
                updateLiveDataRegistration(1, debug);
                // A missing LiveData or value unboxes to false, which keeps layoutProgress GONE.
                boolean isDebug = safeUnbox(debug != null ? (Boolean) debug.getValue() : null);
                if (debugDirty != 0L) {
                    dirty |= isDebug ? 32768L : 16384L;
                }
                layoutProgressVisibility = isDebug ? 0 : 8;
            } else {
                layoutProgressVisibility = 0;
            }
            long dorretroIdDirty = dirty & 0x34L;
            if (dorretroIdDirty != 0L) {
                androidx.lifecycle.LiveData dorretroIdData = viewModel != null ? viewModel.getDorretroId() : null;
                updateLiveDataRegistration(2, dorretroIdData);
                dorretroId = dorretroIdData != null ? (String) dorretroIdData.getValue() : null;
                // A null or blank id hides the whole download layout; "  " gives 8, while
                // messageText is still set to that blank string.
                boolean hasDorretroId = dorretroId != null && !StringsKt.isBlank(dorretroId);
                if (dorretroIdDirty != 0L) {
                    dirty |= hasDorretroId ? 512L : 256L;
                }
                layoutDownloadVisibility = hasDorretroId ? 0 : 8;
            } else {
                dorretroId = null;
                layoutDownloadVisibility = 0;
            }
            long queueDirty = dirty & 0x38L;
            if (queueDirty != 0L) {
                androidx.lifecycle.LiveData hasMassDownloadInQueue = viewModel != null ? viewModel.getHasMassDownloadInQueue() : null;
                updateLiveDataRegistration(3, hasMassDownloadInQueue);
                boolean inQueue = safeUnbox(hasMassDownloadInQueue != null ? (Boolean) hasMassDownloadInQueue.getValue() : null);
                if (queueDirty != 0L) {
                    dirty |= inQueue ? 139264L : 69632L;
                }
                // A queued download shows cancel and hides download, and no queue does the
                // reverse, so one of the two buttons is visible at a time.
                cancelVisibility = inQueue ? 0 : 8;
                downloadVisibility = inQueue ? 8 : 0;
            } else {
                downloadVisibility = 0;
                cancelVisibility = 0;
            }
        } else {
            lastMassDownload = null;
            dorretroId = null;
            shimmerVisibility = 0;
            downloadVisibility = 0;
            layoutProgressVisibility = 0;
            statusVisibility = 0;
            layoutDownloadVisibility = 0;
            cancelVisibility = 0;
        }
        if ((dirty & 0x31L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, lastMassDownload);
            this.statusText.setVisibility(statusVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
        // Listeners are attached only on a full rebind. They read this.viewModel when clicked, so
        // a later setViewModel needs no new listeners.
        if ((dirty & 0x20L) != 0L) {
            this.downloadButton.setOnClickListener(this.enqueueListener);
            this.cancelButton.setOnClickListener(this.cancelListener);
        }
        if ((dirty & 0x38L) != 0L) {
            this.downloadButton.setVisibility(downloadVisibility);
            this.cancelButton.setVisibility(cancelVisibility);
        }
        if ((dirty & 0x34L) != 0L) {
            this.layoutDownload.setVisibility(layoutDownloadVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, dorretroId);
        }
        if ((dirty & 0x32L) != 0L) {
            this.layoutProgress.setVisibility(layoutProgressVisibility);
        }
    }

    /**
     * Each onChange method ORs its own bit, so several changes before the next pass are bound
     * together; property ids other than 0 are ignored.
     */
    public final boolean onChangeLastMassDownload(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeDebug(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeDorretroId(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public final void setViewModel(TachoDownloadViewModel tachoDownloadViewModel) {
        // Assigned before bit 16 is set, so the scheduled pass reads and re-registers the new
        // model's LiveData.
        this.viewModel = tachoDownloadViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void onClick(int i) {
        // Id 1 enqueues and id 2 cancels; with no view model a click does nothing.
        if (i != 1) {
            if (i == 2) {
                TachoDownloadViewModel tachoDownloadViewModel = this.viewModel;
                if (tachoDownloadViewModel != null) {
                    tachoDownloadViewModel.cancelMassDownload();
                }
            }
        } else {
            TachoDownloadViewModel tachoDownloadViewModel2 = this.viewModel;
            if (tachoDownloadViewModel2 != null) {
                tachoDownloadViewModel2.enqueueMassDownload();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
