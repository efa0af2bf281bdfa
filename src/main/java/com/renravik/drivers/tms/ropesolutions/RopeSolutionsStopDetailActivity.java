/*
 * Shows the stops of a trip and drives each stop through arrival and sign-off, queueing every step
 * as a JSON message for the server. The activity picks its entity list by page and, on create,
 * fetches the vehicle's license plate into preferences. The nested fragment builds the detail
 * layout from the stop's meta. It blocks arrival and sign-off of an unload stop until the matching
 * load stop is finished, and holds sign-off back while an AGR weight is missing. Sign-off opens a
 * questionnaire; its result stores the answers and sends a SignOffMessage with the answers, the
 * plate and the location. When no stops remain open, it also finishes the trip.
 */
package com.renravik.drivers.tms.ropesolutions;

import androidx.appcompat.app.AlertDialog;

import app.model.StatusIcon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.enums.DiffType;
import com.renravik.drivers.net.model.CanBusGetResponse;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.google.zxing.BarcodeFormat;


import com.renravik.drivers.activity.BaseDetailActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.DetailLayout;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.DeviceSession;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;





import java.util.ArrayList;
import java.util.List;


import nl.filogic.drivers.R;




import app.ui.AgrStopClickListener;

public class RopeSolutionsStopDetailActivity extends BaseDetailActivity {

  /**
   * Tags the questionnaire started in onSignOffSet, so onActivityResult acts only on that result.
   */
  private static final int SIGN_OFF_REQUEST_CODE = 45672;

  @Override
  public final app.ui.StopDetailFragment newFragment() {
    // Returns the nested fragment below, not the base stop detail fragment.
    return new StopDetailFragment();
  }

  @Override
  public final String getPageLabel(int position) {
    // Labels a page as one-based "n / total": position 0 of 5 entities gives "1 / 5". A null list
    // or a position past the list size gives an empty label.
    if (entities == null) {
      return "";
    }
    if (entities.size() < position) {
      return "";
    }

    return (position + 1) + " / " + entities.size();
  }

  @Override
  public final void onEntitySelected(Entity entity) {
  }

