/*
 * Binds the tacho hours card. A loading flag switches between the content views and
 * ShimmerFrameLayout placeholders, two integer LiveData are shown as formatted rest and driving
 * times, and a percentage splits a bar between two views. Dirty bits are 0x1 loading, 0x2
 * remaining driving time, 0x4 bar percentage, 0x8 daily rest, 0x10 view model and 0x20 full
 * invalidate. onFieldChange and setViewModel set these bits, and executeBindings clears them under
 * the lock and refreshes only the groups whose mask matches.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.UiHelpers;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

public final class TachoHoursBinding2 extends TachoHoursBinding {

  public long dirtyFlags = -1L;

  /**
   * mboundView1, mboundView4 and shimmerBar are visible only while loading; mboundView10 is the
   * bar's remaining part.
   */
  public final ShimmerFrameLayout mboundView1;

  public final View mboundView10;

  public final ShimmerFrameLayout mboundView4;

  public final IconicsImageView restIcon;

  public final ShimmerFrameLayout shimmerBar;

  public TachoHoursBinding2(View root) {
    // Eleven slots found by binding tags; slot 0 is the root LinearLayout, and the rest are the
    // base's fields and the five held here.
    this(root, mapBindings(null, root, 11, null, null));
  }

  private TachoHoursBinding2(View root, Object[] bindings) {
    super(null, root
        , (LinearLayout) bindings[8]
        , (IconicsImageView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (View) bindings[9]
    );
    this.contentLayout.setTag(null);
    this.iconImage.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (ShimmerFrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView10 = (View) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView4 = (ShimmerFrameLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.restIcon = (IconicsImageView) bindings[6];
    this.restIcon.setTag(null);
    this.shimmerBar = (ShimmerFrameLayout) bindings[7];
    this.shimmerBar.setTag(null);
    this.textView2.setTag(null);
    this.textView4.setTag(null);
    this.view2.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x20 is in every mask in executeBindings, so a full invalidate recomputes and writes
        // every view.
        dirtyFlags = 0x20L;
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
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId matches the updateLiveDataRegistration ids in executeBindings: 0 loading, 1
    // remaining driving time, 2 bar percentage, 3 daily rest. Only fieldId 0, a change to the
    // whole value, sets a bit and returns true so that a rebind is scheduled.
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged(fieldId);
      case 1 :
        return onRemainingDrivingTimeChanged(fieldId);
      case 2 :
        return onDailyBarPercentageChanged(fieldId);
      case 3 :
        if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x8L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  public final boolean onDailyBarPercentageChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
          return true;
      }
    }
    return false;
  }

  public final boolean onLoadingChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }

  public final boolean onRemainingDrivingTimeChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
          return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // viewModel is the base class field that setViewModel writes. When it is null, every LiveData
    // is null and every value falls back to false or 0.
    TachoHoursViewModel viewModel = this.viewModel;
    int dailyRestPeriodValue;
    int remainingDrivingTimeValue;
    float remainingBarWeight;
    int shimmerVisibility;
    int contentVisibility;
    float dailyBarPercentageValue;

    if ((dirtyFlags & 0x3fL) != 0) {
        // 0x31 is the loading bit plus the view-model and invalidate bits.
        long loadingFlags = dirtyFlags & 0x31L;
        if (loadingFlags != 0) {
            androidx.lifecycle.LiveData loading;
            if (viewModel != null) {
                loading = viewModel.isLoading();
            } else {
                loading = null;
            }
            updateLiveDataRegistration(0, loading);
            // safeUnbox turns a null Boolean into false, so with no view model or no value yet the
            // content shows and the shimmers hide.
            boolean isLoading = safeUnbox(loading != null ? (Boolean) loading.getValue() : null);
            if (loadingFlags != 0) {
                dirtyFlags |= isLoading ? 640L : 320L;
            }
            // while loading the shimmer placeholders replace the content
            shimmerVisibility = isLoading ? View.VISIBLE : View.GONE;
            // Example: loading true gives contentVisibility GONE and shimmerVisibility VISIBLE,
            // and false gives the reverse.
            contentVisibility = isLoading ? View.GONE : View.VISIBLE;
        } else {
            contentVisibility = 0;
            shimmerVisibility = 0;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.lifecycle.LiveData remainingDrivingTime;
            if (viewModel != null) {
                remainingDrivingTime = viewModel.getRemainingDailyDrivingTime();
            } else {
                remainingDrivingTime = null;
            }
            updateLiveDataRegistration(1, remainingDrivingTime);
            // A null Integer unboxes to 0, which is the value setFormattedValue then receives.
            remainingDrivingTimeValue = safeUnbox(remainingDrivingTime != null ? (Integer) remainingDrivingTime.getValue() : null);
        } else {
            remainingDrivingTimeValue = 0;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.lifecycle.LiveData dailyBarPercentage;
            if (viewModel != null) {
                dailyBarPercentage = viewModel.getDailyBarPercentage();
            } else {
                dailyBarPercentage = null;
            }
            updateLiveDataRegistration(2, dailyBarPercentage);
            Float percentage;
            if (dailyBarPercentage != null) {
                percentage = (Float) dailyBarPercentage.getValue();
            } else {
                percentage = null;
            }
            // A null percentage counts as 0, so view2 gets 0 and mboundView10 gets 100.
            if (percentage == null) {
                dailyBarPercentageValue = 0.0f;
            } else {
                dailyBarPercentageValue = percentage;
            }
            // The two parts always add up to 100: a percentage of 30 gives view2 30 and
            // mboundView10 70. Values outside 0 to 100 pass through unchanged, so 120 gives -20.
            remainingBarWeight = 100.0f - dailyBarPercentageValue;
        } else {
            dailyBarPercentageValue = 0.0f;
            remainingBarWeight = 0.0f;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.lifecycle.LiveData dailyRestPeriod;
            if (viewModel != null) {
                dailyRestPeriod = viewModel.getDailyRestPeriod();
            } else {
                dailyRestPeriod = null;
            }
            updateLiveDataRegistration(3, dailyRestPeriod);
            dailyRestPeriodValue = safeUnbox(dailyRestPeriod != null ? (Integer) dailyRestPeriod.getValue() : null);
        } else {
            dailyRestPeriodValue = 0;
        }
    } else {
        shimmerVisibility = 0;
        remainingBarWeight = 0.0f;
        dailyBarPercentageValue = 0.0f;
        contentVisibility = 0;
        dailyRestPeriodValue = 0;
        remainingDrivingTimeValue = 0;
    }
    // Writes the content and shimmer visibility together, so the two groups are always opposite
    // after a write; this runs only when the loading, view-model or invalidate bits are set.
    if ((dirtyFlags & 0x31L) != 0) {
        this.contentLayout.setVisibility(contentVisibility);
        this.iconImage.setVisibility(contentVisibility);
        mboundView1.setVisibility(shimmerVisibility);
        mboundView4.setVisibility(shimmerVisibility);
        this.restIcon.setVisibility(contentVisibility);
        shimmerBar.setVisibility(shimmerVisibility);
        this.textView2.setVisibility(contentVisibility);
        this.textView4.setVisibility(contentVisibility);
    }
    // Each remaining group is written only under its own mask, so a change to one LiveData leaves
    // the other views as they are.
    if ((dirtyFlags & 0x34L) != 0) {
        UiHelpers.setWeight(this.mboundView10, remainingBarWeight);
        UiHelpers.setWeight(this.view2, dailyBarPercentageValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        UiHelpers.setFormattedValue(this.textView2, dailyRestPeriodValue);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        UiHelpers.setFormattedValue(this.textView4, remainingDrivingTimeValue);
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** Sets the view model and rebinds every value that reads it (TachoHoursFragment and ActionLambda set it this way). */
    public final void setViewModel(com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 is in all four value masks, so a new view model re-reads and re-registers
            // every LiveData on the next executeBindings; 16 is the property id reported to
            // observers.
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
}
