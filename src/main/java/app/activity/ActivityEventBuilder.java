/*
 * Fills a JSON activity event for the current driver: invoke receives a JsonObjectBuilder and
 * writes the event time, type, trip and stop ids, driver, mileage, start and end times, nested
 * activities, packaging and question-path values, and the last known position. It reads shared
 * state from the AppSettings DAOs, AppPreferences and PreferencesUtil. It finds the active trip by
 * scanning the driver's trip entities for one with a start_time answer and no signoff answer. If
 * the activity log has no extra value yet, it creates one from the current time and writes it into
 * the activity_log row, so the same value is stored with the row and sent as the event id.
 */
package app.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import androidx.lifecycle.r1_2;

import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.PreferencesUtil;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import app.collections.Function1Base;
import app.dates.Timestamp;
import com.renravik.drivers.util.OptionsReader;
import app.functions.Function1;
import com.google.gson.JsonObject;
import app.json.BarcodeResult;
import app.lang.Unit;
import app.time.DateFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A one-argument function (super(1)) that fills the builder passed to invoke and returns Unit; the
 * fields are captured once at construction and read on every call.
 */
public final class ActivityEventBuilder extends Function1Base implements Function1 {
  /**
   * Written as "type"; 12 is the only value for which a real end time is written.
   */
  public final int eventType;
  public final Context context;
  public final Entity entity;
  /**
   * Question enum class; packaging is written only when this and the stop entity are both
   * non-null, and the question path only when this and entity are both non-null.
   */
  public final Class enumType;
  public final ActivityLog activityLog;
  public final String label;

  /**
   * Only this constructor is shown; it leaves entity and enumType null and keeps the other
   * arguments as given.
   */
  public ActivityEventBuilder(int i, Context context, ActivityLog activityLog, String str) {
    super(1);
    this.eventType = i;
    this.context = context;
    this.activityLog = activityLog;
    this.entity = null;
    this.enumType = null;
    this.label = str;
  }