  @Override
  public final void loadList() {
    // Page 0 loads the parent's current children, page 1 the past ones and page 2 the upcoming
    // ones, all ordered by rank; other pages keep the previous list.
    if (page == 0) {
      List<Entity> activeTrips = AppSettings.entityDao.getEntitiesByParent(
          parentForeignId, parentFlag, owner, "rank", clientId);
      entities = activeTrips;
    } else if (page == 2) {
      List<Entity> upcomingTrips = AppSettings.entityDao.getUpcomingEntitiesByParent(
          parentForeignId, parentFlag, owner, "rank", clientId);
      entities = upcomingTrips;
    } else if (page == 1) {
      List<Entity> pastTrips = AppSettings.entityDao.getPastEntitiesByParent(
          parentForeignId, parentFlag, owner, "rank", clientId);
      entities = pastTrips;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int mobileId = DeviceSession.getMobileIdNumber(getApplicationContext());

    // Asks the server for the CanBus data of this mobile id without blocking. The stored plate is
    // read later by the fragment's sign-off and sent as "kenteken".
    ApiService
        .getMainApi()
        .getCanBus(mobileId, "", "")
        .enqueue(new Callback<CanBusGetResponse>() {
          @Override
          public void onResponse(Call<CanBusGetResponse> call, Response<CanBusGetResponse> response) {
            // Failures and empty bodies are ignored, leaving any earlier stored plate untouched.
            if (response.isSuccessful() && response.body() != null) {
              PreferencesUtil.putString(getApplicationContext(), "PREF_LICENSE_PLATE_OF_MOBILE_ID", response.body().getLicense());
            }
          }

          @Override
          public void onFailure(Call<CanBusGetResponse> call, Throwable error) {
            // A failure is only logged. The stored plate keeps its earlier value, and sign-off
            // sends an empty string if none was ever stored.
            com.renravik.drivers.util.AppLog.warn("BaseStopsActivity", "failed fetching license plate");
          }
        });
  }

  public static class StopDetailFragment extends app.ui.StopDetailFragment {
    public static final int startIndex = 0;

    @Override
    public final String getEntityFlag() {
      // Same "stop" flag that onSignOffSet passes to the questionnaire and that trip finishing
      // uses.
      return "stop";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only an OK result of the sign-off questionnaire goes on; cancellations and other requests
      // end here after the superclass has seen them.
      if (requestCode != SIGN_OFF_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
        return;
      }

      // The stop's foreign id and flag come from the result intent and key every answer written
      // below.
      String foreignId = data.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
      String entityFlag = data.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
      // Code "1" is what buildIndicator shows as the green icon. Sign-off and finish times are
      // each stamped with the current time in ISO format.
      AppSettings.answerDao.putAnswer(foreignId, entityFlag, "code", "1");
      AppSettings.answerDao.putAnswer(foreignId, entityFlag, "signoff",
          ISODateTimeFormat.dateTime().print(DateTime.now()));
      AppSettings.answerDao.putAnswer(foreignId, entityFlag, "finish_time",
          ISODateTimeFormat.dateTime().print(DateTime.now()));

      EntityDao entityDao = AppSettings.entityDao;
      Entity stop = entityDao.findByKeys(clientId, foreignId, entityFlag, driverNumber);

      ArrayMap<String, String> answers = AppSettings.answerDao.getAnswers(stop.getForeignId(), stop.getFlag(), false);
      // The stored arrival is reparsed and printed in the device's default time zone, so a time
      // saved with another offset is sent as local time. An arrival answer must exist for this to
      // parse.
      String arrivalTime = answers.get("arrival");
      arrivalTime = ISODateTimeFormat.dateTime().print(DateTime.parse(arrivalTime).withZone(DateTimeZone.getDefault()));
      answers.put("arrival", arrivalTime);

      // The answer map goes through JSON so it can be built on as a JSON object tree.
      String asJson = AppSettings.gson.toJson(answers);
      JsonObject options = AppSettings.gson.fromJson(asJson, JsonObject.class);

      // The pictures answer is one string. It is split into paths and then put into the JSON as a
      // real array in place of the string.
      String picturePaths = answers.get("pictures");
      ArrayList<String> pictureList =  GlobalHelper.split(4, picturePaths);
      JsonArray pictureResult = new JsonArray();
      for (String pictureFilePath : pictureList) {
        pictureResult.add(pictureFilePath);
      }
      options.remove("pictures");
      options.add("pictures", pictureResult);

      // Plate stored by the CanBus call in onCreate, or an empty string if that call never stored
      // one.
      String licensePlate = PreferencesUtil.getStringWithDefault(
          getContext(), "PREF_LICENSE_PLATE_OF_MOBILE_ID",
          "");
      options.addProperty("kenteken", licensePlate);
      // Position comes from the last known location and is read once for each coordinate.
      options.addProperty("lat", LocationService.getLastLocation().getLatitude());
      options.addProperty("lng", LocationService.getLastLocation().getLongitude());
      options.addProperty("TAG", (String) stop.getMeta().get("TAG"));

      LocationService.enableStartStop(getContext(), 4);

      // Wrap the answers in a sign-off message and queue it for the server
      Context context = requireContext();
      // messageJson gives the envelope, and adding "data" replaces its empty data object with the
      // answers built above.
      JsonObject message = messageJson("SignOffMessage", entity.getForeignId(), context);
      message.add("data", options);
      // Queued rather than sent directly, with the table and blob diff trigger.
      ServerQueueService.sendTripReturnData(
          context,
          message.toString(),
          entity.getForeignId(),
          DiffType.BLOB_AND_TABLE_TRIGGER);

      LocationService.enableStartStop(getContext(), 4);

      // Finish the whole trip once none of its stops is left open
      Context tripContext = requireContext();
      // The trip's owner is resolved before its child stops are listed by id.
      Entity trip = AppSettings.entityDao.findTripOf(stop);
      String tripOwner = EntityDao.resolveOwner(EntityDao.resolveOwner(trip.getOwner()));
      ArrayList<Entity> tripStops = AppSettings.entityDao.getChildEntities(
          trip.getForeignId(), trip.getFlag(), EntityDao.resolveOwner(tripOwner), "id", trip.getClientId());
      // filterUnfinished returns the trip's stops that are still open, so an empty result means
      // this sign-off closed the last one.
      if (EntityDao.filterUnfinished(EntityDao.resolveOwner(tripOwner), trip.getClientId(), tripStops).isEmpty()) {
        // Every child stop is marked finished under flag "stop". The trip is then finished,
        // cleared as the selected trip, marked finished under "ritlijst" and given an end time.
        for (Entity tripStop : AppSettings.entityDao.getChildEntities(trip.getForeignId(), trip.getFlag(),
            EntityDao.resolveOwner(EntityDao.resolveOwner(trip.getOwner())), "id", trip.getClientId())) {
          AppSettings.answerDao.markFinished(tripStop.getForeignId(), "stop");
        }
        AppSettings.entityDao.finishEntity(trip.getClientId(), trip.getForeignId(), trip.getFlag(),
            EntityDao.resolveOwner(trip.getOwner()));
        DeviceSession.setSelectedTrip(tripContext, null);
        AppSettings.answerDao.markFinished(trip.getForeignId(), "ritlijst");
        AppSettings.answerDao.putAnswer(trip.getForeignId(), "ritlijst", "end_time",
            ISODateTimeFormat.dateTime().print(DateTime.now()));
      }
      // The activity closes whether or not the trip was finished.
      getActivity().finish();
    }

    @Override
    public final StatusIcon buildIndicator(String code) {
      // Only code "1", written at sign-off, gets the green icon; any other code gets none.
      if (code.equals("1")) {
        return new StatusIcon(getString(R.string.icon_true),
            R.color.green);
      }
      return null;
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
      // Builds rows from the stop's meta in a fixed order and shows them, returning the superclass
      // view unchanged.
      final View view = super.onCreateView(inflater, container, savedInstanceState);

      DetailLayout.Builder details = new DetailLayout.Builder(getContext());

      ArrayMap<String, String> meta = this.meta;
      // A missing transport type becomes an empty string, so upper-casing it cannot fail.
      String transportType = meta.getOrDefault("TRANSPORT_TYPE", "");
      details.view(R.string.stop_detail_type, transportType.toUpperCase());
      details.row();
      details.view(R.string.stop_detail_description, meta.get("DESCRIPTION"));
      details.row();
      // ADDRESS_TYPE "Lossen" labels the address as the delivery address; any other value, or
      // none, labels it as the load address.
      details.viewAddress(
          getString(java.util.Objects.equals(meta.get("ADDRESS_TYPE"), "Lossen")
              ? R.string.stop_detail_delivery_address
              : R.string.stop_detail_load_address),
          meta.get("ADDRESS_NAME"),
          meta.get("ADDRESS_STREET"), meta.get("ADDRESS_STREET_NO"),
          meta.get("ADDRESS_ZIPCODE"), meta.get("ADDRESS_CITY"), meta.get("ADDRESS_COUNTRY"),
          null, null, null);
      details.row();
      // The contact row appears only when a phone number is present; it shows name and phone on
      // two lines and also passes the phone separately.
      if (!TextUtils.isEmpty((String) meta.get("CONTACT_PHONE"))) {
        details.viewContact(
            R.string.stop_detail_contact_details,
            meta.get("CONTACT_NAME") + "\r\n" + meta.get("CONTACT_PHONE"), meta.get("CONTACT_PHONE"));
        details.row();
      }
      // The whole AGR block appears only when the stop has a VDM number.
      String vdmNo = meta.get("VDMNO");
      if (!TextUtils.isEmpty(vdmNo)) {
        // SAMPLING_REQUIRED is given "1" as its default, so sampling counts as required unless the
        // entity holds another value.
        String samplingRequiredFlag = entity.meta("SAMPLING_REQUIRED", "1");
        boolean samplingRequired = samplingRequiredFlag.equals("1");

        // Two-line summary: VDM number "123" with sampling required gives its label with "123" on
        // one line and the sampling label with "Ja" on the next.
        String summary = String.format("%s: %s\n", getString(R.string.agr_vdm_summary), vdmNo);
        summary += String.format(
            "%s: %s", getString(R.string.agr_sampling),
            samplingRequired ? "Ja" : "Nee");

        details.view(getString(R.string.stop_detail_agr), summary);
        details.autoLink(false);

        details.view("VDM", vdmNo);
        // The VDM number is also rendered as a CODE_39 barcode.
        details.barcode(true, BarcodeFormat.CODE_39);
        details.row();

        // Inside this block vdmNo is never empty, so the caption always reads "AGR Proces (VDM:
        // n)".
        String btnCaption = String.format(
            "AGR Proces %s",
            !TextUtils.isEmpty(vdmNo) ? String.format("(VDM: %s)", vdmNo) : "");
        AgrStopClickListener clickListener = new AgrStopClickListener(this, vdmNo, samplingRequired);
        details.viewBigButton(btnCaption, clickListener);
        details.row();
      }


      details.row();
      // Main address
      if (!TextUtils.isEmpty((String) meta.get("ADDRESS_DEFAULT_STREET"))) {
        details.viewAddress(
            R.string.stop_detail_main_address,
            meta.get("ADDRESS_DEFAULT_NAME"),
            meta.get("ADDRESS_DEFAULT_STREET"), meta.get("ADDRESS_DEFAULT_STREET_NO"),
            meta.get("ADDRESS_DEFAULT_ZIPCODE"),
            meta.get("ADDRESS_DEFAULT_CITY"),
            meta.get("ADDRESS_DEFAULT_COUNTRY"), null, null,
            meta.get("ADDRESS_DEFAULT_PHONE"));
        details.allowButton(false);
        details.row();
      }
      details.row();
      details.view(
          R.string.stop_detail_cargo,
          meta.get("CARGO_NAME") + " " + meta.get("CARGO_UNIT"));
      details.row();

      details.view(R.string.stop_detail_schedule, meta.get("SCHEDULED"));
      details.autoLink(false);
      details.row();


      details.view(R.string.stop_detail_brs_number, meta.get("ADDRESS_BRS_NO"));
      details.row();
      details.view(
          R.string.stop_detail_storage_number, meta.get("ADDRESS_REGISTERED_STORAGE_NO"));
      details.row();
      details.view(R.string.stop_detail_number, meta.get("NO"));
      details.autoLink(false);

      // Shows the built layout, passing true as the second argument.
      showLayout(details.build(), true);

      return view;
    }

    /**
     * An unload stop is blocked while the load stop with the same number is not finished yet.
     */
    public final boolean isFinishBlocked() {
      EntityDao entityDao = AppSettings.entityDao;
      // Loads the stop from the fragment's own keys to read its type and number.
      Entity stop = entityDao.findByKeys(clientId, foreignId, entityFlag, driverNumber);
      String stopType = (String) stop.getMeta().get("ADDRESS_TYPE");
      String no = (String) stop.getMeta().get("NO");
      Entity alot = null;
      // Only a stop whose ADDRESS_TYPE is "Lossen" can be blocked; every other type returns false.
      if (stopType != null &&
          stopType.equals("Lossen")) {
        // Takes the first "Laden" entity with the same NO among those listed under this foreign id
        // and flag, so unload NO "7" pairs with load NO "7".
        for (Entity other : entityDao.getEntitiesByParent(
            foreignId, entityFlag, EntityDao.resolveOwner(driverNumber), "id", clientId)) {
          String otherStopType = (String) other.getMeta().get("ADDRESS_TYPE");
          String otherStopNo = (String) other.getMeta().get("NO");
          if (otherStopType != null &&
              otherStopType.equals("Laden") &&
              otherStopNo != null &&
              otherStopNo.equals(no)) {
            alot = other;
            break;
          }
        }
        // Blocked while that load stop has no finish_time answer; with no matching load stop,
        // nothing blocks.
        if (alot != null) {
          return AppSettings.answerDao.getAnswer(alot.getForeignId(),
              alot.getFlag(), "finish_time") == null;
        } else {
          return false;
        }
      }

      return false;
    }

    public final boolean checkAgrWeight() {
      // Returns false only when the last VDM in preferences has a known sensor device and no
      // agr_weight answer; otherwise it returns true.
      String vdmNo = PreferencesUtil.getString2(getContext(), "PREF_AGR_LAST_VDM");
      SensorDevice device = AgrService.findDeviceByVdmCode(vdmNo);
      if (vdmNo != null && device != null && AppSettings.answerDao.getAnswer(
          vdmNo, "AGR", "agr_weight") == null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The dialog cannot be dismissed by tapping outside it. It does not wait, so the method
        // returns false at once and the user must sign off again after entering the weight.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.agr_weight_input_required));
        builder.setMessage(getString(R.string.agr_dialog_weight_not_entered_warning, vdmNo));
        builder.setPositiveButton(
            R.string.ok, (dialog, which) -> {
              // The AGR monitor opens with the weight dialog for this VDM.
              Intent monitor = new Intent(getActivity(), AgrMonitorActivity.class);
              monitor.putExtra("nl.filogic.drivers.EXTRA_SHOW_WEIGHT_DIALOG_FOR_VDM", vdmNo);
              startActivity(monitor);
            });
        // Cancel only closes the dialog, and the weight stays missing.
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
        return false;
      }
      return true;
    }

    @Override
    public final void onArrivalRequested() {
      // An unload stop whose load stop is not finished gets a toast, and the arrival never reaches
      // the superclass.
      if (isFinishBlocked()) {
        Toast.makeText(getContext(), R.string.toast_trips_finish_corresponding_load_stop_first, Toast.LENGTH_LONG).show();
        return;
      }
      super.onArrivalRequested();
    }

    @Override
    public final void onArrivalSet() {
      Context context = requireContext();
      Entity stop = entity;

      String foreignId = stop.getForeignId();

      // StartTaskMessage carries only the envelope, with its data object left empty.
      JsonObject options = messageJson("StartTaskMessage", foreignId, context);

      ServerQueueService.sendTripReturnData(
          context,
          options.toString(),
          stop.getForeignId(),
          DiffType.BLOB_AND_TABLE_TRIGGER);

      // At unload stops the weight check runs only for its dialog; its result does not stop the
      // arrival.
      if (java.util.Objects.equals(meta.get("ADDRESS_TYPE"), "Lossen")) {
        checkAgrWeight();
      }
    }

    @Override
    public final void onSignOffRequested() {
      // The same load-stop guard as arrival, applied before sign-off.
      if (isFinishBlocked()) {
        Toast.makeText(getContext(), R.string.toast_trips_finish_corresponding_load_stop_first, Toast.LENGTH_LONG).show();
        return;
      }
      super.onSignOffRequested();
    }

    @Override
    public final void onSignOffSet() {
      // A missing AGR weight stops sign-off here, before any questionnaire opens.
      if (!checkAgrWeight()) return;
      Intent intent = new Intent(getActivity(), QuestionnaireActivity.class);

      // Unload stops start the questionnaire at id 12, all other stops at id 2.
      if (java.util.Objects.equals(meta.get("ADDRESS_TYPE"), "Lossen")) {
        intent.putExtra(
            "nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 12L);
      } else {
        intent.putExtra(
            "nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 2L);
      }
      intent.putExtra(
          "nl.filogic.drivers.EXTRA_ENTITY_FLAG", "stop");
      intent.putExtra(
          "nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId);
      // The result returns to onActivityResult under SIGN_OFF_REQUEST_CODE.
      startActivityForResult(intent, SIGN_OFF_REQUEST_CODE);
    }

    /**
     * A message of the stop for the server: its type and foreign id, who sends it (app id, driver
     * id and number), where and when, with an empty data object.
     */
    public static JsonObject messageJson(String type, String foreignId, Context context) {
      JsonObject json = new JsonObject();
      json.addProperty("type", type);
      json.addProperty("foreignId", foreignId);
      json.addProperty("appId", AppPreferences.getMobileIdNumber(context));
      json.addProperty("driverId", PreferencesUtil.getString(context, "PREF_EMPLOYEE_ID"));
      json.addProperty("driverNumber", PreferencesUtil.getString(context, "PREF_DRIVER_NR"));
      json.addProperty("latitude", LocationService.getLastLocation().getLatitude());
      json.addProperty("longitude", LocationService.getLastLocation().getLongitude());
      // Send time is the current time in ISO format with its zone offset.
      json.addProperty("dateTime", ISODateTimeFormat.dateTime().print(DateTime.now()));
      // Callers add their own data, which replaces this empty object.
      json.add("data", new JsonObject());
      return json;
    }
  }
}
