/*
 * Binds a tacho download screen: it maps seven views, observes four LiveData values from
 * TachoDownloadViewModel, and turns their values into text and visibility. Change callbacks set
 * bits in mDirtyFlags: 1 for card number, 2 for last download, 4 for queue state, 8 for debug and
 * 32 for a full rebind. executeBindings takes a snapshot of those bits and clears them, reads only
 * the LiveData whose bits are set, and writes only the views that depend on them. onClick forwards
 * ids 1 and 2 to the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.renravik.drivers.fragment.viewmodel.TachoDownloadViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.databinding.ViewDataBinding;
import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import nl.filogic.drivers.R;

import android.text.TextUtils;

public final class TachoDownloadBinding extends AbstractTachoDownloadBinding implements ClickCallback {
   /**
    * The field starts as all ones, but the constructor's invalidateAll call replaces it with 32.
    */
   public long mDirtyFlags = -1L;
   public final LinearLayout cardsContainer;
   public final ShimmerFrameLayout shimmerLayout;
   public final LinearLayout downloadContainer;
   public final BarcodeRemoveClickListener downloadClickListener;
   public final BarcodeRemoveClickListener cancelClickListener;

   public TachoDownloadBinding(View view) {
      // mapBindings gathers the layout's 7 views into an array indexed by binding slot, and the
      // private constructor casts each slot.
      this(view, mapBindings(null, view, 7, null, null));
   }

   private TachoDownloadBinding(View view, Object[] bindings) {
      // Slots 2, 3, 5 and 6 go to the parent constructor; slots 0, 1 and 4 become fields of this
      // class.
      super(null, view, (Button) bindings[5], (Button) bindings[6], (TextView) bindings[3], (TextView) bindings[2]);
      // mapBindings located the views by their tags, so the tags are cleared once the lookup is
      // done.
      this.cancelButton.setTag(null);
      this.downloadButton.setTag(null);
      this.statusText.setTag(null);
      this.progressText.setTag(null);
      this.cardsContainer = (LinearLayout) bindings[0];
      this.cardsContainer.setTag(null);
      this.shimmerLayout = (ShimmerFrameLayout) bindings[1];
      this.shimmerLayout.setTag(null);
      this.downloadContainer = (LinearLayout) bindings[4];
      this.downloadContainer.setTag(null);
      // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find it from
      // the root view.
      view.setTag(R.id.dataBinding, this);
      // Both listeners are created once here and attached to the buttons in executeBindings, only
      // when bit 32 is set.
      this.downloadClickListener = new BarcodeRemoveClickListener(2, 0, this);
      this.cancelClickListener = new BarcodeRemoveClickListener(1, 0, this);
      // Sets bit 32 and schedules the first executeBindings pass, which binds every view.
      this.invalidateAll();
   }

   @Override
   public final void onClick(int id) {
      // Id 1 calls enqueueCardDownload and id 2 calls cancelCardDownload. Other ids, and a null
      // viewModel, do nothing.
      if (id != 1) {
         if (id == 2) {
            TachoDownloadViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.cancelCardDownload();
            }
         }
      } else {
         TachoDownloadViewModel viewModel = this.viewModel;
         if (viewModel != null) {
            viewModel.enqueueCardDownload();
         }
      }
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      // Taking the snapshot and clearing it under the lock means a change that arrives during this
      // pass sets fresh bits and triggers another pass, instead of being lost.
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // viewModel is read fresh on each pass. Assigning it sets no dirty bit, so only the parts
      // whose bits are set pick up a new model until invalidateAll runs.
      TachoDownloadViewModel viewModel = this.viewModel;
      int cardsContainerVisibility;
      int progressTextVisibility;
      int downloadButtonVisibility;
      String cardNumberValue;
      String lastCardDownloadValue;
      int cancelButtonVisibility;
      int downloadContainerVisibility;
      int shimmerVisibility;
      // If none of bits 1 to 32 is set, nothing is computed, and every view write below is skipped
      // by its own mask.
      if ((dirtyFlags & 0x3fL) != 0L) {
         // 0x31 is bit 1 combined with bits 16 and 32; every per-value mask shares those two
         // higher bits.
         long cardNumberFlags = dirtyFlags & 0x31L;
         if (cardNumberFlags != 0L) {
            LiveData cardNumber;
            if (viewModel != null) {
               cardNumber = viewModel.getCardNumber();
            } else {
               cardNumber = null;
            }

            // Attaches the observer for slot 0 to the current cardNumber LiveData, so a later
            // change reaches onFieldChange with localFieldId 0.
            this.updateLiveDataRegistration(0, cardNumber);
            if (cardNumber != null) {
               cardNumberValue = (String) cardNumber.getValue();
            } else {
               cardNumberValue = null;
            }

            boolean isEmpty = TextUtils.isEmpty(cardNumberValue);
            if (cardNumberFlags != 0L) {
               dirtyFlags |= isEmpty ? 512L : 256L;
            }

            // A null or empty card number shows cardsContainer (0 is VISIBLE), while a number such
            // as "1234" hides it (8 is GONE).
            if (!isEmpty) {
               cardsContainerVisibility = 8;
            } else {
               cardsContainerVisibility = 0;
            }
         } else {
            // When the card-number bits are clear these defaults are never written, because the
            // writes below use the same mask.
            cardNumberValue = null;
            cardsContainerVisibility = 0;
         }

         long lastDownloadFlags = dirtyFlags & 0x32L;
         if (lastDownloadFlags != 0L) {
            LiveData lastCardDownload;
            if (viewModel != null) {
               lastCardDownload = viewModel.getLastCardDownload();
            } else {
               lastCardDownload = null;
            }

            this.updateLiveDataRegistration(1, lastCardDownload);
            if (lastCardDownload != null) {
               lastCardDownloadValue = (String) lastCardDownload.getValue();
            } else {
               lastCardDownloadValue = null;
            }

            // A null last-download value shows the shimmer and hides progressText. Any non-null
            // string, even an empty one, does the reverse.
            boolean noLastDownload = lastCardDownloadValue == null;
            boolean hasLastDownload = lastCardDownloadValue != null;
            if (lastDownloadFlags != 0L) {
               dirtyFlags |= noLastDownload ? 131072L : 65536L;
            }

            if ((dirtyFlags & 0x32L) != 0L) {
               dirtyFlags |= hasLastDownload ? 128L : 64L;
            }

            if (noLastDownload) {
               shimmerVisibility = 0;
            } else {
               shimmerVisibility = 8;
            }

            progressTextVisibility = hasLastDownload ? 0 : 8;
         } else {
            lastCardDownloadValue = null;
            progressTextVisibility = 0;
            shimmerVisibility = 0;
         }

         long queueFlags = dirtyFlags & 0x34L;
         if (queueFlags != 0L) {
            LiveData hasCardDownloadInQueue;
            if (viewModel != null) {
               hasCardDownloadInQueue = viewModel.getHasCardDownloadInQueue();
            } else {
               hasCardDownloadInQueue = null;
            }

            this.updateLiveDataRegistration(2, hasCardDownloadInQueue);
            // safeUnbox turns a null value into false, so an unset queue state counts as not
            // queued.
            boolean inQueue = safeUnbox(hasCardDownloadInQueue != null ? (Boolean) hasCardDownloadInQueue.getValue() : null);
            if (queueFlags != 0L) {
               dirtyFlags |= inQueue ? 10240L : 5120L;
            }

            // While a download is queued, the cancel button is GONE and the download button is
            // VISIBLE; otherwise the two swap.
            if (inQueue) {
               cancelButtonVisibility = 8;
            } else {
               cancelButtonVisibility = 0;
            }

            downloadButtonVisibility = inQueue ? 0 : 8;
         } else {
            downloadButtonVisibility = 0;
            cancelButtonVisibility = 0;
         }

         long debugFlags = dirtyFlags & 0x38L;
         if (debugFlags != 0L) {
            LiveData debug;
            if (viewModel != null) {
               debug = viewModel.isDebug();
            } else {
               debug = null;
            }

            this.updateLiveDataRegistration(3, debug);
            // A null or false debug value hides downloadContainer.
            boolean isDebug = safeUnbox(debug != null ? (Boolean) debug.getValue() : null);
            if (debugFlags != 0L) {
               dirtyFlags |= isDebug ? 32768L : 16384L;
            }

            downloadContainerVisibility = isDebug ? 0 : 8;
         } else {
            downloadContainerVisibility = 0;
         }
      } else {
         cardNumberValue = null;
         lastCardDownloadValue = null;
         shimmerVisibility = 0;
         downloadContainerVisibility = 0;
         cardsContainerVisibility = 0;
         cancelButtonVisibility = 0;
         progressTextVisibility = 0;
         downloadButtonVisibility = 0;
      }

      // Listeners never change, so they are attached only on a full rebind.
      if ((dirtyFlags & 0x20L) != 0L) {
         this.cancelButton.setOnClickListener(this.cancelClickListener);
         this.downloadButton.setOnClickListener(this.downloadClickListener);
      }

      // Each write uses the same mask that gated the computation of its values, so views whose
      // sources did not change are left alone.
      if ((dirtyFlags & 0x34L) != 0L) {
         this.cancelButton.setVisibility(cancelButtonVisibility);
         this.downloadButton.setVisibility(downloadButtonVisibility);
      }

      if ((dirtyFlags & 0x31L) != 0L) {
         // TextViewBindingAdapter.setText skips the write when the new text equals the current
         // one.
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, cardNumberValue);
         this.cardsContainer.setVisibility(cardsContainerVisibility);
      }

      if ((dirtyFlags & 0x32L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, lastCardDownloadValue);
         this.progressText.setVisibility(progressTextVisibility);
         this.shimmerLayout.setVisibility(shimmerVisibility);
      }

      if ((dirtyFlags & 0x38L) != 0L) {
         this.downloadContainer.setVisibility(downloadContainerVisibility);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // Any nonzero bit means executeBindings still has work to do.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Replaces the flags instead of adding to them; bit 32 alone matches every mask in
         // executeBindings.
         this.mDirtyFlags = 32L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot given to updateLiveDataRegistration: 0 card number, 1 last
      // download, 2 queue state, 3 debug. Each sets bit 1, 2, 4 or 8. Only fieldId 0, meaning the
      // whole value changed, counts; other ids return false.
      switch (localFieldId) {
         case 0:
            return this.onChangeCardNumber(fieldId);
         case 1:
            return this.onChangeLastCardDownload(fieldId);
         case 2:
            return this.onChangeHasCardDownloadInQueue(fieldId);
         case 3:
            if (fieldId != 0) {
               return false;
            } else {
               synchronized (this) {
                  this.mDirtyFlags |= 8L;
               }

               return true;
            }
         default:
            return false;
      }
   }

   public final boolean onChangeCardNumber(int fieldId) {
      // Card number changed, so bit 1 marks the status text and cardsContainer for the next pass.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   public final boolean onChangeHasCardDownloadInQueue(int fieldId) {
      // Queue state changed, so bit 4 marks both buttons' visibility.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   public final boolean onChangeLastCardDownload(int fieldId) {
      // Last download changed, so bit 2 marks progressText and the shimmer.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
