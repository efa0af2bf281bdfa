package app.databinding;

import android.view.View;

import app.callbacks.BarcodeRemoveClickListener;
import app.callbacks.ClickCallback;
import app.photos.PhotoCallback;

import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.ui.SquareImageView;

import nl.filogic.drivers.R;

public final class PhotoItemBinding extends SquarePhotoBindingBase implements ClickCallback  {

    public long mDirtyFlags = -1;

    public final BarcodeRemoveClickListener mCallback2;

    public PhotoItemBinding(View root) {
        this
        (root, x1.p_2.n(root, 1, null, null));
    }
    private PhotoItemBinding(View root, Object[] bindings) {
        super(null,
            root,
            (SquareImageView)  bindings[0]);

        this.imageView.setTag(null);


        root.setTag(R.id.dataBinding, this);
        mCallback2 = new BarcodeRemoveClickListener(1, 0, this);

        l();

    }


    @Override
    public final void l() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        q();
    }
    @Override
    public final boolean j() {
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
            mDirtyFlags |= 0x2L;
        }
        d(4);
        q();
    }

    @Override
    public final boolean o(int localFieldId, int fieldId, Object object) {
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        SavedPhoto photo = this.photo;
        PhotoCallback photoListener = this.photoListener;

        if (photoListener != null) {
            photoListener.onPhotoClick(photo);
        }
    }

    @Override
    public final void e() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
                this.imageView.setOnClickListener(mCallback2);
        }
    }
}
