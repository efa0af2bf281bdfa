/*
 * Implements a family of small callbacks in one class. Each instance carries an id chosen at
 * construction and a captured payload, and every invoke overload switches on that id to run one
 * behaviour. Callers reach it through Function1's invoke(Object), which either handles the id
 * itself or casts its argument and forwards it to a typed overload. Those overloads cover JSON
 * body building (invoke(JsonObjectBuilder)), completion handling (invoke(Throwable)) and a
 * permission check (invoke(String)). The payload's type depends on the id, so a non-null payload
 * of the wrong type fails with a ClassCastException the first time it is used.
 */
package app.datastore;

import app.ralbevan.RequestHeader;
import app.barcode.BarcodeResult;
import app.databinding.ActivationCharterBinding;
import app.databinding.DrivingHoursWeekBinding;
import app.databinding.TachoHoursBinding;
import app.links.LinkData;
import app.links.PendingLink;
import app.permission.fragment.BasePermissionFragment;
import app.remotedownload.RemoteDownloadService;
import app.remotedownload.StartDownloadSuspendLambda;
import app.remotedownload.TachoTimesTask;
import app.stats.StatsHolder;
import app.stats.StatsMapper;
import app.tacho.TachoStatEntry;
import app.trips.stops.StopListFragment;
import app.ui.ConnectToFlexboxFragment;
import app.ui.TachoHoursFragment;
import app.view.TextFormatting;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.activation.fragment.ActivationCharterFragment;
import com.renravik.drivers.activity.DialogClickListener;
import com.renravik.drivers.activity.DismissDialogListener;
import com.renravik.drivers.activity.FilogicLoginActivity;
import com.renravik.drivers.activity.LoginSuspendLambda;
import com.renravik.drivers.activity.RequestPermissionsActivity;
import com.renravik.drivers.soldara.model.SoldaRaDataItem;
import com.renravik.drivers.model.AppState;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.net.model.ConnectedToFlexboxPayload;
import com.renravik.drivers.net.model.TachoHoursStatistic;
import com.renravik.drivers.questions.SecondDriverSwapFragment;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.JsonHelper;
import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.TaggedLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import nl.filogic.drivers.R;

import org.joda.time.DateTime;

/**
 * Shared body for several one-argument lambdas; {@code id} selects which one runs
 * and {@code payload} holds its captured value.
 */
public final class ActionLambda extends Lambda implements Function1 {
   /**
    * Selects the behaviour; it is fixed for the instance's lifetime and read by every switch
    * below.
    */
   public final int id;
   /**
    * Captured value whose concrete type is implied by id, for example an AppState for 10 or a
    * Future for 6; null is handled only by the location case.
    */
   public final Object payload;

   public ActionLambda(Object payload, int id) {
      // Arity 1 tells the Kotlin Lambda base that this is a one-argument function.
      super(1);
      this.id = id;
      this.payload = payload;
   }

   /**
    * Fills a JSON request body for ids 10, 11, 12, 13, 20, 22 and 23; id 23 has no case of its own
    * and falls to the default location fields.
    */
   public final void invoke(JsonObjectBuilder builder) {
      switch (this.id) {
         case 10: {
            AppState state = (AppState) this.payload;
            String driverId = state.getDriverId();
            // The plain string fields are added straight to the underlying json object, while the
            // state data goes through builder.put instead of addProperty.
            builder.json.addProperty("driver_id", driverId);
            String timestamp = state.getTimestamp();
            builder.json.addProperty("timestamp", timestamp);
            builder.put("state", state.getData());
            return;
         }
         case 11: {
            RequestHeader header = (RequestHeader) this.payload;
            // The header's fields map onto attachment keys by position, not by name: key holds the
            // path, hint the base64 content, value the file name and retryLimit the sample size.
            String path = header.key;
            builder.json.addProperty("attachment_path", path);
            String base64 = header.hint;
            builder.json.addProperty("attachment_base64", base64);
            String name = header.value;
            builder.json.addProperty("attachment_name", name);
            Integer sampleSize = header.retryLimit;
            builder.json.addProperty("sample_size", sampleSize);
            return;
         }
         case 12: {
            // The whole payload is serialized to a JSON string and stored as a single string
            // property, so the receiver gets the nested JSON as text rather than as an object.
            String json = JsonHelper.SERIALIZER.toJson((ConnectedToFlexboxPayload) this.payload);
            builder.json.addProperty("payload", json);
            return;
         }
         case 13: {
            SoldaRaDataItem item = (SoldaRaDataItem) this.payload;
            // Both type and unit come from the item's type descriptor; only value is read from the
            // item itself.
            String type = item.getType().key;
            builder.json.addProperty("type", type);
            String unit = item.getType().unit.key;
            builder.json.addProperty("unit", unit);
            String value = item.getValue();
            builder.json.addProperty("value", value);
            return;
         }
         case 20: {
            String sessionId = ((RemoteDownloadSession) this.payload).getId();
            builder.json.addProperty("sessionId", sessionId);
            return;
         }
         case 22:
            builder.put("barcode", (BarcodeResult) this.payload);
            return;
         default: {
            // The timestamp is taken when the body is built, not when the lambda was created.
            Long dateTime = new DateTime().getMillis();
            builder.json.addProperty("dateTime", dateTime);
            Location location = (Location) this.payload;
            // A null location still produces a body, with latitude and longitude each set to 0.0.
            Double latitude = location != null ? location.getLatitude() : 0.0;
            builder.json.addProperty("latitude", latitude);
            Double longitude = location != null ? location.getLongitude() : 0.0;
            builder.json.addProperty("longitude", longitude);
            return;
         }
      }
   }

