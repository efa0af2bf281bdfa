/*
 * Binds the driver summary card. The driver's name, card id and last-calculated time each come
 * from a LiveData on the view model, and each text has a ShimmerFrameLayout placeholder that shows
 * while its value is empty. Dirty bits are 0x1, 0x2 and 0x4 for those three LiveData, 0x8 for a
 * new view model and 0x10 for a full invalidate. setViewModel and onFieldChange set these bits,
 * and executeBindings clears them, recomputes only the affected values and re-registers the
 * observers.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import nl.filogic.drivers.R;

public final class TachoDriverInfoBinding extends TachoHoursSummaryBinding {

  public long dirtyFlags = -1L;

  /**
   * Placeholder for the card id text; mboundView3 pairs with the driver name and mboundView5 with
   * the last-calculated time.
   */
  public final ShimmerFrameLayout mboundView1;

  public final ShimmerFrameLayout mboundView3;

  public final ShimmerFrameLayout mboundView5;

  public TachoDriverInfoBinding(View root) {
    // Seven slots found by binding tags: the root LinearLayout at 0, shimmers at 1, 3 and 5, and
    // the card id, driver name and last-calculated texts at 2, 4 and 6.
    this(root, mapBindings(null, root, 7, null, null));
  }

  private TachoDriverInfoBinding(View root, Object[] bindings) {
    super(null, root
        , (TextView) bindings[2]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
    );
    this.driverCardIdView.setTag(null);
    this.lastCalculatedView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (ShimmerFrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (ShimmerFrameLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (ShimmerFrameLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.driverNameView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x10L;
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
  public final void setViewModel(@Nullable TachoHoursViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 is in all three value masks (0x19, 0x1a and 0x1c), so a new view model re-reads
        // and re-registers every LiveData; 16 is the property id reported to observers.
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id passed to updateLiveDataRegistration (0 is the name, 1 the card id, 2
    // the last-calculated time), within the three slots the base constructor reserves. Only
    // fieldId 0, a change to the whole value, sets a bit, and returning true makes the base
    // schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onDriverNameChanged(fieldId);
      case 1 :
        return onDriverCardIdChanged(fieldId);
      case 2 :
        if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  /**
   * Sets the card id bit 0x2, following the same pattern as onDriverNameChanged with 0x1 and the
   * inline case 2 with 0x4.
   */
  public final boolean onDriverCardIdChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
          return true;
      }
    }
    return false;
  }

  public final boolean onDriverNameChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and zeroing the bits under the lock means a change that arrives during binding
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    TachoHoursViewModel viewModel = this.mViewModel;
    String driverNameValue;
    String driverCardIdValue;
    String lastCalculatedValue;
    int lastCalculatedShimmerVisibility;
    int driverNameShimmerVisibility;
    int driverCardIdShimmerVisibility;
    int lastCalculatedVisibility;
    int driverNameVisibility;
    int driverCardIdVisibility;

    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x19 is the name bit plus the view-model and invalidate bits, so the name is re-read
        // only when its LiveData, the view model or everything changed.
        long driverNameFlags = dirtyFlags & 0x19L;
        if (driverNameFlags != 0) {
            androidx.lifecycle.LiveData driverName;
            if (viewModel != null) {
                driverName = viewModel.getDriverName();
            } else {
                driverName = null;
            }
            // Registering under slot 0 replaces any earlier observer, so swapping view models
            // stops updates from the old LiveData; a null LiveData only removes the registration.
            updateLiveDataRegistration(0, driverName);
            if (driverName != null) {
                driverNameValue = (String) driverName.getValue();
            } else {
                driverNameValue = null;
            }
            // TextUtils.isEmpty is true for null and for an empty string, so a missing view model,
            // a null LiveData or an unset value all count as empty. Example: an empty value gives
            // driverNameView GONE and mboundView3 VISIBLE, and a non-empty value gives the
            // reverse.
            boolean empty = TextUtils.isEmpty(driverNameValue);
            if (driverNameFlags != 0) {
                dirtyFlags |= empty ? 65600L : 32800L;
            }
            // an empty value shows the shimmer placeholder instead of the text
            driverNameVisibility = empty ? View.GONE : View.VISIBLE;
            driverNameShimmerVisibility = empty ? View.VISIBLE : View.GONE;
        } else {
            driverNameValue = null;
            // 0 is View.VISIBLE, but these fallbacks are never applied, because the block that
            // writes them uses the same 0x19 mask that failed here.
            driverNameShimmerVisibility = 0;
            driverNameVisibility = 0;
        }
        long driverCardIdFlags = dirtyFlags & 0x1aL;
        if (driverCardIdFlags != 0) {
            androidx.lifecycle.LiveData driverCardId;
            if (viewModel != null) {
                driverCardId = viewModel.getDriverCardId();
            } else {
                driverCardId = null;
            }
            updateLiveDataRegistration(1, driverCardId);
            if (driverCardId != null) {
                driverCardIdValue = (String) driverCardId.getValue();
            } else {
                driverCardIdValue = null;
            }
            boolean empty = TextUtils.isEmpty(driverCardIdValue);
            if (driverCardIdFlags != 0) {
                dirtyFlags |= empty ? 4352L : 2176L;
            }
            driverCardIdVisibility = empty ? View.GONE : View.VISIBLE;
            driverCardIdShimmerVisibility = empty ? View.VISIBLE : View.GONE;
        } else {
            driverCardIdValue = null;
            driverCardIdShimmerVisibility = 0;
            driverCardIdVisibility = 0;
        }
        long lastCalculatedFlags = dirtyFlags & 0x1cL;
        if (lastCalculatedFlags != 0) {
            androidx.lifecycle.LiveData lastCalculated;
            if (viewModel != null) {
                lastCalculated = viewModel.getLastCalculated();
            } else {
                lastCalculated = null;
            }
            updateLiveDataRegistration(2, lastCalculated);
            if (lastCalculated != null) {
                lastCalculatedValue = (String) lastCalculated.getValue();
            } else {
                lastCalculatedValue = null;
            }
            boolean empty = TextUtils.isEmpty(lastCalculatedValue);
            if (lastCalculatedFlags != 0) {
                dirtyFlags |= empty ? 17408L : 8704L;
            }
            lastCalculatedShimmerVisibility = empty ? View.VISIBLE : View.GONE;
            lastCalculatedVisibility = !empty ? View.VISIBLE : View.GONE;
        } else {
            lastCalculatedValue = null;
            lastCalculatedVisibility = 0;
            lastCalculatedShimmerVisibility = 0;
        }
    } else {
        lastCalculatedValue = null;
        driverNameValue = null;
        driverCardIdShimmerVisibility = 0;
        lastCalculatedVisibility = 0;
        lastCalculatedShimmerVisibility = 0;
        driverCardIdValue = null;
        driverCardIdVisibility = 0;
        driverNameShimmerVisibility = 0;
        driverNameVisibility = 0;
    }
    // Each group of views is written only when its own mask matches, so a card id change leaves
    // the name and time views untouched.
    if ((dirtyFlags & 0x1aL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.driverCardIdView, driverCardIdValue);
        this.driverCardIdView.setVisibility(driverCardIdVisibility);
        mboundView1.setVisibility(driverCardIdShimmerVisibility);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastCalculatedView, lastCalculatedValue);
        this.lastCalculatedView.setVisibility(lastCalculatedVisibility);
        mboundView5.setVisibility(lastCalculatedShimmerVisibility);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        mboundView3.setVisibility(driverNameShimmerVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.driverNameView, driverNameValue);
        this.driverNameView.setVisibility(driverNameVisibility);
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