  @Override
  public final Object invoke(Object obj) {
    Entity entity;
    Entity entity2;
    String str;
    // The builder passed in is filled in place; its json object receives the flat fields, and add
    // receives the nested arrays and objects.
    JsonObjectBuilder jsonObjectBuilderJsonObject = (JsonObjectBuilder) obj;
    Intrinsics.checkNotNullParameter(jsonObjectBuilderJsonObject, "$this$jsonObject");
    EntityDao jobDao = AppSettings.entityDao;
    DateFormatter dateFormatter = AppPreferences.dateTimeFormat;
    final Context ctx = this.context;
    // Loads the trip entities for this driver number and client id, using the "rank" and "trip"
    // arguments of getByFlags.
    List<Entity> trips = jobDao.getByFlags(PreferencesUtil.getString(ctx, "PREF_DRIVER_NR"), AppPreferences.getClientId(ctx), "rank", "trip");
    Iterator<Entity> it = trips.iterator();
    // Pick the first trip that has been started but not yet signed off
    while (true) {
      // When the list runs out without a match, entity is reset to null, so "tripid" is written as
      // null.
      if (!it.hasNext()) {
        entity = null;
        break;
      }
      Entity trip = it.next();
      // entity is assigned before the checks, so a break leaves it holding the trip that matched.
      entity = trip;
      Intrinsics.checkNotNull(trip);
      final AnswerDao answerDao = AppSettings.PreferenceStore;
      answerDao.getClass();
      // A trip counts as active when it has a start_time answer but no signoff answer, looked up
      // by the trip's foreign id and flag.
      if (answerDao.getValueFor(trip.getForeignId(), trip.getFlag(), "start_time") != null) {
        final AnswerDao answerDao2 = AppSettings.PreferenceStore;
        answerDao2.getClass();
        if (answerDao2.getValueFor(trip.getForeignId(), trip.getFlag(), "signoff") == null) {
          break;
        }
      }
    }
    final ActivityLog activityLog = this.activityLog;
    String foreignId = activityLog.getForeignId();
    // The stop entity is looked up only when the log has a foreign id; otherwise the stopid falls
    // back to that same null id.
    if (foreignId != null) {
      entity2 = jobDao.findByForeignAndFlagRaw(foreignId, "stop");
    } else {
      entity2 = null;
    }
    // A missing extra means this log has never had an event id, so one is made now and saved
    // before use.
    if (activityLog.getExtra() == null) {
      String valueOf = String.valueOf(System.currentTimeMillis());
      final ActivityLogDao activityLogDao = AppSettings.activityLogDao;
      Timestamp start = activityLog.getStart();
      activityLogDao.getClass();
      DateFormatter dateFormatter2 = AppPreferences.dateTimeFormat;
      final String driverNumber = PreferencesUtil.getString(ctx, "PREF_DRIVER_NR");
      final String clientId = String.valueOf(AppPreferences.getClientId(ctx));
      final SQLiteDatabase db = activityLogDao.getDatabase();
      // The row is matched by client id, owner equal to the driver number, and start formatted
      // with ActivityLogDao.DATE_FORMAT, so that format must match the one used when the row was
      // stored.
      final String str2 = "UPDATE activity_log SET [extra] = ? WHERE client_id = ? AND owner = ? AND start = ?";
      str = valueOf;
      // The update is carried out when the cursor is moved
      final Cursor cursor = db.rawQuery(str2, new String[]{str, clientId, driverNumber, ActivityLogDao.DATE_FORMAT.format(start)});
      cursor.moveToFirst();
      // Closing right away frees the cursor, because no rows are read from it.
      cursor.close();
    } else {
      str = activityLog.getExtra();
    }
    // Event time is the moment of building, with no zone offset in the pattern.
    final String eventTime = new Timestamp().format("yyyy-MM-dd'T'HH:mm:ss");
    final JsonObject answerOptions = jsonObjectBuilderJsonObject.json;
    answerOptions.putString("time", eventTime);
    final int eventType = this.eventType;
    answerOptions.putNumber("type", eventType);
    // The event kind always uses the English description, whatever the device locale is.
    answerOptions.putString("eventkind", activityLog.getDescriptionForLocale(ctx, Locale.ENGLISH));
    answerOptions.putString("eventid", str);
    answerOptions.putString("source", AppPreferences.getMobileId(ctx));
    answerOptions.putString("tripid", entity != null ? entity.getForeignId() : null);
    // stopid prefers the foreign id of the stop entity that was found, and otherwise uses the
    // log's own foreign id; for example, a log with foreign id S1 and no matching stop still sends
    // S1.
    if (entity2 == null || (foreignId = entity2.getForeignId()) == null) {
      foreignId = activityLog.getForeignId();
    }
    answerOptions.putString("stopid", foreignId);
    answerOptions.putString("driverid", PreferencesUtil.getString(ctx, "PREF_DRIVER_NR"));
    // The co-driver id is always an empty string, and lorry is always false.
    answerOptions.putString("codriverid", "");
    answerOptions.putNumber("mileage", AppPreferences.getMileage(ctx));
    answerOptions.putBoolean("lorry", Boolean.FALSE);
    answerOptions.putString("starttime", new Timestamp(activityLog.getStart()).format("yyyy-MM-dd'T'HH:mm:ss"));
    // For any type other than 12 the endtime is an empty string rather than a formatted end.
    answerOptions.putString("endtime", eventType == 12 ? new Timestamp(activityLog.getEnd()).format("yyyy-MM-dd'T'HH:mm:ss") : "");
    String str3 = "packaging";
    String str4 = "activities";
    // activities is always added as an empty array.
    jsonObjectBuilderJsonObject.add(str4, new BarcodeResult());
    if (entity2 != null && this.enumType != null) {
      BarcodeResult barcodeResult = new BarcodeResult();
      // r1_2 is invoked with 11, the stop entity and the enum class to fill the packaging array.
      final r1_2 packagingWriter = new r1_2(11, entity2, this.enumType);
      packagingWriter.invoke(barcodeResult);
      jsonObjectBuilderJsonObject.add(str3, barcodeResult);
    } else {
      jsonObjectBuilderJsonObject.add(str3, new BarcodeResult());
    }
    JsonObject questionPath = null;
    Entity questionEntity = this.entity;
    if (questionEntity != null) {
      Context ctx2 = this.context;
      String str5 = this.label;
      Class cls = this.enumType;
      if (cls != null) {
        questionPath = OptionsReader.buildJsonObject(new QuestionPathJsonWriter(questionEntity, cls, ctx2, str5, 1));
      }
    }
    // Falling back to an empty object means the "questionpath" key is always present.
    if (questionPath == null) {
      questionPath = new JsonObject();
    }
    jsonObjectBuilderJsonObject.add("questionpath", questionPath);
    // Position and heading come from the last location that LocationService holds; speed comes
    // from its speedKmh field.
    Location lastLocation = LocationService.getLastLocation();
    answerOptions.putNumber("latitude", lastLocation.getLatitude());
    answerOptions.putNumber("longitude", lastLocation.getLongitude());
    answerOptions.putNumber("heading", lastLocation.getBearing());
    answerOptions.putNumber("speed", LocationService.speedKmh);
    return Unit.INSTANCE;
  }
}