   /**
    * Completion handler shared by ids 6, 7, 8, 17, 19, 24 and 25; e is null on normal
    * completion.
    */
   public final void invoke(Throwable e) {
      switch (this.id) {
         // Cancels with mayInterruptIfRunning false, so a task that is already running is not
         // interrupted.
         case 6:
            ((Future) this.payload).cancel(false);
            return;
         case 7: {
            ActivationCharterFragment fragment = (ActivationCharterFragment) this.payload;
            ActivationCharterBinding binding = fragment.binding;
            // binding is a late-initialised property; reaching here before the fragment has set it
            // throws an UninitializedPropertyAccessException instead of dereferencing null.
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }
            ((Button) binding.confirmButton).setEnabled(true);
            // After confirm is re-enabled, any progress dialog is cancelled and the reference
            // cleared, so a later attempt does not find a stale dialog.
            Dialog dialog = fragment.dialog;
            if (dialog != null) {
               dialog.cancel();
            }
            fragment.dialog = null;
            return;
         }
         case 8: {
            FilogicLoginActivity activity = (FilogicLoginActivity) this.payload;
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            // The login work runs on the IO dispatcher inside the activity's lifecycle scope, so
            // it is cancelled if the activity is destroyed.
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoginSuspendLambda(activity, null));
            return;
         }
         // This id needs no work on completion.
         case 17:
            return;
         case 19:
            ((TachoTimesTask) this.payload).logger.log("tacho times task finished running", null);
            return;
         // Stops the pull-to-refresh spinner whether the load succeeded or failed, since e is not
         // inspected.
         case 24:
            ((SwipeRefreshLayout) ((StopListFragment) this.payload).getBinding().swipeRefreshLayout).setRefreshing(false);
            return;
         // Id 25: cancelling discovery can throw SecurityException when the Bluetooth permission
         // is missing; the exception is logged, not rethrown.
         default:
            try {
               ((BluetoothAdapter) this.payload).cancelDiscovery();
            } catch (SecurityException securityException) {
               AppLogger.error("BluetoothUtils", "failed cancelling device discovery", securityException, false);
            }
            return;
      }
   }

   /**
    * Predicate over a permission name; id 16 checks a permission.
    */
   public final Boolean invoke(String s) {
      switch (this.id) {
         default: {
            Context context = ((BasePermissionFragment) this.payload).requireContext();
            // 0 is PackageManager.PERMISSION_GRANTED, so the result is true only for a granted
            // permission.
            return ContextCompat.checkSelfPermission(context, s) == 0;
         }
      }
   }

   /**
    * Ids whose work needs a typed argument are cast and forwarded to an overload, and the rest are
    * handled inline. Side-effect callbacks return Unit, while predicates return a Boolean.
    */
   @Override
   public final Object invoke(Object o) {
      Unit unit = Unit.INSTANCE;
      switch (this.id) {
         // These are completion-handler ids; the argument is the nullable Throwable.
         case 6:
         case 7:
         case 8:
         case 17:
         case 19:
         case 24:
         case 25:
            this.invoke((Throwable) o);
            return unit;
         // Keeps map entries whose view's transition name is in the payload collection; a view
         // with no transition name matches only if the collection contains null.
         case 1: {
            Map.Entry entry = (Map.Entry) o;
            Iterable names = (Iterable) (Collection) this.payload;
            View value = (View) entry.getValue();
            return CollectionsKt.contains(names, ViewCompat.getTransitionName(value));
         }
         // Pushes each value into the captured LiveData; setValue must be called on the main
         // thread.
         case 2:
            ((MutableLiveData) this.payload).setValue(o);
            return unit;
         case 16:
            return this.invoke((String) o);
         // Wraps each tacho statistic entry in a new StatsMapper bound to the shared holder.
         case 4: {
            TachoStatEntry entry = (TachoStatEntry) o;
            return new StatsMapper((StatsHolder) this.payload, entry);
         }
         // Handles a pending deep link. It is ignored unless the link, its linkData and its
         // deepLink are all non-null and the URI starts with the charter prefix.
         case 9: {
            PendingLink link = (PendingLink) o;
            if (link != null) {
               Uri uri = null;
               LinkData data = link.linkData;
               if (data != null) {
                  String deepLink = data.deepLink;
                  if (deepLink != null) {
                     uri = Uri.parse(deepLink);
                  }
               }
               if (uri != null) {
                  Context context = (RequestPermissionsActivity) this.payload;
                  String s = uri.toString();
                  // ignoreCase is false, so the prefix must match exactly, including case.
                  if (StringsKt.startsWith(s, "https://portal.example/charter", false)) {
                     String hash = uri.getQueryParameter("hash");
                     AppLogger.info("ActivationActivity", "opened charter deep link");
                     int activationState = AppPreferences.getActivationState(context);
                     // The hash is saved only in activation state 0 or 2 with no stored activation
                     // code; otherwise the link is only logged. For example, state 0 with an empty
                     // code sets the state to 2 and stores the hash.
                     if (activationState == 0 || activationState == 2) {
                        String activationCode = AppPreferences.getActivationCode(context);
                        if (activationCode == null || activationCode.length() == 0) {
                           AppPreferences.setActivationState(context, 2);
                           PreferencesUtil.putString(context.getApplicationContext(), "pref_deep_link_charter_hash", hash);
                        }
                     }
                  }
               }
            }
            return unit;
         }
         // These are JSON body ids; the argument is the builder to fill.
         case 10:
         case 11:
         case 12:
         case 13:
         case 20:
         case 22:
         case 23:
            this.invoke((JsonObjectBuilder) o);
            return unit;
         // Answers a tapped Bluetooth device with one of three dialogs: a warning if the vehicle
         // is linked to another address, a not-supported notice, or a confirmation to bind.
         case 14: {
            BluetoothDevice device = (BluetoothDevice) o;
            ConnectToFlexboxFragment fragment = (ConnectToFlexboxFragment) this.payload;
            Vehicle vehicle = AppPreferences.getVehicle(fragment.requireContext());
            String bluetoothAddress;
            if (vehicle != null) {
               bluetoothAddress = vehicle.getBluetoothAddress();
            } else {
               bluetoothAddress = null;
            }
            // A null or blank stored address counts as unlinked. A stored address equal to the
            // tapped one falls through to the type check, so the already linked device can be
            // selected again.
            if (!(bluetoothAddress == null || StringsKt.isBlank(bluetoothAddress)) && !Intrinsics.areEqual(bluetoothAddress, device.getAddress())) {
               String message = "user clicked device with MAC-address " + device.getAddress()
                       + ", but vehicle is already linked to " + bluetoothAddress;
               TaggedLogger.warn(fragment.logger, message);
               FragmentActivity activity = fragment.requireActivity();
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(R.string.dialog_dorretro_already_bound_to_flexbox_title);
               builder.setMessage(fragment.getString(R.string.dialog_dorretro_already_bound_to_flexbox_message, bluetoothAddress));
               String string = builder.getContext().getString(R.string.ok);
               builder.setPositiveButton(string, new DismissDialogListener());
               builder.create().show();
            } else if (device.getType() != 1) {
               // Reached for any device type other than 1 (BluetoothDevice.DEVICE_TYPE_CLASSIC),
               // meaning LE, dual-mode or unknown devices.
               FragmentActivity activity = fragment.requireActivity();
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(R.string.dialog_dorretro_device_not_supported_title);
               builder.setMessage(fragment.requireContext().getString(R.string.dialog_dorretro_device_not_supported_message, device.getName()));
               builder.setPositiveButton(R.string.ok, null);
               builder.create().show();
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
               builder.setTitle(fragment.requireContext().getString(R.string.dialog_dorretro_bind_to_flexbox_title, device.getName()));
               builder.setMessage(fragment.requireContext()
                       .getString(R.string.dialog_dorretro_bind_to_flexbox_message, device.getName(),
                       PreferencesUtil.getString(fragment.requireContext(), "pref_license_truck")));
               // Confirming hands the binding to DialogClickListener with id 7, the fragment and
               // the device; cancel only dismisses the dialog.
               builder.setPositiveButton(R.string.yes, new DialogClickListener(7, fragment, device));
               builder.setNegativeButton(R.string.cancel, null);
               builder.create().show();
            }
            return unit;
         }
         // Rebuilds the weekly tacho hours list. Existing rows are removed first so repeated
         // updates do not duplicate them, then one row is inflated per statistic.
         case 15: {
            List list = (List) o;
            TachoHoursFragment fragment = (TachoHoursFragment) this.payload;
            TachoHoursBinding binding = fragment.binding;
            ((DrivingHoursWeekBinding) binding.weekCard).weekLinearLayout.removeAllViews();
            for (TachoHoursStatistic statistic : (List<TachoHoursStatistic>) list) {
               LayoutInflater inflater = fragment.getLayoutInflater();
               TachoHoursBinding currentBinding = fragment.binding;
               // The row is inflated with attachToRoot false and only added to the layout once it
               // is filled.
               View view = inflater.inflate(R.layout.list_item_driving_hours_week,
                       ((DrivingHoursWeekBinding) currentBinding.weekCard).weekLinearLayout, false);
               // viewId tracks the child currently being looked up, so a failed lookup names the
               // missing view in the exception below.
               int viewId = R.id.txt_dh_day;
               TextView dayView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_dh_day);
               if (dayView != null) {
                  viewId = R.id.txt_dh_drive;
                  TextView driveView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_dh_drive);
                  if (driveView != null) {
                     viewId = R.id.txt_dh_rest;
                     TextView restView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_dh_rest);
                     if (restView != null) {
                        viewId = R.id.txt_dh_work;
                        TextView workView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_dh_work);
                        if (workView != null) {
                           LinearLayout layout = (LinearLayout) view;
                           String date = statistic.getDate();
                           dayView.setText(fragment.dateParser.parse(date).format(fragment.dayFormat));
                           TextFormatting.setDuration(driveView, statistic.getDrive());
                           TextFormatting.setDuration(restView, statistic.getRest());
                           TextFormatting.setDuration(workView, statistic.getWork());
                           TachoHoursBinding rowBinding = fragment.binding;
                           ((DrivingHoursWeekBinding) rowBinding.weekCard).weekLinearLayout.addView(layout);
                           // A fully bound row skips the exception that follows.
                           continue;
                        }
                     }
                  }
               }
               // Any missing child aborts the whole rebuild with a NullPointerException, and rows
               // added before it stay in the layout.
               String resourceName = view.getResources().getResourceName(viewId);
               throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            TachoHoursBinding finalBinding = fragment.binding;
            LinearLayout weekLinearLayout = ((DrivingHoursWeekBinding) finalBinding.weekCard).weekLinearLayout;
            // An empty list hides the week layout; a non-empty list shows it.
            ViewKt.setVisible(weekLinearLayout, !((Collection) list).isEmpty());
            return unit;
         }
         // Keeps only employees not in the fragment's excluded list. That list must be set before
         // filtering, or an UninitializedPropertyAccessException is thrown.
         case 18: {
            Employee employee = (Employee) o;
            List excludedDriverIDs = ((SecondDriverSwapFragment) this.payload).excludedDriverIDs;
            if (excludedDriverIDs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("excludedDriverIDs");
               throw null;
            }
            return !excludedDriverIDs.contains(employee.getId());
         }
         // Blocks the calling thread until the download-start suspend lambda finishes; an
         // interruption is rethrown as an unchecked RuntimeException.
         case 21:
            try {
               BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new StartDownloadSuspendLambda((RemoteDownloadService) this.payload, null));
            } catch (InterruptedException interrupted) {
               throw new RuntimeException(interrupted);
            }
            return unit;
         // Formats elements for the payload collection's string form; the collection itself prints
         // as a placeholder instead of recursing into its own toString.
         case 26:
            return o == (AbstractCollection) this.payload ? "(this Collection)" : String.valueOf(o);
         // Ignores the argument and returns the result of the captured Function0.
         case 27:
            return ((Function0) this.payload).invoke();
         // For any other id, returns the substring of the payload text over the inclusive range;
         // for example, "abcdef" with 1..3 gives "bcd".
         default: {
            IntRange range = (IntRange) o;
            return StringsKt.substring((CharSequence) this.payload, range);
         }
      }
   }
}
