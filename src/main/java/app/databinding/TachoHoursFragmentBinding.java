/*
 * Keeps the tacho hours views in step with TachoHoursViewModel, whose LiveData supply the loading
 * state, the maximum and remaining weekly driving time and the weekly bar percentage.
 * onFieldChange and setViewModel set bits in dirtyFlags. executeBindings reads and clears those
 * bits, recomputes only the values whose bits are set, and writes each view under the mask of the
 * inputs it uses. Bits 1, 2, 4 and 8 stand for the four LiveData, bit 16 for a new view model and
 * bit 32 for a full refresh. While loading, shimmer bars replace the header, icons and texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import app.overlay.UiHelpers;
import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

public final class TachoHoursFragmentBinding extends AbstractTachoHoursBinding {
    /**
     * Views found by id go to slots 13 and 14 of the mapBindings array; the constructor takes slot
     * 14 as the week layout.
     */
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    /**
     * The chart row, the three shimmer bars and the week background are bound only in this class;
     * the shimmer bars are visible only while loading.
     */
    public final LinearLayout chartLayout;
    public final ShimmerFrameLayout dailyBar;
    public final ShimmerFrameLayout monthBar;
    public final View weekBackground;
    public final ShimmerFrameLayout weeklyBar;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.week_container, 13);
        sViewsWithIds.put(R.id.week_linear_layout, 14);
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Snapshot and clear under the lock, so changes made during this pass set new bits for the
        // next rebind.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TachoHoursViewModel tachoHoursViewModel = this.viewModel;
        // GONE, used when the hours are hidden.
        int goneVisibility = 8;
        int showHours = 1;
        Integer missingValue = null;
        androidx.lifecycle.LiveData maxWeeklyDrivingTimeData = null;
        boolean loading;
        int shimmerVisibility;
        int contentVisibility;
        Integer maxWeeklyDrivingTimeValue;
        float weeklyBarPercentage;
        int remainingWeeklyDrivingTime;
        float weekBackgroundPercentage;
        int maxWeeklyDrivingTime;
        // 63 is every input bit; with none set, all values keep their defaults and the view writes
        // below are skipped.
        if ((63 & flags) != 0) {
            // Mask 51 is bits 1, 2, 16 and 32: the loading state is also re-read when the maximum
            // changes, because the hours visibility depends on both.
            long loadingFlags = flags & 51;
            if (loadingFlags != 0) {
                androidx.lifecycle.LiveData isLoadingData;
                if (tachoHoursViewModel != null) {
                    isLoadingData = tachoHoursViewModel.isLoading();
                } else {
                    isLoadingData = null;
                }
                // Registered under local id 0, so isLoading changes reach
                // onChangeViewModelIsLoading and set bit 1.
                updateLiveDataRegistration(0, isLoadingData);
                // A missing view model, LiveData or value reads as not loading.
                loading = ViewDataBinding.safeUnbox(isLoadingData != null ? (Boolean) isLoadingData.getValue() : null);
                if (loadingFlags != 0) {
                    if (loading) {
                        // Bit 64, set only when not loading, is checked after this block to decide
                        // the hours visibility from the maximum.
                        flags |= 128;
                    } else {
                        flags |= 64;
                    }
                }
                // Mask 49 leaves out bit 2, so a change of the maximum alone does not touch the
                // shimmer or content visibility.
                if ((flags & 49) != 0) {
                    if (loading) {
                        flags |= 2560;
                    } else {
                        flags |= 1280;
                    }
                }
                if ((flags & 49) != 0) {
                    if (loading) {
                        // Loading shows the shimmer bars and hides the content; not loading does
                        // the reverse.
                        shimmerVisibility = 0;
                    } else {
                        shimmerVisibility = 8;
                    }
                    if (loading) {
                        contentVisibility = 8;
                    } else {
                        contentVisibility = 0;
                    }
                } else {
                    shimmerVisibility = 0;
                    contentVisibility = 0;
                }
            } else {
                loading = false;
                shimmerVisibility = 0;
                contentVisibility = 0;
            }
            if ((flags & 50) != 0) {
                if (tachoHoursViewModel != null) {
                    maxWeeklyDrivingTimeData = tachoHoursViewModel.getMaxWeeklyDrivingTime();
                } else {
                    maxWeeklyDrivingTimeData = null;
                }
                // Local id 1 ties the maximum to bit 2 through
                // onChangeViewModelMaxWeeklyDrivingTime.
                updateLiveDataRegistration(1, maxWeeklyDrivingTimeData);
                if (maxWeeklyDrivingTimeData != null) {
                    maxWeeklyDrivingTimeValue = (Integer) maxWeeklyDrivingTimeData.getValue();
                } else {
                    maxWeeklyDrivingTimeValue = null;
                }
                maxWeeklyDrivingTime = ViewDataBinding.safeUnbox(maxWeeklyDrivingTimeValue);
            } else {
                maxWeeklyDrivingTimeData = null;
                maxWeeklyDrivingTimeValue = null;
                maxWeeklyDrivingTime = 0;
            }
            if ((flags & 52) != 0) {
                androidx.lifecycle.LiveData weeklyBarPercentageData;
                if (tachoHoursViewModel != null) {
                    weeklyBarPercentageData = tachoHoursViewModel.getWeeklyBarPercentage();
                } else {
                    weeklyBarPercentageData = null;
                }
                updateLiveDataRegistration(2, weeklyBarPercentageData);
                Float weeklyBarPercentageValue;
                if (weeklyBarPercentageData != null) {
                    weeklyBarPercentageValue = (Float) weeklyBarPercentageData.getValue();
                } else {
                    weeklyBarPercentageValue = null;
                }
                // A null percentage counts as 0, which gives the background the full 100.
                if (weeklyBarPercentageValue == null) {
                    weeklyBarPercentage = 0.0f;
                } else {
                    weeklyBarPercentage = weeklyBarPercentageValue;
                }
                // The bar and the background split 100 between them; for example, 30 for the bar
                // leaves 70 for the background.
                weekBackgroundPercentage = 100.0f - weeklyBarPercentage;
            } else {
                weeklyBarPercentage = 0.0f;
                weekBackgroundPercentage = 0.0f;
            }
            if ((flags & 56) != 0) {
                androidx.lifecycle.LiveData remainingWeeklyDrivingTimeData;
                if (tachoHoursViewModel != null) {
                    remainingWeeklyDrivingTimeData = tachoHoursViewModel.getRemainingWeeklyDrivingTime();
                } else {
                    remainingWeeklyDrivingTimeData = null;
                }
                // Local id 3 ties the remaining time to bit 8 through the last branch of
                // onFieldChange; a missing value unboxes to 0.
                updateLiveDataRegistration(3, remainingWeeklyDrivingTimeData);
                remainingWeeklyDrivingTime = ViewDataBinding.safeUnbox(remainingWeeklyDrivingTimeData != null ? (Integer) remainingWeeklyDrivingTimeData.getValue() : missingValue);
            } else {
                remainingWeeklyDrivingTime = 0;
            }
        } else {
            maxWeeklyDrivingTimeValue = null;
            loading = false;
            shimmerVisibility = 0;
            weekBackgroundPercentage = 0.0f;
            contentVisibility = 0;
            weeklyBarPercentage = 0.0f;
            remainingWeeklyDrivingTime = 0;
            maxWeeklyDrivingTime = 0;
        }
        int hasMaxWeeklyDrivingTime;
        // Runs whenever bit 64 was set, that is, when not loading. It reads the maximum itself,
        // because with only bit 1 dirty the maximum block above was skipped and its value is still
        // 0.
        if ((64 & flags) != 0) {
            androidx.lifecycle.LiveData maxTimeData = tachoHoursViewModel != null ? tachoHoursViewModel.getMaxWeeklyDrivingTime() : maxWeeklyDrivingTimeData;
            updateLiveDataRegistration(1, maxTimeData);
            maxWeeklyDrivingTime = ViewDataBinding.safeUnbox(maxTimeData != null ? (Integer) maxTimeData.getValue() : maxWeeklyDrivingTimeValue);
            // 1 only for a positive maximum, so a maximum that is 0 or missing hides the hours.
            hasMaxWeeklyDrivingTime = maxWeeklyDrivingTime > 0 ? 1 : 0;
        } else {
            hasMaxWeeklyDrivingTime = 0;
        }
        long hoursFlags = flags & 51;
        int hoursVisibility;
        if (hoursFlags != 0) {
            // While loading the hours stay visible; otherwise only when a maximum is known
            if (!loading) {
                showHours = hasMaxWeeklyDrivingTime;
            }
            if (hoursFlags != 0) {
                if (showHours != 0) {
                    flags |= 8192;
                } else {
                    flags |= 4096;
                }
            }
            // For example, not loading with a maximum of 0 sets hoursText and chartLayout to GONE
            // (8).
            hoursVisibility = showHours != 0 ? 0 : goneVisibility;
        } else {
            hoursVisibility = 0;
        }
        // Only the loading, view model and full-refresh bits rewrite these visibilities.
        if ((49 & flags) != 0) {
            this.headerLayout.setVisibility(contentVisibility);
            this.infoIcon.setVisibility(contentVisibility);
            this.warningIcon.setVisibility(contentVisibility);
            this.remainingText.setVisibility(contentVisibility);
            this.weeklyBar.setVisibility(shimmerVisibility);
            this.dailyBar.setVisibility(shimmerVisibility);
            this.monthBar.setVisibility(shimmerVisibility);
            this.maxText.setVisibility(contentVisibility);
        }
        if ((flags & 51) != 0) {
            this.hoursText.setVisibility(hoursVisibility);
            this.chartLayout.setVisibility(hoursVisibility);
        }
        if ((flags & 50) != 0) {
            // maxText shows the maximum weekly driving time and remainingText the remaining time;
            // each is written under the dirty bit of the value it shows.
            UiHelpers.setFormattedValue(this.maxText, maxWeeklyDrivingTime);
        }
        if ((flags & 52) != 0) {
            // Both weights come from the same percentage, so the bar and the background change
            // together under bit 4.
            UiHelpers.setWeight(this.weekBackground, weekBackgroundPercentage);
            UiHelpers.setWeight(this.divider, weeklyBarPercentage);
        }
        if ((flags & 56) != 0) {
            UiHelpers.setFormattedValue(this.remainingText, remainingWeeklyDrivingTime);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 3 are the loading, maximum, percentage and remaining-time LiveData,
        // matching their registration ids; the remaining-time case sets bit 8 inline. Only fieldId
        // 0 is acted on.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 8;
                        }
                        return true;
                    }
                    return false;
                }
                return onChangeViewModelWeeklyBarPercentage(fieldId);
            }
            return onChangeViewModelMaxWeeklyDrivingTime(fieldId);
        }
        return onChangeViewModelIsLoading(fieldId);
    }

    /**
     * Sets bit 1, which masks 49 and 51 pick up.
     */
    public final boolean onChangeViewModelIsLoading(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Sets bit 2, which masks 50 and 51 pick up.
     */
    public final boolean onChangeViewModelMaxWeeklyDrivingTime(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Sets bit 4, which mask 52 picks up.
     */
    public final boolean onChangeViewModelWeeklyBarPercentage(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public final void setViewModel(TachoHoursViewModel viewModel) {
        // Bit 16 is in every mask of executeBindings, so the next pass re-reads all four LiveData
        // from the new view model and registers them again under ids 0 to 3.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 32, which every mask includes, so the next pass recomputes
            // all views.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    public TachoHoursFragmentBinding(View v) {
        // mapBindings fills 15 slots from the view tree, using sViewsWithIds for the views found
        // by id.
        this(v, mapBindings(null, v, 15, null, sViewsWithIds));
    }

    private TachoHoursFragmentBinding(View v, Object[] bindings) {
        // Views are taken by slot: slot 10 is the header layout, slot 11 the divider and slot 14
        // the week layout.
        super(null, v, (LinearLayout) bindings[10], (IconicsImageView) bindings[8], (IconicsImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[7], (TextView) bindings[3], (View) bindings[11], (LinearLayout) bindings[14]);
        // All bits are set here until invalidateAll below narrows them to bit 32.
        this.dirtyFlags = -1L;
        this.headerLayout.setTag(null);
        this.infoIcon.setTag(null);
        this.warningIcon.setTag(null);
        this.hoursText.setTag(null);
        this.remainingText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        View weekBackground = (View) bindings[12];
        this.weekBackground = weekBackground;
        weekBackground.setTag(null);
        ShimmerFrameLayout weeklyBar = (ShimmerFrameLayout) bindings[2];
        this.weeklyBar = weeklyBar;
        weeklyBar.setTag(null);
        LinearLayout chartLayout = (LinearLayout) bindings[5];
        this.chartLayout = chartLayout;
        chartLayout.setTag(null);
        ShimmerFrameLayout dailyBar = (ShimmerFrameLayout) bindings[6];
        this.dailyBar = dailyBar;
        dailyBar.setTag(null);
        ShimmerFrameLayout monthBar = (ShimmerFrameLayout) bindings[9];
        this.monthBar = monthBar;
        monthBar.setTag(null);
        this.maxText.setTag(null);
        this.divider.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be found from the
        // view.
        v.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
