/*
 * Applies each value a flow emits to one screen or holder object; the kind fixed at construction
 * decides how target is cast and what happens to the value. emit switches on kind. Kinds 0, 3, 5,
 * 7, 9 and 11 update bindings, views or a store and return Unit. Kinds 1 and 2 call another
 * suspending function and pass COROUTINE_SUSPENDED back when it suspends. List kinds 4, 6, 8 and
 * 10 go to submitList, which switches on kind again. Any other kind treats target as a
 * ResultHolder that accepts exactly one element.
 */
package app.trips.sync;

import app.ui.ChatFragment;
import app.ui.ConnectToFlexboxFragment;
import app.ui.DocumentFolderAdapter;
import app.ui.MultiTypeAdapter;
import app.ui.DorretroDebugFragment;
import app.ui.UpdateAdapterCoroutine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveDataScopeImpl;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.renravik.drivers.activity.ClickActionHandler;
import com.renravik.drivers.activity.FetchStatusRequest;
import com.renravik.drivers.activity.DorretroDebugActivity;
import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.activity.viewmodel.AgrLoadProcedureUiState;
import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.questions.NavigationQuestionFragment;
import com.renravik.drivers.questions.QuestionPhotoFragment;
import com.renravik.drivers.questions.QuestionScangarooDetailActivity;
import com.renravik.drivers.questions.ScangarooQuestionFragment;
import com.renravik.drivers.questions.model.NavigationAddress;
import com.renravik.drivers.questions.model.QuestionNavigationUiState;
import com.renravik.drivers.util.AddressHelper;
import com.renravik.drivers.util.AppLogger;

import e3.DefectAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import nl.filogic.drivers.R;

import app.databinding.AbstractScangarooDetailBinding;
import app.databinding.MultiLayoutBinding2;
import app.databinding.RecyclerPairBinding;
import app.databinding.StopDetailBinding;

import h4.NotificationHelper;

import app.collections.ResultHolder;

import qj.DefaultDispatcher;
import qj.SpinnerItemSelectedListener;

import app.cache.tasks.ParameterStore;
import app.cache.tasks.ParameterValue;

import tj.FlowCollector;

import uj.FlowSymbols;
import vi.Unit;
import vj.IoDispatcher;
import wj.FlowContext;
import app.context.Continuation;
import zg.Logger2;
import zi.CoroutineSingletons;
import fb.ColorListReader;
import com.renravik.drivers.agr.model.BarcodeScanState;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.VehicleType;
import j8.ConnectionState2;

/**
 * Flow collector shared by several screens; {@code kind} selects which target
 * the emitted value is applied to.
 */
public final class UiUpdateCollector implements FlowCollector {
   /**
    * Branch selector, read on every emit and submitList call; it must match the runtime type of
    * target, because each branch casts target without checking.
    */
   public final int kind;
   /**
    * Object every emitted value is applied to; its expected class depends on kind, for example an
    * AgrLoadProcedureActivity for kind 3 or a ResultHolder for kinds without a branch.
    */
   public final Object target;

