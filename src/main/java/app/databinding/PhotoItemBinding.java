/*
 * Wires one square photo thumbnail to a PhotoCallback; its single slot is the SquareImageView,
 * which is also the root. A tap runs onClick through mCallback2, which reads photo and
 * photoListener at that moment and hands the photo to onPhotoSaved. The click listener is attached
 * only on a full-refresh pass (bit 0x4), so assigning photo or a new listener needs no rebind to
 * take effect.
 */
package app.databinding;

import android.view.View;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.photos.PhotoCallback;

import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.ui.SquareImageView;

import nl.filogic.drivers.R;

public final class PhotoItemBinding extends SquarePhotoBindingBase implements ClickCallback  {

    public long mDirtyFlags = -1;

    public final BarcodeRemoveClickListener mCallback2;

    public PhotoItemBinding(View root) {
        this
        (root, mapBindings(null, root, 1, null, null));
    }
    private PhotoItemBinding(View root, Object[] bindings) {
        super(null,
            root,
            (SquareImageView)  bindings[0]);

        this.imageView.setTag(null);


        root.setTag(R.id.dataBinding, this);
        // Created before invalidateAll so the first pass has a listener to attach.
        mCallback2 = new BarcodeRemoveClickListener(1, 0, this);

        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public final void setPhotoListener(PhotoCallback PhotoListener) {
        this.photoListener = PhotoListener;
        synchronized(this) {
            // executeBindings never tests bit 0x2; the new listener is read when the next tap
            // arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void onClick(int sourceId) {
        SavedPhoto photo = this.photo;
        PhotoCallback photoListener = this.photoListener;

        // Without a listener a tap does nothing; photo may be null and is passed on unchanged.
        if (photoListener != null) {
            photoListener.onPhotoSaved(photo);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
                this.imageView.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
