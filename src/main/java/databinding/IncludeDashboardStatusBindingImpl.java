/*
 * Binds a dashboard status panel to the LiveData values of a DashboardStatusViewModel. The panel
 * shows driver, vehicle, trailer, trip, identifiers, queue and buffer counts, start/stop state and
 * a connection icon. Each of twenty LiveData sources is observed under a local field id from 0 to
 * 19, and a change reaches onFieldChange, which passes the id to a handler that sets the matching
 * bit in mDirtyFlags. executeBindings then takes and clears the flags under the object lock,
 * re-reads only the values whose masks meet that snapshot, derives text, colour, typeface and
 * visibility, and writes only the views those values feed. Bit 20 (new view model) and bit 21
 * (invalidateAll) sit in every input mask, so either one refreshes the whole panel.
 */
package databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.IncludeDashboardStatusBinding;
import app.overlay.UiHelpers;
import androidx.lifecycle.LiveData;
import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;
import com.renravik.drivers.model.Config;
import com.mikepenz.iconics.view.IconicsImageView;
import app.connection.ConnectionState2;
import nl.filogic.drivers.R;

public final class IncludeDashboardStatusBindingImpl extends IncludeDashboardStatusBinding {

   /**
    * Maps each id-only view to its slot in the 40-entry array that mapBindings builds; the static
    * block fills it once and every instance shares it.
    */
   public static final SparseIntArray viewIndexById = new SparseIntArray();
   /**
    * Pending input bits: bit N stands for the LiveData under local field id N (0–19), bit 20 for a
    * new view model and bit 21 for invalidateAll. The -1 start value never reaches
    * executeBindings, because invalidateAll in the constructor overwrites it first.
    */
   public long mDirtyFlags = -1L;
   /**
    * Second flag word. Inside executeBindings its local copy records branch results that do not
    * fit in the first word, for example bit 0 when the vehicle license is hidden and bit 1 when it
    * is shown. invalidateAll zeroes it.
    */
   public long mDirtyFlags_1 = -1L;

   static {
      // Slots begin at 26 because indices 0–25 are taken by the root and the views that carry
      // bindings.
      viewIndexById.put(R.id.driverNameWrapper, 26);
      viewIndexById.put(R.id.dateWrapper, 27);
      viewIndexById.put(R.id.date, 28);
      viewIndexById.put(R.id.speed, 29);
      viewIndexById.put(R.id.status_icon_wrappers, 30);
      viewIndexById.put(R.id.gps_description, 31);
      viewIndexById.put(R.id.gps_status_icon, 32);
      viewIndexById.put(R.id.internet_status_icon, 33);
      viewIndexById.put(R.id.bluetooth_status_wrapper, 34);
      viewIndexById.put(R.id.bluetoothLabel, 35);
      viewIndexById.put(R.id.rl_can, 36);
      viewIndexById.put(R.id.img_can, 37);
      viewIndexById.put(R.id.buffer_description, 38);
      viewIndexById.put(R.id.start_stop_status_wrapper, 39);
   }

   public IncludeDashboardStatusBindingImpl(View root) {
      // mapBindings walks the hierarchy under root and returns the 40 views, indexed 0–39, that
      // the private constructor unpacks.
      this(root, mapBindings(null, root, 40, null, viewIndexById));
   }

   // Views 1..25 carry bindings, 26..39 are only looked up by id.
   private IncludeDashboardStatusBindingImpl(View root, Object[] bindings) {
      // The casts and their order must match the superclass constructor parameter for parameter; a
      // wrong index hands a view of another type, or the wrong widget, to a field. Slot 0, the
      // root layout, is not passed on.
      super(null, root, (TextView)bindings[19], (LinearLayout)bindings[18], (TextView)bindings[9],
            (LinearLayout)bindings[8], (TextView)bindings[35], (ImageView)bindings[23], (LinearLayout)bindings[34],
            (TextView)bindings[24], (TextView)bindings[28], (TextView)bindings[11], (LinearLayout)bindings[10],
            (TextView)bindings[1], (LinearLayout)bindings[26], (TextView)bindings[21], (LinearLayout)bindings[20],
            (IconicsImageView)bindings[32], (ImageView)bindings[37], (ImageView)bindings[33],
            (LinearLayout)bindings[36], (TextView)bindings[3], (LinearLayout)bindings[2], (TextView)bindings[29],
            (TextView)bindings[22], (TextView)bindings[25], (LinearLayout)bindings[39], (TextView)bindings[13],
            (LinearLayout)bindings[12], (TextView)bindings[17], (LinearLayout)bindings[16], (TextView)bindings[7],
            (LinearLayout)bindings[6], (TextView)bindings[15], (LinearLayout)bindings[14], (TextView)bindings[5],
            (LinearLayout)bindings[4]);
      // Clears the layout tags that let mapBindings find the bound views, so they do not stay on
      // the views; the root at slot 0 is cleared the same way below.
      this.activeManifest.setTag(null);
      this.activeManifestWrapper.setTag(null);
      this.appId.setTag(null);
      this.appIdWrapper.setTag(null);
      this.bluetoothStatusIcon.setTag(null);
      this.queueCount.setTag(null);
      this.deviceIdentifier.setTag(null);
      this.deviceIdentifierWrapper.setTag(null);
      this.driverName.setTag(null);
      this.fleetControlId.setTag(null);
      this.fleetControlIdWrapper.setTag(null);
      ((LinearLayout)bindings[0]).setTag(null);
      this.secondaryDriverName.setTag(null);
      this.secondaryDriverNameWrapper.setTag(null);
      this.dorretroBufferCount.setTag(null);
      this.startStopStatus.setTag(null);
      this.tenantId.setTag(null);
      this.tenantIdWrapper.setTag(null);
      this.trailerLicense.setTag(null);
      this.trailerLicenseWrapper.setTag(null);
      this.trailerName.setTag(null);
      this.trailerNameWrapper.setTag(null);
      this.vehicleLicense.setTag(null);
      this.vehicleLicenseWrapper.setTag(null);
      this.vehicleName.setTag(null);
      this.vehicleNameWrapper.setTag(null);
      // Attaches this binding to the root under R.id.dataBinding, so code that holds only the view
      // can get the binding back.
      root.setTag(R.id.dataBinding, this);
      // Sets the invalidate bit and asks for a rebind, so the first executeBindings fills every
      // view from the view model.
      this.invalidateAll();
   }