   /**
    * Stores both values unchanged; nothing checks here that target suits kind, so a mismatch shows
    * up only as a ClassCastException on the first emission.
    */
   public UiUpdateCollector(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Unit is the normal result; suspending branches return COROUTINE_SUSPENDED instead when
      // their inner call suspends, following the Kotlin coroutine calling convention.
      Unit unit = Unit.INSTANCE;
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
      case 0: {
         // The emitted value is ignored here; only the holder's current source matters.
         PackageSourceHolder holder = (PackageSourceHolder) target;
         PackageSource source = holder.source;
         DataBindingBase binding = (DataBindingBase) source.get();
         // When source has no binding, it is reset and nothing is bound for this emission.
         if (binding == null) {
            source.reset();
         }

         if (binding != null) {
            PackageSource currentSource = holder.source;
            // Reads holder.source again rather than reusing source, then passes its package name
            // and version with 0 as the middle argument.
            binding.bindPackage(currentSource.packageName, 0, currentSource.packageVersion);
         }

         return unit;
      }
      case 1: {
         // Forwards the value unchanged to the LiveData scope, so this kind just bridges a flow
         // into LiveData.
         Object result = ((LiveDataScopeImpl) target).emit(value, continuation);
         return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 2: {
         ConnectionState2 connectionState = (ConnectionState2) value;
         DorretroDebugActivity activity = (DorretroDebugActivity) target;
         // The connection is stored on the activity before the status fetch starts, so code
         // running inside FetchStatusRequest can read it.
         activity.connectionState = connectionState.connection;
         FlowContext defaultScheduler = DefaultDispatcher.scheduler;
         // Runs FetchStatusRequest through ColorListReader.withContext on IoDispatcher.dispatcher;
         // the debug activity and the emitted state are both handed to it.
         Object result = ColorListReader.withContext(continuation, IoDispatcher.dispatcher, new FetchStatusRequest(activity, connectionState, null));
         return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 3: {
         AgrLoadProcedureUiState state = (AgrLoadProcedureUiState) value;
         AgrLoadProcedureActivity activity = (AgrLoadProcedureActivity) target;
         int potHintVisibility;
         // The pot hint needs two conditions together: scan state POT and a load selection of type
         // OPLEGGER. A null selection gives a null type, so the hint is hidden (8 = GONE, 0 =
         // VISIBLE).
         if (state.getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_POT) {
            LoadSelection loadSelection = activity.viewModel().getLoadSelection();
            if ((loadSelection != null ? loadSelection.getType() : null) == LoadSelectionType.OPLEGGER) {
               potHintVisibility = 0;
            } else {
               potHintVisibility = 8;
            }
         } else {
            potHintVisibility = 8;
         }

         activity.binding.potOpleggerHint.setVisibility(potHintVisibility);
         activity.binding.vdmScanHint.setVisibility(state.getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_VDM ? 0 : 8);
         // The finish button, its enabled flag and the summary container all follow the FINISHED
         // state, and the scan container takes the opposite, so exactly one of the summary and
         // scan containers is shown.
         activity.binding.finishButton.setVisibility(state.getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED ? 0 : 8);
         boolean finished = state.getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED;
         activity.binding.finishButton.setEnabled(finished);
         activity.binding.summaryContainer.setVisibility(state.getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_FINISHED ? 0 : 8);
         activity.binding.scanContainer.setVisibility(state.getScanState() != BarcodeScanState.BARCODE_SCAN_STATE_FINISHED ? 0 : 8);
         // Chooses the instruction text from the enum ordinal: 0, 1 and 2 pick the VDM, pot and
         // lid strings, typed or scanned by the view model's manual-input flag, and 3 picks the
         // finished string and fills the summary.
         switch (state.getScanState().ordinal()) {
         case 0:
            if (activity.viewModel().isManualInput()) {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_type_instruction_vdm));
            } else {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_scan_instruction_vdm));
            }
            break;
         case 1:
            if (activity.viewModel().isManualInput()) {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_type_instruction_pot));
            } else {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_scan_instruction_pot));
            }
            break;
         case 2:
            if (activity.viewModel().isManualInput()) {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_type_instruction_lid));
            } else {
               activity.binding.instructionText.setText(activity.getString(R.string.agr_scan_instruction_lid));
            }
            break;
         case 3:
            activity.binding.instructionText.setText(activity.getString(R.string.agr_scan_instruction_finished));
            // The configuring device is read without a null check, so it must exist once this
            // branch runs; the second device is optional.
            SensorDevice configuringDevice = activity.viewModel().getConfiguringDevice();
            SensorDevice secondDevice = activity.viewModel().getSecondDevice();
            VehicleType vehicleType = configuringDevice.getVehicleType();
            Context applicationContext = activity.getApplicationContext();
            activity.binding.firstVehicleTypeText.setText(applicationContext.getResources().getString(vehicleType.labelResId));
            activity.binding.firstVdmCodeText.setText(configuringDevice.getVdmCode());
            // A missing pot or lid code is shown as "-" instead of an empty field.
            String potCode = configuringDevice.getPotCode() != null ? configuringDevice.getPotCode() : "-";
            activity.binding.firstPotCodeText.setText(potCode);
            String lidCode = configuringDevice.getLidCode() != null ? configuringDevice.getLidCode() : "-";
            activity.binding.firstLidCodeText.setText(lidCode);
            // With no second device, the second-row texts are not touched and keep whatever they
            // showed before.
            if (secondDevice != null) {
               VehicleType secondVehicleType = secondDevice.getVehicleType();
               Context secondApplicationContext = activity.getApplicationContext();
               activity.binding.secondVehicleTypeText.setText(secondApplicationContext.getResources().getString(secondVehicleType.labelResId));
               activity.binding.secondVdmCodeText.setText(secondDevice.getVdmCode());
               String secondPotCode = secondDevice.getPotCode() != null ? secondDevice.getPotCode() : "-";
               activity.binding.secondPotCodeText.setText(secondPotCode);
               String secondLidCode = secondDevice.getLidCode() != null ? secondDevice.getLidCode() : "-";
               activity.binding.secondLidCodeText.setText(secondLidCode);
            }
         }

         // When a VDM number is present, only the field for the current mode (typed input or scan
         // text) is filled. When it is absent, both fields are cleared so no stale number stays in
         // the hidden one. The pot and lid blocks below follow the same rule.
         if (Logger2.isNotEmpty(state.getVdmNumber())) {
            activity.binding.vdmStatusIcon.setImageResource(R.drawable.ic_true);
            if (activity.viewModel().isManualInput()) {
               activity.binding.vdmInput.setText(state.getVdmNumber());
            } else {
               activity.binding.vdmScanText.setText(state.getVdmNumber());
            }
         } else {
            activity.binding.vdmStatusIcon.setImageResource(R.drawable.ic_false);
            activity.binding.vdmInput.setText("");
            activity.binding.vdmScanText.setText("");
         }

         if (Logger2.isNotEmpty(state.getPotNumber())) {
            activity.binding.potStatusIcon.setImageResource(R.drawable.ic_true);
            if (activity.viewModel().isManualInput()) {
               activity.binding.potInput.setText(state.getPotNumber());
            } else {
               activity.binding.potScanText.setText(state.getPotNumber());
            }
         } else {
            activity.binding.potStatusIcon.setImageResource(R.drawable.ic_false);
            activity.binding.potInput.setText("");
            activity.binding.potScanText.setText("");
         }

         if (Logger2.isNotEmpty(state.getLidNumber())) {
            activity.binding.lidStatusIcon.setImageResource(R.drawable.ic_true);
            if (activity.viewModel().isManualInput()) {
               activity.binding.lidInput.setText(state.getLidNumber());
            } else {
               activity.binding.lidScanText.setText(state.getLidNumber());
            }
         } else {
            activity.binding.lidStatusIcon.setImageResource(R.drawable.ic_false);
            activity.binding.lidInput.setText("");
            activity.binding.lidScanText.setText("");
         }

         // Visibility follows the state's manual-input flag, while the text choice above follows
         // the view model's flag; in each mode the three scan texts and the three inputs are shown
         // as opposite sets.
         if (state.getManualInput()) {
            activity.binding.vdmScanText.setVisibility(8);
            activity.binding.potScanText.setVisibility(8);
            activity.binding.lidScanText.setVisibility(8);
            activity.binding.vdmInput.setVisibility(0);
            activity.binding.potInput.setVisibility(0);
            activity.binding.lidInput.setVisibility(0);
         } else {
            activity.binding.vdmScanText.setVisibility(0);
            activity.binding.potScanText.setVisibility(0);
            activity.binding.lidScanText.setVisibility(0);
            activity.binding.vdmInput.setVisibility(8);
            activity.binding.potInput.setVisibility(8);
            activity.binding.lidInput.setVisibility(8);
         }

         // The progress line appears only when more than one VDM number must be scanned; for
         // example 1 scanned of 3 passes (1, 3) to the format string and hides the single-scan
         // hint. With a total of 1 or less, that hint's visibility is left as it was.
         if (state.getTotalVdmNumberToScanCount() > 1) {
            Object[] formatArgs = new Object[]{state.getTotalScannedCount(), state.getTotalVdmNumberToScanCount()};
            activity.binding.scannedCountText.setText(activity.getString(R.string.agr_vdm_numbers_scanned, formatArgs));
            activity.binding.scannedCountText.setVisibility(0);
            activity.binding.singleScanHint.setVisibility(8);
         } else {
            activity.binding.scannedCountText.setVisibility(8);
         }

         if (Logger2.isNotEmpty(state.getErrorMessage())) {
            // Shows the error as a short toast (duration 0), then clears it in the view model, so
            // the message is shown only once.
            Toast.makeText(activity, state.getErrorMessage(), 0).show();
            activity.viewModel().setErrorMessage(null);
         }

         if (state.getDigiVdmStarted()) {
            activity.viewModel().sendDigiVdmStartIntent(activity);
         }

         // After processing finishes, the monitor screen opens and this activity closes; that
         // check runs last, after every view update above.
         if (state.getScanProcessedFinished()) {
            activity.startActivity(new Intent(activity, AgrMonitorActivity.class));
            activity.finish();
         }

         return unit;
      }
      case 4:
         // List kinds 4, 6, 8 and 10 all pass through submitList, which handles the cast and
         // adapter work.
         return this.submitList((List) value, continuation);
      case 5: {
         boolean bluetoothEnabled = (Boolean) value;
         ConnectToFlexboxFragment fragment = (ConnectToFlexboxFragment) target;
         MultiLayoutBinding2 binding = fragment.binding;
         LinearLayout disabledWrapper = (LinearLayout) binding.bluetoothDisabledWrapper;
         // The three views split by Bluetooth state and device count so that exactly one is
         // visible. Bluetooth off shows the disabled wrapper. On with found devices shows the
         // list. On with none found shows the scan wrapper.
         NotificationHelper.setVisible(disabledWrapper, !bluetoothEnabled);
         MultiLayoutBinding2 recyclerBinding = fragment.binding;
         RecyclerView devicesRecyclerView = (RecyclerView) recyclerBinding.devicesRecyclerView;
         LinkedHashSet foundDevices = fragment.foundDevices;
         NotificationHelper.setVisible(devicesRecyclerView, bluetoothEnabled && !foundDevices.isEmpty());
         MultiLayoutBinding2 scanBinding = fragment.binding;
         LinearLayout scanWrapper = (LinearLayout) scanBinding.bluetoothScanWrapper;
         NotificationHelper.setVisible(scanWrapper, bluetoothEnabled && foundDevices.isEmpty());
         return unit;
      }
      case 6:
         return this.submitList((List) value, continuation);
      case 7: {
         QuestionNavigationUiState state = (QuestionNavigationUiState) value;
         NavigationQuestionFragment fragment = (NavigationQuestionFragment) target;
         StopDetailBinding binding = fragment.binding;
         // The options button only makes sense with a choice: with 0 or 1 address options it is
         // hidden, with 2 or more it is shown.
         binding.addressOptionsButton.setVisibility(state.getAddressOptions().size() <= 1 ? 8 : 0);
         StopDetailBinding containerBinding = fragment.binding;
         containerBinding.selectedAddressContainer.setVisibility(state.getSelectedAddress() != null ? 0 : 8);
         StopDetailBinding textBinding = fragment.binding;
         TextView addressText = (TextView) textBinding.selectedAddressText;
         NavigationAddress selectedAddress = state.getSelectedAddress();
         String text = "";
         if (selectedAddress != null) {
            String name = selectedAddress.getName();
            String street = selectedAddress.getStreet();
            String houseNumber = selectedAddress.getHouseNumber();
            String postCode = selectedAddress.getPostCode();
            String city = selectedAddress.getCity();
            String country = selectedAddress.getCountry();
            double latitude = selectedAddress.getLatitude();
            double longitude = selectedAddress.getLongitude();
            Pattern addressPattern = AddressHelper.addressPattern;
            // Latitude and longitude are turned into strings before the address is built; if
            // formatting returns null, the text stays empty, just as it does when no address is
            // selected.
            String formattedAddress = AddressHelper.formatAddress(AddressHelper.createAddress(name, street, houseNumber, postCode, city, country, String.valueOf(latitude), String.valueOf(longitude), null));
            if (formattedAddress != null) {
               text = formattedAddress;
            }
         }

         addressText.setText(text);
         StopDetailBinding cardBinding = fragment.binding;
         ((CardView) cardBinding.navigateCard).setOnClickListener(new ClickActionHandler(5, state, fragment));
         return unit;
      }
      case 8:
         return this.submitList((List) value, continuation);
      case 9: {
         Uri uri = (Uri) value;
         QuestionScangarooDetailActivity activity = (QuestionScangarooDetailActivity) target;
         int requestCode = QuestionScangarooDetailActivity.requestCode;
         // Loading starts before the null check, so it also begins when there is no image to show.
         activity.viewModel().startLoading();
         if (uri != null) {
            DataBindingBase binding = activity.binding;
            RequestManager requestManager = Glide.with(binding.root);
            // Glide loads the URI as a drawable and then shows it in the detail binding's
            // imageView.
            RequestBuilder requestBuilder = requestManager.asDrawable().load(uri).y(activity);
            AbstractScangarooDetailBinding detailBinding = activity.binding;
            requestBuilder.into(detailBinding.imageView);
         } else {
            // A null URI leaves the image view unchanged and only logs a warning.
            AppLogger.warn("QuestionPhotoFragment", "can't show image preview because uri is null");
         }

         return unit;
      }
      case 10:
         return this.submitList((List) value, continuation);
      case 11: {
         ParameterValue parameterValue = (ParameterValue) value;
         ((ParameterStore) target).valueRef.set(parameterValue);
         return unit;
      }
      default: {
         ResultHolder holder = (ResultHolder) target;
         // Accepts a single element. The first emission replaces the NO_VALUE marker, and any
         // later emission finds a value already there and throws IllegalArgumentException.
         if (holder.value != FlowSymbols.NO_VALUE) {
            throw new IllegalArgumentException("Flow has more than one element".toString());
         } else {
            holder.value = value;
            return unit;
         }
      }
      }
   }

   /**
    * Receives only kinds 4, 6, 8 and 10 from emit; the default branch therefore serves kind 10.
    */
   public final Object submitList(List list, Continuation continuation) {
      Unit unit = Unit.INSTANCE;
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
      case 6: {
         DorretroDebugFragment dorretroFragment = (DorretroDebugFragment) target;
         RecyclerPairBinding pairBinding = dorretroFragment.binding;
         String[] descriptions = dorretroFragment.descriptions;
         String[] units = dorretroFragment.units;
         // A new adapter is built for every list, combining the fragment's description and unit
         // arrays with the emitted values instead of updating an existing adapter.
         pairBinding.recyclerView.setAdapter(new DocumentFolderAdapter(descriptions, units, list));
         return unit;
      }
      case 8: {
         QuestionPhotoFragment fragment8 = (QuestionPhotoFragment) target;
         MultiTypeAdapter photoAdapter = fragment8.adapter;
         // After submitting the list, the same adapter is also told that all of its data changed.
         photoAdapter.submitList(list);
         DefectAdapter defectAdapter = fragment8.adapter;
         defectAdapter.notifyDataSetChanged();
         return unit;
      }
      default: {
         ScangarooQuestionFragment fragment10 = (ScangarooQuestionFragment) target;
         MultiTypeAdapter adapter10 = fragment10.photoAdapter;
         adapter10.submitList(list);
         return unit;
      }
      case 4: {
         FlowContext defaultScheduler = DefaultDispatcher.scheduler;
         SpinnerItemSelectedListener dispatcher = IoDispatcher.dispatcher;
         ChatFragment chatFragment = (ChatFragment) target;
         // Kind 4 does not touch the chat adapter here. It passes the fragment and the list to
         // UpdateAdapterCoroutine, which runs through ColorListReader.withContext on
         // IoDispatcher.dispatcher, and returns COROUTINE_SUSPENDED if that call suspends.
         Object result = ColorListReader.withContext(continuation, dispatcher, new UpdateAdapterCoroutine(chatFragment, list, null));
         return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      }
   }
}
