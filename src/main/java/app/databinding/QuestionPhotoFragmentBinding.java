/*
 * Keeps the photo question views in step with QuestionPhotoViewModel. A loading flow drives the
 * progress bar, and a saved-photos flow drives the header and the count text. The gallery setting
 * and the picture limit drive the add icon, the hint and the count visibility. onFieldChange
 * records each change as a bit in dirtyFlags, and executeBindings later reads and clears those
 * bits and updates only the views whose inputs changed. Bit 1 marks the loading flow, bit 2 the
 * saved photos and bit 8 a full refresh; the constructor ends in invalidateAll, so the first pass
 * fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.questions.viewmodel.QuestionPhotoViewModel;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.iconics.view.IconicsTextView;

import java.util.List;

import nl.filogic.drivers.R;
import kotlinx.coroutines.flow.StateFlow;

public final class QuestionPhotoFragmentBinding extends AbstractQuestionPhotoBinding {
    /**
     * Maps layout ids to slots in the array that mapBindings fills: views found by id go to slots
     * 6 to 10, and the constructor reads slots 0 to 5 for the other views.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, read and written only under the instance lock; a nonzero value means a
     * rebind is pending.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_header, 6);
        sViewsWithIds.put(R.id.label, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.gridview_pictures, 9);
        sViewsWithIds.put(R.id.take_picture, 10);
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets a
        // fresh bit and is picked up on the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        QuestionPhotoViewModel questionPhotoViewModel = this.viewModel;
        String noText = null;
        boolean photoLabel;
        String hint;
        int addIconVisibility;
        int progressVisibility;
        int headerVisibility;
        int maxPictures;
        int photoCount;
        int countVisibility;
        // 15 covers every input bit; when none is set, all derived values keep their zero defaults
        // and no view is touched below.
        if ((15 & flags) != 0) {
            // Mask 14 is bits 2, 4 and 8, so the saved photos are re-read on a photo change or a
            // full refresh but not when only loading changed.
            long savedPhotosFlags = flags & 14;
            if (savedPhotosFlags != 0) {
                StateFlow savedPhotos;
                if (questionPhotoViewModel != null) {
                    photoLabel = questionPhotoViewModel.getPhotoLabel();
                    savedPhotos = questionPhotoViewModel.getSavedPhotos();
                } else {
                    savedPhotos = null;
                    photoLabel = false;
                }
                // Registers the flow under local id 1, so its later emissions come back through
                // onFieldChange with localFieldId 1 and set bit 2.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, savedPhotos);
                if (savedPhotosFlags != 0) {
                    if (photoLabel) {
                        // Bits 8192 and 4096 record whether the label form or the count-of-max
                        // form applies, and are read again when the count text is built.
                        flags |= 8192;
                    } else {
                        flags |= 4096;
                    }
                }
                List photos;
                if (savedPhotos != null) {
                    photos = (List) savedPhotos.getValue();
                } else {
                    photos = null;
                }
                // A null view model, flow or list counts as zero photos.
                if (photos != null) {
                    photoCount = photos.size();
                } else {
                    photoCount = 0;
                }
                boolean hasPhotos = photoCount > 0;
                if ((flags & 14) != 0) {
                    if (hasPhotos) {
                        flags |= 128;
                    } else {
                        flags |= 64;
                    }
                }
                // The header is shown only while there are no photos; for example, three saved
                // photos set it to GONE (8).
                if (hasPhotos) {
                    headerVisibility = 8;
                } else {
                    headerVisibility = 0;
                }
            } else {
                photoLabel = false;
                photoCount = 0;
                headerVisibility = 0;
            }
            long loadingFlags = flags & 13;
            if (loadingFlags != 0) {
                StateFlow loadingData;
                if (questionPhotoViewModel != null) {
                    loadingData = questionPhotoViewModel.isLoading();
                } else {
                    loadingData = null;
                }
                // Registered under local id 0, matching the loading case in onFieldChange that
                // sets bit 1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, loadingData);
                // A null flow or null value unboxes to false, which hides the progress bar.
                boolean loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                if (loadingFlags != 0) {
                    if (loading) {
                        flags |= 2048;
                    } else {
                        flags |= 1024;
                    }
                }
                if (!loading) {
                    progressVisibility = 8;
                } else {
                    progressVisibility = 0;
                }
            } else {
                progressVisibility = 0;
            }
            long galleryFlags = flags & 12;
            if (galleryFlags != 0) {
                boolean allowPickFromGallery;
                if (questionPhotoViewModel != null) {
                    allowPickFromGallery = questionPhotoViewModel.getAllowPickFromGallery();
                    maxPictures = questionPhotoViewModel.getMaxPictures();
                } else {
                    allowPickFromGallery = false;
                    maxPictures = 0;
                }
                if (galleryFlags != 0) {
                    if (allowPickFromGallery) {
                        flags |= 33280;
                    } else {
                        flags |= 16640;
                    }
                }
                // Whether picking from the gallery is allowed picks the hint text here and also
                // decides the add icon's visibility just below.
                if (allowPickFromGallery) {
                    hint = this.hintText.getResources().getString(R.string.question_photo_hint);
                } else {
                    hint = this.hintText.getResources().getString(R.string.question_take_photo_hint);
                }
                addIconVisibility = allowPickFromGallery ? 0 : 8;
                // The count text is shown only when a positive maximum is set; a maximum of 0
                // hides it.
                boolean hasMaxPictures = maxPictures > 0;
                if ((flags & 12) != 0) {
                    if (hasMaxPictures) {
                        flags |= 32;
                    } else {
                        flags |= 16;
                    }
                }
                countVisibility = hasMaxPictures ? 0 : 8;
            } else {
                hint = null;
                countVisibility = 0;
                addIconVisibility = 0;
                maxPictures = 0;
            }
        } else {
            hint = null;
            photoLabel = false;
            countVisibility = 0;
            addIconVisibility = 0;
            photoCount = 0;
            headerVisibility = 0;
            maxPictures = 0;
            progressVisibility = 0;
        }
        String labelCount;
        String countPrefix;
        // 12288 is 8192 plus 4096, so the count string is built only if one of the two forms was
        // chosen above.
        if ((12288 & flags) != 0) {
            String countString = "" + photoCount;
            labelCount = (flags & 8192) != 0 ? countString + "" : null;
            countPrefix = (flags & 4096) != 0 ? countString + "/" : null;
        } else {
            labelCount = null;
            countPrefix = null;
        }
        // The maximum is read from the view model again, so when only the photos changed and the
        // limit block was skipped, the text still carries the real limit; for example, 3 photos
        // with a limit of 5 give "3/5".
        String countOfMax = (flags & 4096) != 0 ? countPrefix + (questionPhotoViewModel != null ? questionPhotoViewModel.getMaxPictures() : maxPictures) : null;
        long photosFlags = flags & 14;
        // With the label form the text is just the count, for example "3"; otherwise it is the
        // count over the maximum.
        String countLabel = photosFlags != 0 ? photoLabel ? labelCount : countOfMax : noText;
        // Each view is written only under the mask of the inputs it depends on, so a loading
        // change alone never rewrites the count text.
        if (photosFlags != 0) {
            this.headerLayout.setVisibility(headerVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countLabel);
        }
        if ((flags & 12) != 0) {
            this.addIcon.setVisibility(addIconVisibility);
            this.countText.setVisibility(countVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, hint);
        }
        if ((flags & 13) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the loading flow and 1 is the saved-photos flow. Only fieldId 0 marks
        // a change, and returning true reports that a rebind is needed.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
            return false;
        }
        return onChangeViewModelLoading(fieldId);
    }

    /**
     * Sets bit 1, which the loading mask 13 in executeBindings picks up.
     */
    public final boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        // Read under the same lock that executeBindings uses to clear the bits.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 8, which every input mask in executeBindings includes, so the
            // next pass recomputes every view.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    public QuestionPhotoFragmentBinding(View v) {
        // mapBindings walks the view tree into an array of 11 slots, using sViewsWithIds for the
        // views found by id.
        this(v, mapBindings(null, v, 11, null, sViewsWithIds));
    }

    private QuestionPhotoFragmentBinding(View v, Object[] bindings) {
        // Slot 0 is the root RelativeLayout; the other views are passed by position, for example
        // slot 9 holds the gridview_pictures list.
        super(null, v, (RecyclerView) bindings[9], (TextView) bindings[7], (LinearLayout) bindings[3], (IconicsImageView) bindings[4], (TextView) bindings[1], (IconicsTextView) bindings[5], (ProgressBar) bindings[2], (IconicsImageView) bindings[10]);
        // All bits are set here until invalidateAll below narrows them to the full-refresh bit.
        this.dirtyFlags = -1L;
        this.headerLayout.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.addIcon.setTag(null);
        this.countText.setTag(null);
        this.hintText.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // the view.
        v.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