   /**
    * Handler for local field 14, the driver name. Field id 0 is the id a LiveData change is
    * reported with, so only then does it set bit 14 and return true to ask for a rebind; any other
    * id returns false and marks nothing.
    */
   public final boolean onDriverNameChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x4000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 11: sets bit 11, which refreshes only the fleet control id text.
    */
   public final boolean onFleetControlIdChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x800L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 6: sets bit 6, which refreshes the secondary driver name text. Because bit 6 is
    * also in the config mask 0x340040, it also re-evaluates the visibility of that name's wrapper.
    */
   public final boolean onSecondaryDriverNameChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x40L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 4: sets bit 4, which recomputes only the visibility of the fleet control id
    * wrapper.
    */
   public final boolean onShowFleetControlIdChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x10L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 10: sets bit 10, which switches between showing the connection icon and showing
    * the buffer count.
    */
   public final boolean onShowDorretroIconChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x400L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 8: sets bit 8, which recomputes both trailer wrappers, since the trailer name
    * wrapper hides whenever the license is shown.
    */
   public final boolean onShowTrailerLicenseChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x100L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 1: sets bit 1, which recomputes the vehicle license and vehicle name wrappers
    * together.
    */
   public final boolean onShowVehicleLicenseChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 17: sets bit 17, which refreshes the buffer count text, typeface and colour.
    */
   public final boolean onDorretroBufferCountChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x20000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 3: sets bit 3, which applies the connection icon again through UiHelpers.
    */
   public final boolean onDorretroStatusChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 9: sets bit 9, which reloads the on or off string for the start/stop status.
    */
   public final boolean onStartStopStatusChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x200L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 16: sets bit 16, which refreshes only the tenant id text; the tenant wrapper's
    * visibility depends on config, not on this value.
    */
   public final boolean onTenantIdChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x10000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 2: sets bit 2, which refreshes the queue count text, typeface and colour.
    */
   public final boolean onTotalQueueCountChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 5: sets bit 5, which refreshes only the trailer license text.
    */
   public final boolean onTrailerLicenseChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x20L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 0: sets bit 0, which refreshes the trailer name text. Since bit 0 is also in the
    * trailer mask 0x300101, it also recomputes the trailer name wrapper's visibility.
    */
   public final boolean onTrailerNameChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 12: sets bit 12, which refreshes only the vehicle license text.
    */
   public final boolean onVehicleLicenseChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x1000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Each input block reads its LiveData only when the snapshot meets that block's mask. It then
    * records which side of each condition it took, in bits 22–63 of the local flags or in the
    * local second word. Later steps use those bits so they read dependent values only when the
    * result can appear on screen. These branch bits live in locals only and are never stored back
    * into the fields.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      long dirtyFlags_1;
      // The snapshot and the clear happen under one lock, so a change that arrives during this
      // pass sets a fresh bit for the next pass instead of being wiped out.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
         dirtyFlags_1 = this.mDirtyFlags_1;
         this.mDirtyFlags_1 = 0L;
      }
      // Read once. With a null view model every LiveData below is null, and each value falls back
      // to null, false or 0.
      DashboardStatusViewModel viewModel = this.viewModel;
      boolean activeManifestIsNull;
      LiveData trailerNameData;
      String driverNameValue;
      boolean driverNameIsNull;
      boolean notServerService;
      int vehicleLicenseVisibility;
      int trailerLicenseVisibility;
      String vehicleLicenseValue;
      String tenantIdValue;
      String dorretroBufferCountText;
      int totalQueueCountTypeface;
      boolean secondaryDriverNameIsNull;
      int fleetControlIdVisibility;
      String trailerLicenseValue;
      boolean showVehicleLicense;
      LiveData secondaryDriverNameData;
      int activeTripVisibility;
      int dorretroIconVisibility;
      int dorretroBufferCountColor;
      boolean loginSecondaryDriver;
      String activeManifestValue;
      String startStopStatusText;
      int serverServiceVisibility;
      String secondaryDriverNameValue;
      String totalQueueCountText;
      ConnectionState2 dorretroStatusValue;
      String appIdValue;
      int dorretroBufferCountTypeface;
      int dorretroBufferCountVisibility;
      Config config;
      boolean showTrailerLicense;
      LiveData vehicleNameData;
      String deviceIdentifierValue;
      String fleetControlIdValue;
      String trailerNameValue;
      int totalQueueCountColor;
      String vehicleNameValue;
      // 0x3fffff covers input bits 0–21; when none of them is set, the else branch at the end
      // fills in defaults.
      if((0x3fffffL & dirtyFlags) != 0L) {
         if((dirtyFlags & 0x300001L) != 0L) {
            if(viewModel != null) {
               trailerNameData = viewModel.trailerName();
            } else {
               trailerNameData = null;
            }
            // Registers the current LiveData under local id 0 so that its changes come back
            // through onFieldChange as local field 0; null is passed when there is no view model.
            this.updateLiveDataRegistration(0, trailerNameData);
            if(trailerNameData != null) {
               trailerNameValue = (String)trailerNameData.getValue();
            } else {
               trailerNameValue = null;
            }
         } else {
            trailerNameData = null;
            trailerNameValue = null;
         }
         if((dirtyFlags & 0x380002L) != 0L) {
            LiveData showVehicleLicenseData;
            if(viewModel != null) {
               showVehicleLicenseData = viewModel.showVehicleLicense();
            } else {
               showVehicleLicenseData = null;
            }
            this.updateLiveDataRegistration(1, showVehicleLicenseData);
            // safeUnbox turns a missing or null Boolean into false, so a flag that has no value
            // yet hides the vehicle license.
            showVehicleLicense = safeUnbox(showVehicleLicenseData != null ? (Boolean)showVehicleLicenseData.getValue() : null);
            if((dirtyFlags & 0x300002L) != 0L) {
               dirtyFlags |= showVehicleLicense ? 36028797018963968L : 18014398509481984L;
            }
            if((dirtyFlags & 0x380002L) != 0L) {
               if(showVehicleLicense) {
                  // Bit 0 of the second word (license hidden) later triggers a re-read of the
                  // vehicle name, which matters only while the name wrapper may be shown.
                  dirtyFlags_1 |= 2L;
               } else {
                  dirtyFlags_1 |= 1L;
               }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. The license wrapper is GONE only when its flag
            // is false and this pass re-evaluated the flag.
            if((dirtyFlags & 0x300002L) != 0L && !showVehicleLicense) {
               vehicleLicenseVisibility = 8;
            } else {
               vehicleLicenseVisibility = 0;
            }
         } else {
            showVehicleLicense = false;
            vehicleLicenseVisibility = 0;
         }
         long totalQueueCountDirty = dirtyFlags & 0x300004L;
         if(totalQueueCountDirty != 0L) {
            LiveData totalQueueCountData;
            if(viewModel != null) {
               totalQueueCountData = viewModel.totalQueueCount();
            } else {
               totalQueueCountData = null;
            }
            this.updateLiveDataRegistration(2, totalQueueCountData);
            Integer totalQueueCount;
            if(totalQueueCountData != null) {
               totalQueueCount = (Integer)totalQueueCountData.getValue();
            } else {
               totalQueueCount = null;
            }
            // Example: a count of 11 gives the text "11", bold and red; 10 gives bold with
            // main_text; null gives null text, normal style and main_text, because safeUnbox maps
            // null to 0.
            int count = safeUnbox(totalQueueCount);
            if(totalQueueCount != null) {
               totalQueueCountText = totalQueueCount.toString();
            } else {
               totalQueueCountText = null;
            }
            // typeface style: 1 is bold, 0 is normal
            if(count > 0) {
               totalQueueCountTypeface = 1;
            } else {
               totalQueueCountTypeface = 0;
            }
            // Only a count strictly above 10 turns red; exactly 10 keeps the main_text colour.
            boolean queueOverLimit = count > 10;
            if(totalQueueCountDirty != 0L) {
               dirtyFlags |= queueOverLimit ? 549755813888L : 274877906944L;
            }
            if(queueOverLimit) {
               totalQueueCountColor = getColorFromResource(this.queueCount, R.color.red);
            } else {
               totalQueueCountColor = getColorFromResource(this.queueCount, R.color.main_text);
            }
         } else {
            totalQueueCountText = null;
            totalQueueCountColor = 0;
            totalQueueCountTypeface = 0;
         }
         if((dirtyFlags & 0x300008L) != 0L) {
            LiveData dorretroStatusData;
            if(viewModel != null) {
               dorretroStatusData = viewModel.getDorretroStatus();
            } else {
               dorretroStatusData = null;
            }
            // The ConnectionState2 value is later handed as is to UiHelpers.setBluetoothStateIcon,
            // including null when the LiveData is missing or empty.
            this.updateLiveDataRegistration(3, dorretroStatusData);
            if(dorretroStatusData != null) {
               dorretroStatusValue = (ConnectionState2)dorretroStatusData.getValue();
            } else {
               dorretroStatusValue = null;
            }
         } else {
            dorretroStatusValue = null;
         }
         long showFleetControlIdDirty = dirtyFlags & 0x300010L;
         if(showFleetControlIdDirty != 0L) {
            LiveData showFleetControlIdData;
            if(viewModel != null) {
               showFleetControlIdData = viewModel.getShowFleetControlId();
            } else {
               showFleetControlIdData = null;
            }
            this.updateLiveDataRegistration(4, showFleetControlIdData);
            boolean showFleetControlId = safeUnbox(showFleetControlIdData != null ? (Boolean)showFleetControlIdData.getValue() : null);
            if(showFleetControlIdDirty != 0L) {
               dirtyFlags |= showFleetControlId ? 137438953472L : 68719476736L;
            }
            // A null flag counts as false, so the fleet control id wrapper stays GONE until the
            // view model supplies true.
            if(!showFleetControlId) {
               fleetControlIdVisibility = 8;
            } else {
               fleetControlIdVisibility = 0;
            }
         } else {
            fleetControlIdVisibility = 0;
         }
         if((dirtyFlags & 0x300020L) != 0L) {
            LiveData trailerLicenseData;
            if(viewModel != null) {
               trailerLicenseData = viewModel.trailerLicense();
            } else {
               trailerLicenseData = null;
            }
            this.updateLiveDataRegistration(5, trailerLicenseData);
            if(trailerLicenseData != null) {
               trailerLicenseValue = (String)trailerLicenseData.getValue();
            } else {
               trailerLicenseValue = null;
            }
         } else {
            trailerLicenseValue = null;
         }
         long secondaryDriverNameDirty = dirtyFlags & 0x300040L;
         if(secondaryDriverNameDirty != 0L) {
            if(viewModel != null) {
               secondaryDriverNameData = viewModel.secondaryDriverName();
            } else {
               secondaryDriverNameData = null;
            }
            this.updateLiveDataRegistration(6, secondaryDriverNameData);
            if(secondaryDriverNameData != null) {
               secondaryDriverNameValue = (String)secondaryDriverNameData.getValue();
            } else {
               secondaryDriverNameValue = null;
            }
            secondaryDriverNameIsNull = secondaryDriverNameValue == null;
            if(secondaryDriverNameDirty != 0L) {
               // Bit 49 (name null) asks for the placeholder string. Bit 48 (name present) allows
               // the later re-read that decides the wrapper's visibility.
               dirtyFlags |= secondaryDriverNameIsNull ? 562949953421312L : 281474976710656L;
            }
         } else {
            secondaryDriverNameData = null;
            secondaryDriverNameValue = null;
            secondaryDriverNameIsNull = false;
         }
         long activeManifestDirty = dirtyFlags & 0x300080L;
         if(activeManifestDirty != 0L) {
            LiveData activeManifestData;
            if(viewModel != null) {
               activeManifestData = viewModel.activeManifest();
            } else {
               activeManifestData = null;
            }
            this.updateLiveDataRegistration(7, activeManifestData);
            if(activeManifestData != null) {
               activeManifestValue = (String)activeManifestData.getValue();
            } else {
               activeManifestValue = null;
            }
            activeManifestIsNull = activeManifestValue == null;
            if(activeManifestDirty != 0L) {
               // Bit 57 marks a null manifest, which later loads the no-active-trip string to show
               // in its place; bit 56 marks a real value.
               if(activeManifestIsNull) {
                  dirtyFlags |= 0x200000000000000L;
               } else {
                  dirtyFlags |= 0x100000000000000L;
               }
            }
         } else {
            activeManifestValue = null;
            activeManifestIsNull = false;
         }
         // The mask includes the trailer name's bit 0, so a name change re-evaluates this flag
         // too, because the name wrapper depends on both.
         long showTrailerLicenseDirty = dirtyFlags & 0x300101L;
         if(showTrailerLicenseDirty != 0L) {
            LiveData showTrailerLicenseData;
            if(viewModel != null) {
               showTrailerLicenseData = viewModel.showTrailerLicense();
            } else {
               showTrailerLicenseData = null;
            }
            this.updateLiveDataRegistration(8, showTrailerLicenseData);
            showTrailerLicense = safeUnbox(showTrailerLicenseData != null ? (Boolean)showTrailerLicenseData.getValue() : null);
            if(showTrailerLicenseDirty != 0L) {
               // Bit 23 marks the license shown, in which case the name wrapper is GONE whatever
               // the name is. Bit 22 marks it hidden and later triggers a re-read of the trailer
               // name.
               if(showTrailerLicense) {
                  dirtyFlags |= 0x800000L;
               } else {
                  dirtyFlags |= 0x400000L;
               }
            }
            // Only a change to the flag itself, the view model or invalidateAll recomputes the
            // license wrapper. A trailer name change alone leaves the value at 0, which is never
            // applied because its setter uses this same mask.
            if((dirtyFlags & 0x300100L) != 0L) {
               dirtyFlags |= showTrailerLicense ? 2147483648L : 1073741824L;
            }
            if((dirtyFlags & 0x300100L) != 0L && !showTrailerLicense) {
               trailerLicenseVisibility = 8;
            } else {
               trailerLicenseVisibility = 0;
            }
         } else {
            showTrailerLicense = false;
            trailerLicenseVisibility = 0;
         }
         long startStopStatusDirty = dirtyFlags & 0x300200L;
         if(startStopStatusDirty != 0L) {
            LiveData startStopStatusData;
            if(viewModel != null) {
               startStopStatusData = viewModel.startStopStatus();
            } else {
               startStopStatusData = null;
            }
            this.updateLiveDataRegistration(9, startStopStatusData);
            // A missing or null status counts as false and shows the off string.
            boolean startStopActive = safeUnbox(startStopStatusData != null ? (Boolean)startStopStatusData.getValue() : null);
            if(startStopStatusDirty != 0L) {
               dirtyFlags |= startStopActive ? 134217728L : 67108864L;
            }
            Resources resources;
            int textId;
            if(startStopActive) {
               resources = this.startStopStatus.getResources();
               textId = R.string.on;
            } else {
               resources = this.startStopStatus.getResources();
               textId = R.string.off;
            }
            // The string comes from the view's own resources, so it follows that view's current
            // configuration.
            startStopStatusText = resources.getString(textId);
         } else {
            startStopStatusText = null;
         }
         long showDorretroIconDirty = dirtyFlags & 0x300400L;
         if(showDorretroIconDirty != 0L) {
            LiveData showDorretroIconData;
            if(viewModel != null) {
               showDorretroIconData = viewModel.getShowDorretroIcon();
            } else {
               showDorretroIconData = null;
            }
            this.updateLiveDataRegistration(10, showDorretroIconData);
            boolean showDorretroIcon = safeUnbox(showDorretroIconData != null ? (Boolean)showDorretroIconData.getValue() : null);
            if(showDorretroIconDirty != 0L) {
               dirtyFlags |= showDorretroIcon ? -9223372036317904896L : 4611686018695823360L;
            }
            // The icon and the buffer count exclude each other: true shows the icon and hides the
            // count, false does the reverse. With no value, false applies and the count is shown.
            if(showDorretroIcon) {
               dorretroIconVisibility = 0;
            } else {
               dorretroIconVisibility = 8;
            }
            if(showDorretroIcon) {
               dorretroBufferCountVisibility = 8;
            } else {
               dorretroBufferCountVisibility = 0;
            }
         } else {
            dorretroBufferCountVisibility = 0;
            dorretroIconVisibility = 0;
         }
         // Fleet control id, vehicle license, device identifier, app id and tenant id all follow
         // the same pattern: register the LiveData under its id, read the String, and later pass
         // it straight to setText.
         if((dirtyFlags & 0x300800L) != 0L) {
            LiveData fleetControlIdData;
            if(viewModel != null) {
               fleetControlIdData = viewModel.getFleetControlId();
            } else {
               fleetControlIdData = null;
            }
            this.updateLiveDataRegistration(11, fleetControlIdData);
            if(fleetControlIdData != null) {
               fleetControlIdValue = (String)fleetControlIdData.getValue();
            } else {
               fleetControlIdValue = null;
            }
         } else {
            fleetControlIdValue = null;
         }
         if((dirtyFlags & 0x301000L) != 0L) {
            LiveData vehicleLicenseData;
            if(viewModel != null) {
               vehicleLicenseData = viewModel.vehicleLicense();
            } else {
               vehicleLicenseData = null;
            }
            this.updateLiveDataRegistration(12, vehicleLicenseData);
            if(vehicleLicenseData != null) {
               vehicleLicenseValue = (String)vehicleLicenseData.getValue();
            } else {
               vehicleLicenseValue = null;
            }
         } else {
            vehicleLicenseValue = null;
         }
         if((dirtyFlags & 0x302000L) != 0L) {
            LiveData deviceIdentifierData;
            if(viewModel != null) {
               deviceIdentifierData = viewModel.deviceIdentifier();
            } else {
               deviceIdentifierData = null;
            }
            this.updateLiveDataRegistration(13, deviceIdentifierData);
            if(deviceIdentifierData != null) {
               deviceIdentifierValue = (String)deviceIdentifierData.getValue();
            } else {
               deviceIdentifierValue = null;
            }
         } else {
            deviceIdentifierValue = null;
         }
         long driverNameDirty = dirtyFlags & 0x304000L;
         if(driverNameDirty != 0L) {
            LiveData driverNameData;
            if(viewModel != null) {
               driverNameData = viewModel.driverName();
            } else {
               driverNameData = null;
            }
            this.updateLiveDataRegistration(14, driverNameData);
            if(driverNameData != null) {
               driverNameValue = (String)driverNameData.getValue();
            } else {
               driverNameValue = null;
            }
            // Bit 41 (name null) later loads the placeholder string that is shown instead; bit 40
            // marks a real name.
            driverNameIsNull = driverNameValue == null;
            if(driverNameDirty != 0L) {
               dirtyFlags |= driverNameIsNull ? 2199023255552L : 1099511627776L;
            }
         } else {
            driverNameValue = null;
            driverNameIsNull = false;
         }
         if((dirtyFlags & 0x308000L) != 0L) {
            LiveData appIdData;
            if(viewModel != null) {
               appIdData = viewModel.appId();
            } else {
               appIdData = null;
            }
            this.updateLiveDataRegistration(15, appIdData);
            if(appIdData != null) {
               appIdValue = (String)appIdData.getValue();
            } else {
               appIdValue = null;
            }
         } else {
            appIdValue = null;
         }
         if((dirtyFlags & 0x310000L) != 0L) {
            LiveData tenantIdData;
            if(viewModel != null) {
               tenantIdData = viewModel.tenantId();
            } else {
               tenantIdData = null;
            }
            this.updateLiveDataRegistration(16, tenantIdData);
            if(tenantIdData != null) {
               tenantIdValue = (String)tenantIdData.getValue();
            } else {
               tenantIdValue = null;
            }
         } else {
            tenantIdValue = null;
         }
         long dorretroBufferCountDirty = dirtyFlags & 0x320000L;
         if(dorretroBufferCountDirty != 0L) {
            LiveData dorretroBufferCountData;
            if(viewModel != null) {
               dorretroBufferCountData = viewModel.getDorretroBufferCount();
            } else {
               dorretroBufferCountData = null;
            }
            this.updateLiveDataRegistration(17, dorretroBufferCountData);
            Integer bufferCount;
            if(dorretroBufferCountData != null) {
               bufferCount = (Integer)dorretroBufferCountData.getValue();
            } else {
               bufferCount = null;
            }
            int count = safeUnbox(bufferCount);
            if(bufferCount != null) {
               dorretroBufferCountText = bufferCount.toString();
            } else {
               dorretroBufferCountText = null;
            }
            // Only a count strictly above 100 turns red. For example, 150 gives "150" in bold red,
            // 100 gives bold main_text, and 0 gives normal main_text.
            boolean bufferOverLimit = count > 100;
            // typeface style: 1 is bold, 0 is normal
            if(count > 0) {
               dorretroBufferCountTypeface = 1;
            } else {
               dorretroBufferCountTypeface = 0;
            }
            if(dorretroBufferCountDirty != 0L) {
               dirtyFlags |= bufferOverLimit ? 576460752303423488L : 288230376151711744L;
            }
            TextView colorView;
            int colorId;
            if(bufferOverLimit) {
               colorView = this.dorretroBufferCount;
               colorId = R.color.red;
            } else {
               colorView = this.dorretroBufferCount;
               colorId = R.color.main_text;
            }
            dorretroBufferCountColor = getColorFromResource(colorView, colorId);
         } else {
            dorretroBufferCountColor = 0;
            dorretroBufferCountTypeface = 0;
            dorretroBufferCountText = null;
         }
         // The mask includes bit 6, so a change to the secondary name re-reads config for
         // loginSecondaryDriver as well.
         if((dirtyFlags & 0x340040L) != 0L) {
            LiveData configData;
            if(viewModel != null) {
               configData = viewModel.config();
            } else {
               configData = null;
            }
            this.updateLiveDataRegistration(18, configData);
            if(configData != null) {
               config = (Config)configData.getValue();
            } else {
               config = null;
            }
            // This narrower mask leaves out bit 6: the trip, app id, tenant and device
            // visibilities are recomputed only when config, the view model or invalidateAll
            // changed.
            long configDirty = dirtyFlags & 0x340000L;
            if(configDirty != 0L) {
               boolean dashboardActiveTrip;
               boolean serverService;
               if(config != null) {
                  dashboardActiveTrip = config.dashboardActiveTrip();
                  serverService = config.isServerService();
               } else {
                  // A null config counts as no active trip and no server service, which hides the
                  // manifest wrapper and the app id wrapper.
                  dashboardActiveTrip = false;
                  serverService = false;
               }
               if(configDirty != 0L) {
                  dirtyFlags |= dashboardActiveTrip ? 34359738368L : 17179869184L;
               }
               long serverServiceDirty = dirtyFlags & 0x340000L;
               if(serverServiceDirty != 0L) {
                  // Bits 3 and 2 of the second word record server service as true or false.
                  dirtyFlags_1 |= serverService ? 8L : 4L;
               }
               if(dashboardActiveTrip) {
                  activeTripVisibility = 0;
               } else {
                  activeTripVisibility = 8;
               }
               notServerService = !serverService;
               if(serverService) {
                  serverServiceVisibility = 0;
               } else {
                  serverServiceVisibility = 8;
               }
               if(serverServiceDirty != 0L) {
                  if(notServerService) {
                     // Bits 45 and 25 mark a config without server service and later allow
                     // hasTenantId to be read; bits 44 and 24 mark server service.
                     dirtyFlags |= 0x200002000000L;
                  } else {
                     dirtyFlags |= 0x100001000000L;
                  }
               }
            } else {
               activeTripVisibility = 0;
               serverServiceVisibility = 0;
               notServerService = false;
            }
            // loginSecondaryDriver is read on every pass through this block, including passes
            // triggered only by a change to the secondary name.
            if(config != null) {
               loginSecondaryDriver = config.loginSecondaryDriver();
            } else {
               loginSecondaryDriver = false;
            }
            if((dirtyFlags & 0x340040L) != 0L) {
               // Bit 33 (login enabled) later gates the secondary driver's visibility; bit 32
               // marks it disabled.
               if(loginSecondaryDriver) {
                  dirtyFlags |= 0x200000000L;
               } else {
                  dirtyFlags |= 0x100000000L;
               }
            }
         } else {
            config = null;
            loginSecondaryDriver = false;
            activeTripVisibility = 0;
            serverServiceVisibility = 0;
            notServerService = false;
         }
         // A change to the show-license flag alone does not enter this block; it reaches the
         // vehicle name through bit 0 of the second word further down.
         if((dirtyFlags & 0x380000L) != 0L) {
            if(viewModel != null) {
               vehicleNameData = viewModel.vehicleName();
            } else {
               vehicleNameData = null;
            }
            this.updateLiveDataRegistration(19, vehicleNameData);
            if(vehicleNameData != null) {
               vehicleNameValue = (String)vehicleNameData.getValue();
            } else {
               vehicleNameValue = null;
            }
         } else {
            vehicleNameValue = null;
            vehicleNameData = null;
         }
      } else {
         // No input bit from 0 to 21 is set. These defaults only satisfy Java's
         // definite-assignment rule, and every view write below tests bits 0–21, so no view
         // changes.
         showTrailerLicense = false;
         dorretroBufferCountVisibility = 0;
         deviceIdentifierValue = null;
         fleetControlIdValue = null;
         serverServiceVisibility = 0;
         totalQueueCountTypeface = 0;
         dorretroStatusValue = null;
         appIdValue = null;
         totalQueueCountText = null;
         dorretroIconVisibility = 0;
         activeTripVisibility = 0;
         totalQueueCountColor = 0;
         loginSecondaryDriver = false;
         trailerNameValue = null;
         activeManifestIsNull = false;
         trailerNameData = null;
         vehicleLicenseValue = null;
         trailerLicenseValue = null;
         showVehicleLicense = false;
         secondaryDriverNameData = null;
         secondaryDriverNameValue = null;
         vehicleNameData = null;
         vehicleNameValue = null;
         config = null;
         activeManifestValue = null;
         tenantIdValue = null;
         startStopStatusText = null;
         dorretroBufferCountColor = 0;
         driverNameValue = null;
         dorretroBufferCountTypeface = 0;
         secondaryDriverNameIsNull = false;
         driverNameIsNull = false;
         fleetControlIdVisibility = 0;
         notServerService = false;
         vehicleLicenseVisibility = 0;
         trailerLicenseVisibility = 0;
         dorretroBufferCountText = null;
      }
      boolean trailerNameIsNull;
      // The trailer name is re-read only while the license is hidden (bit 22). This is needed
      // because a pass triggered only by the show-license flag skipped the trailer name block and
      // left trailerNameValue null.
      if((dirtyFlags & 0x400000L) != 0L) {
         LiveData data = viewModel != null ? viewModel.trailerName() : trailerNameData;
         this.updateLiveDataRegistration(0, data);
         if(data != null) {
            trailerNameValue = (String)data.getValue();
         }
         trailerNameIsNull = trailerNameValue == null;
      } else {
         trailerNameIsNull = false;
      }
      String placeholderName;
      // The placeholder string is loaded only when the driver name (bit 41) or the secondary name
      // (bit 49) is null.
      if((dirtyFlags & 0x2020000000000L) != 0L) {
         placeholderName = getRoot().getContext().getString(R.string.placeholder_name);
      } else {
         placeholderName = null;
      }
      boolean hasSecondaryDriver;
      // This re-read covers passes triggered by config alone, where the secondary name block did
      // not run; it happens when the name was present (bit 48) or login is enabled (bit 33).
      if((dirtyFlags & 0x1000200000000L) != 0L) {
         LiveData data = viewModel != null ? viewModel.secondaryDriverName() : secondaryDriverNameData;
         this.updateLiveDataRegistration(6, data);
         if(data != null) {
            secondaryDriverNameValue = (String)data.getValue();
         }
         // Both conditions are needed: login enabled and a non-null name. Login enabled with a
         // null name gives false.
         if((dirtyFlags & 0x200000000L) != 0L && secondaryDriverNameValue != null) {
            hasSecondaryDriver = true;
         } else {
            hasSecondaryDriver = false;
         }
      } else {
         hasSecondaryDriver = false;
      }
      String noActiveTripText;
      // Loaded only when the manifest is null (bit 57), since it is shown only in that case.
      if((dirtyFlags & 0x200000000000000L) != 0L) {
         noActiveTripText = getRoot().getContext().getString(R.string.fragment_dashboard_no_active_trip);
      } else {
         noActiveTripText = null;
      }
      boolean hideVehicleName;
      // The vehicle name is re-read only while the license is hidden; when the license is shown,
      // the name wrapper is GONE regardless of the name.
      if((dirtyFlags_1 & 1L) != 0L) {
         LiveData data = viewModel != null ? viewModel.vehicleName() : vehicleNameData;
         this.updateLiveDataRegistration(19, data);
         if(data != null) {
            vehicleNameValue = (String)data.getValue();
         }
         hideVehicleName = vehicleNameValue == null;
      } else {
         hideVehicleName = false;
      }
      boolean hasTenantId;
      boolean noTenantId;
      // hasTenantId is read only for configs without server service (bits 45 and 25); otherwise
      // both flags stay false.
      if((dirtyFlags & 0x200002000000L) != 0L) {
         if(config != null) {
            hasTenantId = config.hasTenantId();
         } else {
            hasTenantId = false;
         }
         if((dirtyFlags & 0x2000000L) != 0L) {
            noTenantId = !hasTenantId;
         } else {
            noTenantId = false;
         }
      } else {
         hasTenantId = false;
         noTenantId = false;
      }
      int trailerNameVisibility;
      // The trailer name wrapper is GONE when the license is shown or the name is null. With the
      // license hidden and a name present, it is VISIBLE, so at most one trailer wrapper shows.
      if((dirtyFlags & 0x300101L) != 0L && (showTrailerLicense || trailerNameIsNull)) {
         trailerNameVisibility = 8;
      } else {
         trailerNameVisibility = 0;
      }
      long tenantDirty = dirtyFlags & 0x340000L;
      int tenantIdVisibility;
      if(tenantDirty != 0L) {
         // With server service both tenant flags are forced to false: the tenant wrapper hides,
         // and the device identifier's visibility then rests on isFiLogicTalbeRia.
         if(!notServerService) {
            noTenantId = false;
         }
         if(!notServerService) {
            hasTenantId = false;
         }
         if(tenantDirty != 0L) {
            // Bit 47 (no tenant id) skips reading isFiLogicTalbeRia, because the device identifier
            // is shown anyway. Bit 46 allows that read.
            if(noTenantId) {
               dirtyFlags |= 0x800000000000L;
            } else {
               dirtyFlags |= 0x400000000000L;
            }
         }
         if((dirtyFlags & 0x340000L) != 0L) {
            dirtyFlags |= hasTenantId ? 2251799813685248L : 1125899906842624L;
         }
         // The tenant wrapper is VISIBLE only without server service and when config.hasTenantId()
         // returns true.
         tenantIdVisibility = hasTenantId ? 0 : 8;
      } else {
         tenantIdVisibility = 0;
         noTenantId = false;
      }
      long secondaryDriverDirty = dirtyFlags & 0x340040L;
      int secondaryDriverVisibility;
      if(secondaryDriverDirty != 0L) {
         // With login disabled the secondary wrapper hides, even when a name is present.
         if(!loginSecondaryDriver) {
            hasSecondaryDriver = false;
         }
         if(secondaryDriverDirty != 0L) {
            dirtyFlags |= hasSecondaryDriver ? 2305843009213693952L : 1152921504606846976L;
         }
         secondaryDriverVisibility = hasSecondaryDriver ? 0 : 8;
      } else {
         secondaryDriverVisibility = 0;
      }
      String driverNameText;
      if((dirtyFlags & 0x304000L) != 0L) {
         // Example: a null driver name shows the placeholder string, and any other value is shown
         // unchanged.
         driverNameText = driverNameIsNull ? placeholderName : driverNameValue;
      } else {
         driverNameText = null;
      }
      String secondaryDriverNameText;
      if((dirtyFlags & 0x300040L) != 0L) {
         secondaryDriverNameText = secondaryDriverNameIsNull ? placeholderName : secondaryDriverNameValue;
      } else {
         secondaryDriverNameText = null;
      }
      String activeManifestText;
      if((dirtyFlags & 0x300080L) != 0L) {
         // A null manifest shows the no-active-trip string instead of empty text.
         activeManifestText = !activeManifestIsNull ? activeManifestValue : noActiveTripText;
      } else {
         activeManifestText = null;
      }
      long vehicleNameDirty = dirtyFlags & 0x380002L;
      int vehicleNameVisibility;
      if(vehicleNameDirty != 0L) {
         // A shown license forces the name to hide. The name wrapper is VISIBLE only with the
         // license hidden and a non-null name, so at most one vehicle wrapper shows.
         if(showVehicleLicense) {
            hideVehicleName = true;
         }
         if(vehicleNameDirty != 0L) {
            dirtyFlags |= hideVehicleName ? 9007199254740992L : 4503599627370496L;
         }
         vehicleNameVisibility = hideVehicleName ? 8 : 0;
      } else {
         vehicleNameVisibility = 0;
      }
      boolean fiLogicTalbeRia;
      // isFiLogicTalbeRia is read only when bit 46 is set, meaning the tenant id is not missing.
      if((dirtyFlags & 0x400000000000L) != 0L && config != null) {
         fiLogicTalbeRia = config.isFiLogicTalbeRia();
      } else {
         fiLogicTalbeRia = false;
      }
      long deviceIdentifierDirty = dirtyFlags & 0x340000L;
      int deviceIdentifierVisibility;
      if(deviceIdentifierDirty != 0L) {
         // The device identifier is visible when the tenant id is missing or isFiLogicTalbeRia is
         // true. For example, a null config gives no server service, no tenant id and therefore
         // VISIBLE; server service gives noTenantId false, so isFiLogicTalbeRia decides.
         if(noTenantId) {
            fiLogicTalbeRia = true;
         }
         if(deviceIdentifierDirty != 0L) {
            dirtyFlags |= fiLogicTalbeRia ? 8796093022208L : 4398046511104L;
         }
         deviceIdentifierVisibility = fiLogicTalbeRia ? 0 : 8;
      } else {
         deviceIdentifierVisibility = 0;
      }
      // Each view below changes only when the snapshot meets the mask of the values it shows;
      // views outside the snapshot keep their last state.
      if((dirtyFlags & 0x300080L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeManifest, activeManifestText);
      }
      if((dirtyFlags & 0x340000L) != 0L) {
         // All four of these wrappers depend only on config: the manifest wrapper follows
         // dashboardActiveTrip, app id follows isServerService, and tenant and device follow the
         // rules derived above.
         this.activeManifestWrapper.setVisibility(activeTripVisibility);
         this.appIdWrapper.setVisibility(serverServiceVisibility);
         this.deviceIdentifierWrapper.setVisibility(deviceIdentifierVisibility);
         this.tenantIdWrapper.setVisibility(tenantIdVisibility);
      }
      if((dirtyFlags & 0x308000L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appId, appIdValue);
      }
      if((dirtyFlags & 0x300008L) != 0L) {
         // The icon is drawn from the connection state for every value, null included.
         UiHelpers.setBluetoothStateIcon(this.bluetoothStatusIcon, dorretroStatusValue);
      }
      if((dirtyFlags & 0x300400L) != 0L) {
         // These two visibilities were computed as opposites from the same flag.
         this.bluetoothStatusIcon.setVisibility(dorretroIconVisibility);
         this.dorretroBufferCount.setVisibility(dorretroBufferCountVisibility);
      }
      if((dirtyFlags & 0x300004L) != 0L) {
         // Passing a null typeface applies style 1 (bold) or 0 (normal) to the default typeface.
         this.queueCount.setTypeface(null, totalQueueCountTypeface);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.queueCount, totalQueueCountText);
         this.queueCount.setTextColor(totalQueueCountColor);
      }
      if((dirtyFlags & 0x302000L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceIdentifier, deviceIdentifierValue);
      }
      if((dirtyFlags & 0x304000L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.driverName, driverNameText);
      }
      if((dirtyFlags & 0x300800L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fleetControlId, fleetControlIdValue);
      }
      if((dirtyFlags & 0x300010L) != 0L) {
         this.fleetControlIdWrapper.setVisibility(fleetControlIdVisibility);
      }
      if((dirtyFlags & 0x300040L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryDriverName, secondaryDriverNameText);
      }
      if((dirtyFlags & 0x340040L) != 0L) {
         this.secondaryDriverNameWrapper.setVisibility(secondaryDriverVisibility);
      }
      if((dirtyFlags & 0x320000L) != 0L) {
         this.dorretroBufferCount.setTypeface(null, dorretroBufferCountTypeface);
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dorretroBufferCount, dorretroBufferCountText);
         this.dorretroBufferCount.setTextColor(dorretroBufferCountColor);
      }
      if((dirtyFlags & 0x300200L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startStopStatus, startStopStatusText);
      }
      if((dirtyFlags & 0x310000L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tenantId, tenantIdValue);
      }
      if((dirtyFlags & 0x300020L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trailerLicense, trailerLicenseValue);
      }
      if((dirtyFlags & 0x300100L) != 0L) {
         this.trailerLicenseWrapper.setVisibility(trailerLicenseVisibility);
      }
      if((dirtyFlags & 0x300001L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trailerName, trailerNameValue);
      }
      if((dirtyFlags & 0x300101L) != 0L) {
         this.trailerNameWrapper.setVisibility(trailerNameVisibility);
      }
      if((dirtyFlags & 0x301000L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleLicense, vehicleLicenseValue);
      }
      if((dirtyFlags & 0x300002L) != 0L) {
         this.vehicleLicenseWrapper.setVisibility(vehicleLicenseVisibility);
      }
      if((0x380000L & dirtyFlags) != 0L) {
         // The vehicle name text is written even while its wrapper is GONE, so it is current when
         // the wrapper is shown again.
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleName, vehicleNameValue);
      }
      if((dirtyFlags & 0x380002L) != 0L) {
         this.vehicleNameWrapper.setVisibility(vehicleNameVisibility);
      }
   }

   /**
    * Reports pending work while either flag word has any bit set.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L || this.mDirtyFlags_1 != 0L) {
            return true;
         }
      }
      return false;
   }

   /**
    * Setting bit 21 alone is enough, because every input mask contains it; the second word is
    * cleared as well.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2097152L;
         this.mDirtyFlags_1 = 0L;
      }
      this.requestRebind();
   }

   /**
    * Each case number matches the id the same LiveData was registered under in executeBindings; an
    * unknown id returns false and requests no rebind.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onTrailerNameChanged(fieldId);
      case 1:
         return this.onShowVehicleLicenseChanged(fieldId);
      case 2:
         return this.onTotalQueueCountChanged(fieldId);
      case 3:
         return this.onDorretroStatusChanged(fieldId);
      case 4:
         return this.onShowFleetControlIdChanged(fieldId);
      case 5:
         return this.onTrailerLicenseChanged(fieldId);
      case 6:
         return this.onSecondaryDriverNameChanged(fieldId);
      case 7:
         return this.onActiveManifestChanged(fieldId);
      case 8:
         return this.onShowTrailerLicenseChanged(fieldId);
      case 9:
         return this.onStartStopStatusChanged(fieldId);
      case 10:
         return this.onShowDorretroIconChanged(fieldId);
      case 11:
         return this.onFleetControlIdChanged(fieldId);
      case 12:
         return this.onVehicleLicenseChanged(fieldId);
      case 13:
         return this.onDeviceIdentifierChanged(fieldId);
      case 14:
         return this.onDriverNameChanged(fieldId);
      case 15:
         return this.onAppIdChanged(fieldId);
      case 16:
         return this.onTenantIdChanged(fieldId);
      case 17:
         return this.onDorretroBufferCountChanged(fieldId);
      case 18:
         return this.onConfigChanged(fieldId);
      case 19:
         return this.onVehicleNameChanged(fieldId);
      default:
         return false;
      }
   }

   /**
    * Local field 19: sets bit 19, which refreshes the vehicle name text and the visibility of the
    * vehicle name wrapper.
    */
   private boolean onVehicleNameChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x80000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Stores the model and then sets bit 20, which is in every input mask, so the next pass fetches
    * all twenty LiveData from the new model and registers them again.
    */
   @Override
   public final void setViewModel(DashboardStatusViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 0x100000L;
      }
      // Sends property change id 14 to listeners before the rebind is requested.
      this.notifyPropertyChanged(14);
      this.requestRebind();
   }

   /**
    * Local field 7: sets bit 7, which refreshes the manifest text, or the no-active-trip string
    * when the manifest is null.
    */
   public final boolean onActiveManifestChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x80L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 15: sets bit 15, which refreshes only the app id text.
    */
   public final boolean onAppIdChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x8000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 18: sets bit 18, which recomputes the manifest, app id, tenant, device and
    * secondary driver wrapper visibilities.
    */
   public final boolean onConfigChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x40000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Local field 13: sets bit 13, which refreshes only the device identifier text.
    */
   public final boolean onDeviceIdentifierChanged(int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x2000L;
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // The dashboard calls setViewModel itself; no variable is bound by id.
      return false;
   }
}
