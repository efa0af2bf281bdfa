/*
 * Binds one document card: the name text shows the document's name with its last extension cut
 * off. The card's click listener is built with this binding as its ClickCallback, and onClick
 * hands the current document to the handler's onFileClick function. Setters and invalidateAll set
 * bits in mDirtyFlags and request a rebind, and executeBindings then updates only the views whose
 * bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;

import com.renravik.drivers.model.Document;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

import app.ui.recycler.DocHolder;

public final class DocumentItemBindingImpl extends DocumentItemBinding implements ClickCallback {

    /**
     * Index 3 is found by view id rather than by binding tag; indices 0 to 2 are the tagged views
     * that mapBindings finds on its own.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon_small, 3);
    }
    /**
     * Bit 0x1 marks a new click handler and 0x4 a full invalidation; -1 keeps every bit set until
     * the constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1L;
    public final BarcodeRemoveClickListener mCallback2;

    public DocumentItemBindingImpl(@NonNull View root) {
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }
    private DocumentItemBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (CardView) bindings[1]
            , (TextView) bindings[2]
            , (IconicsImageView) bindings[3]
            );
        // Clearing the tags removes the binding markers that mapBindings read; the root is then
        // tagged with this binding under R.id.dataBinding so the binding can be recovered from the
        // view.
        this.cardRoot.setTag(null);
        this.nameText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        mCallback2 = new BarcodeRemoveClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        // Both fields are read at click time; a null handler or a null onFileClick makes the click
        // do nothing, and a null document is passed on unchanged.
        DocHolder clickHandler = mClickHandler;
        Document document = mDocument;
        if (clickHandler != null) {
            kotlin.jvm.functions.Function1 onFileClick = clickHandler.onFileClick;
            if (onFileClick != null) {
                kotlin.Unit clickHandlerOnFileClickDocument = (kotlin.Unit) onFileClick.invoke(document);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Document document = mDocument;
        CharSequence documentNameWithoutExtension = null;
        // Bits 0x2 and 0x4 recompute the name; assigning mDocument directly sets no bit, so call
        // invalidateAll afterwards to refresh the text.
        long documentFlags = dirtyFlags & 0x6L;
        if (documentFlags != 0L) {
            String documentName;
            if (document != null) {
                documentName = document.getName();
            } else {
                documentName = null;
            }
            // lastIndexOf returns -1 when there is no dot; "report.final.pdf" gives index 12 and
            // the text "report.final", while ".env" gives index 0 and an empty text.
            int extensionIndex = documentName != null ? documentName.lastIndexOf('.') : 0;
            if (documentName != null) {
                // a name without an extension is shown whole
                documentNameWithoutExtension = extensionIndex >= 0
                        ? documentName.subSequence(0, extensionIndex) : documentName;
            }
        }
        // The listener object never changes, so it is attached only on a full invalidation; a new
        // click handler (bit 0x1) needs no view update because onClick reads mClickHandler when
        // the click happens.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.cardRoot.setOnClickListener(mCallback2);
        }
        if (documentFlags != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, documentNameWithoutExtension);
        }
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
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setClickHandler(@Nullable DocHolder ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
