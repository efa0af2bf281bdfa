/*
 * Binds one hours row to TachoHoursViewModel. While the view model reports loading, three shimmer
 * placeholders show and the content views hide, and otherwise the reverse. Two weighted views
 * split a bar by a percentage, and two text views show formatted durations. Four LiveData values
 * are observed under local ids 0 to 3, and each change sets one dirty bit through onFieldChange.
 * executeBindings then rereads only the values whose own bit, the view-model bit or the
 * full-invalidation bit is set, and writes the views that depend on them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

import app.overlay.UiHelpers;

public final class TachoHoursBindingImpl extends TachoHoursBinding3  {

    /**
     * Bits: 0x1 remainingContinuousDrivingTime, 0x2 isLoading, 0x4 nextBreakDuration, 0x8
     * continuousBarPercentage, 0x10 a new view model, 0x20 full invalidation; -1 keeps every bit
     * set until the constructor's invalidateAll replaces it with 0x20.
     */
    public long mDirtyFlags = -1L;
    /**
     * Views 1, 4 and 7 are the shimmer placeholders toggled with the loading state; view 6 is an
     * icon toggled with the content, and view 10 takes the bar's remaining share.
     */
    @NonNull
    public final ShimmerFrameLayout mboundView1;
    @NonNull
    public final View mboundView10;
    @NonNull
    public final ShimmerFrameLayout mboundView4;
    @NonNull
    public final IconicsImageView mboundView6;
    @NonNull
    public final ShimmerFrameLayout mboundView7;

    public TachoHoursBindingImpl(@NonNull View root) {
        // All eleven views are found by binding tag, so no id map is passed; slot 0 is the root
        // LinearLayout.
        this(root, mapBindings(null, root, 11, null, null));
    }
    private TachoHoursBindingImpl(View root, Object[] bindings) {
        // The superclass fields take slots 8, 3, 5, 2 and 9, in the order rowContainer, iconView,
        // valueText, labelText, dividerView; the remaining slots become the mboundView fields.
        super(null, root
            , (LinearLayout) bindings[8]
            , (IconicsImageView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (View) bindings[9]
            );
        this.rowContainer.setTag(null);
        this.iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (ShimmerFrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (ShimmerFrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (IconicsImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ShimmerFrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.dividerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask of executeBindings, so a full pass rereads all four
                // values and writes every bound view.
                mDirtyFlags = 0x20L;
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
    public final void setViewModel(@Nullable TachoHoursViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case ids must stay equal to the ids given to updateLiveDataRegistration in
        // executeBindings; a LiveData change arrives with fieldId 0, and returning true makes
        // ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRemainingContinuousDrivingTime(fieldId);
            case 1 :
                return onChangeViewModelIsLoading(fieldId);
            case 2 :
                return onChangeViewModelNextBreakDuration(fieldId);
            case 3 :
                // viewModel.continuousBarPercentage
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }
    /**
     * Each handler sets only its own bit; any other fieldId returns false and requests nothing.
     */
    public final boolean onChangeViewModelIsLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelNextBreakDuration(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelRemainingContinuousDrivingTime(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock, so a change made while views are being
        // written sets fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TachoHoursViewModel viewModel = this.viewModel;
        int loadingVisibility;
        float continuousBarPercentage;
        float remainingBarPercentage;
        int remainingContinuousDrivingTime;
        int nextBreakDuration;
        int contentVisibility;

        if ((dirtyFlags & 0x3fL) != 0L) {
            Float continuousBarPercentageValue = null;
            if ((dirtyFlags & 0x31L) != 0L) {
                androidx.lifecycle.LiveData viewModelRemainingContinuousDrivingTime;
                if (viewModel != null) {
                    // read viewModel.remainingContinuousDrivingTime
                    viewModelRemainingContinuousDrivingTime = viewModel.getRemainingContinuousDrivingTime();
                } else {
                    viewModelRemainingContinuousDrivingTime = null;
                }
                updateLiveDataRegistration(0, viewModelRemainingContinuousDrivingTime);
                // safeUnbox turns a missing view model, LiveData or value into 0.
                remainingContinuousDrivingTime = safeUnbox(viewModelRemainingContinuousDrivingTime != null
                        ? (Integer) viewModelRemainingContinuousDrivingTime.getValue() : null);
            } else {
                remainingContinuousDrivingTime = 0;
            }
            long loadingFlags = dirtyFlags & 0x32L;
            if (loadingFlags != 0L) {
                androidx.lifecycle.LiveData viewModelIsLoading;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = null;
                }
                updateLiveDataRegistration(1, viewModelIsLoading);
                // A null view model, LiveData or value unboxes to false, so the content views show
                // and the placeholders hide.
                boolean loading = safeUnbox(viewModelIsLoading != null ? (Boolean) viewModelIsLoading.getValue() : null);
                if (loadingFlags != 0L) {
                    dirtyFlags |= loading ? 0x280L : 0x140L;
                }
                // placeholders are shown while loading, the content otherwise
                contentVisibility = android.view.View.GONE;
                if (loading) {
                    loadingVisibility = android.view.View.VISIBLE;
                } else {
                    loadingVisibility = android.view.View.GONE;
                }
                if (!loading) {
                    contentVisibility = android.view.View.VISIBLE;
                }
            } else {
                contentVisibility = 0;
                loadingVisibility = 0;
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                androidx.lifecycle.LiveData viewModelNextBreakDuration;
                if (viewModel != null) {
                    // read viewModel.nextBreakDuration
                    viewModelNextBreakDuration = viewModel.getNextBreakDuration();
                } else {
                    viewModelNextBreakDuration = null;
                }
                updateLiveDataRegistration(2, viewModelNextBreakDuration);
                nextBreakDuration = safeUnbox(viewModelNextBreakDuration != null
                        ? (Integer) viewModelNextBreakDuration.getValue() : null);
            } else {
                nextBreakDuration = 0;
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                androidx.lifecycle.LiveData viewModelContinuousBarPercentage;
                if (viewModel != null) {
                    // read viewModel.continuousBarPercentage
                    viewModelContinuousBarPercentage = viewModel.getContinuousBarPercentage();
                } else {
                    viewModelContinuousBarPercentage = null;
                }
                updateLiveDataRegistration(3, viewModelContinuousBarPercentage);
                if (viewModelContinuousBarPercentage != null) {
                    continuousBarPercentageValue = (Float) viewModelContinuousBarPercentage.getValue();
                }
                // A null percentage counts as 0, which gives weight 100 to mboundView10 and 0 to
                // dividerView; 30 gives 70 and 30, so the two weights always sum to 100.
                if (continuousBarPercentageValue == null) {
                    continuousBarPercentage = 0.0F;
                } else {
                    continuousBarPercentage = continuousBarPercentageValue;
                }
                remainingBarPercentage = 100.0F - continuousBarPercentage;
            } else {
                continuousBarPercentage = 0.0F;
                remainingBarPercentage = 0.0F;
            }
        } else {
            // These placeholders never reach a view, because every write below is guarded by a
            // mask inside 0x3f.
            continuousBarPercentage = 0.0F;
            nextBreakDuration = 0;
            remainingContinuousDrivingTime = 0;
            contentVisibility = 0;
            remainingBarPercentage = 0.0F;
            loadingVisibility = 0;
        }
        // Only the loading mask touches visibility: rowContainer, both icons and both texts follow
        // contentVisibility, the three shimmers follow loadingVisibility, and dividerView and
        // mboundView10 are never hidden here.
        if ((dirtyFlags & 0x32L) != 0L) {
            this.rowContainer.setVisibility(contentVisibility);
            this.iconView.setVisibility(contentVisibility);
            this.mboundView1.setVisibility(loadingVisibility);
            this.mboundView4.setVisibility(loadingVisibility);
            this.mboundView6.setVisibility(contentVisibility);
            this.mboundView7.setVisibility(loadingVisibility);
            this.valueText.setVisibility(contentVisibility);
            this.labelText.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            UiHelpers.setWeight(this.mboundView10, remainingBarPercentage);
            UiHelpers.setWeight(this.dividerView, continuousBarPercentage);
        }
        // valueText shows nextBreakDuration and labelText shows remainingContinuousDrivingTime,
        // each passed through UiHelpers.setFormattedValue. Each is updated only when its own bit,
        // the view-model bit or the full-invalidation bit is set.
        if ((dirtyFlags & 0x34L) != 0L) {
            UiHelpers.setFormattedValue(this.valueText, nextBreakDuration);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            UiHelpers.setFormattedValue(this.labelText, remainingContinuousDrivingTime);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
