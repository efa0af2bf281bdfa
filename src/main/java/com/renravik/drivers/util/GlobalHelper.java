/*
 * Provides static helpers for JSON conversion between org.json, Gson trees and ArrayMaps, photo
 * decoding and Base64 encoding, locale and string-resource resolution, and dashboard, GPS and
 * start/stop status logic. Most of them read shared preferences, AppSettings.config and
 * LocationService's static fields. The image path runs from decodeSampledBitmap (a bounds-only
 * pass, then power-of-two sampling) to decodeRotatedBitmap (EXIF rotation) to bitmapToBase64. The
 * photo-answer helpers feed that path with file paths parsed from JSON arrays of objects that
 * carry absolutePath. checkStandplaatsGeofence and enqueueSoldaRaData keep state between calls in
 * preferences (current fence name, entry time, login date), so each call acts on what earlier
 * calls stored. The members at the end mostly forward to earlier methods under a second name.
 */
package com.renravik.drivers.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.soldara.SoldaRaCalculationsWorker;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.model.Emballage;
import com.renravik.drivers.model.GeoFence;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import nl.filogic.drivers.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlarmManager;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mikepenz.iconics.IconicsDrawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public abstract class GlobalHelper {

  /**
   * Starting value of the public mode field near the end of the class.
   */
  public static final int UNSET = 0;
  private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
  public static final ArrayMap<String, View> VIEW_MAP = new ArrayMap<>();

  /**
   * Both checks compare exact, case-sensitive build strings, so a device reporting "Qualcomm" or a
   * different model name returns false.
   */
  public static boolean isQualcommDevice() {
    return Build.MANUFACTURER.equals("QUALCOMM") && Build.MODEL.equals("Device");
  }

  /**
   * All three conditions must hold: more than 1000 characters, only Base64 alphabet characters in
   * groups of four with at most two trailing '=' signs, and a length that is a multiple of four. A
   * short valid Base64 string such as "QUJD" is rejected by the length test alone.
   */
  public static boolean isBase64String(String encoded) {
    return encoded.length() > 1000
        && encoded.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$")
        && encoded.length() % 4 == 0;
  }

  public static boolean isIrresponsibleSoundEnabled(Context context) {
    // Every condition must be true. The two preference lookups default to true, so with the config
    // flag on and a standard layout, unset preferences enable the sound.
    return AppSettings.config.isIrresponsibleSound() &&
        PreferencesUtil.getBoolean2(context, "pref_irresponsible_sound", true) &&
        AppPreferences.isStandardLayout(context) &&
        PreferencesUtil.getBoolean2(context, "PREF_ACTIVITY_SCREEN_WHEN_STOPPING", true);
  }

  /**
   * Tries to parse an object first and falls back to an array. For example, "[1,2]" fails as an
   * object but passes as an array, while "42" or "" fails both and returns false.
   */
  public static boolean isValidJson(String json) {
    if (json == null) {
      return false;
    }
    try {
      JSONObject jsonObj = new JSONObject(json);
    } catch (JSONException ex) {
      try {
        JSONArray jsonArr = new JSONArray(json);
      } catch (JSONException ex1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Matches on the fully qualified class name against every running service the ActivityManager
   * reports. A missing ActivityManager counts as not running.
   */
  public static boolean isServiceRunning(Context appContext, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    // Logged only on the not-running path, after the whole list has been scanned.
    AppLogger.info("SERVICE RUNNING?", "Service " + serviceClass.getSimpleName() + " not running");
    return false;
  }

  /**
   * Walks the object recursively, so nested objects become nested ArrayMaps. Every other value
   * goes through extractJsonValue, which yields null for arrays and JSON null, so those keys end
   * up mapped to null.
   */
  public static void fillMapFromJson(JsonObject jsonObject, ArrayMap<String, Object> map) {
    for (String key : jsonObject.keySet()) {
      JsonElement value = jsonObject.get(key);
      if (value instanceof JsonObject) {
        ArrayMap<String, Object> mapInMap = new ArrayMap<>();
        fillMapFromJson(value.getAsJsonObject(), mapInMap);
        map.put(key, mapInMap);
      } else {
        map.put(key, extractJsonValue(value));
      }
    }
  }

  /**
   * Bolds only the first case-insensitive match, comparing on text lowered with Locale.US. For
   * example, text "Main Street" with search "street" finds start 5 and end 11, so "Street" is
   * bold. A blank search or no match returns the text unstyled.
   */
  public static SpannableStringBuilder highlightSearchText(String text, String searchText) {

    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    // An empty or whitespace-only search leaves the text as it is, with no span.
    if (searchText.length() <= 0 || searchText.trim().equals("")) {
      return spanBuilder.append(text);
    } else {
      int start;
      int end;
      String loweredText = text.toLowerCase(Locale.US);
      searchText = searchText.toLowerCase(Locale.US);
      start = loweredText.indexOf(searchText);
      end = start + searchText.length();

      if (start >= 0 && end >= 0) {
        if (start >= 0 && end >= 0) {
          spanBuilder.append(text);
          spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        }
      } else {
        return spanBuilder.append(text);
      }
    }
    return spanBuilder;
  }

  /**
   * Maps the five known status keys to localized labels. Any other key is returned unchanged as
   * its own label.
   */
  public static String getStopStatusLabel(Context context, String key) {
    String customText;
    switch (key) {
      case "arrival":
        customText = context.getString(R.string.stop_detail_status_arrival_time);
        break;
      case "read":
        customText = context.getString(R.string.stop_detail_status_read);
        break;
      case "signoff":
        customText = context.getString(R.string.stop_detail_status_sign_off_time);
        break;
      case "code":
        customText = context.getString(R.string.stop_detail_status_sign_off_code);
        break;
      case "code_desc":
        customText = context.getString(R.string.stop_detail_status_sign_off_code_description);
        break;
      default:
        customText = key;
    }
    return customText;
  }

  /**
   * Translate to user readable content
   */
  public static String extractAnswerPaths(String fieldType, String answer) {
    // Converts in up to three passes, each tolerant of failure: an Emballage JSON list is joined
    // into lines, a non-numeric answer is reformatted if it parses as an ISO date-time, and a JSON
    // array is flattened into a comma list. Any answer that is not a JSON array after the first
    // two passes is returned as it stands.
    String labelNew = "";
    if (fieldType != null && fieldType.contains("Emballage")) {
      try {
        List<Emballage> list = new Gson().fromJson(answer, new TypeToken<List<Emballage>>() {
        }.getType());

        String emballageText = "";
        try {
          for (Emballage e : list) {
            String str = e.toString();
            emballageText += str;
            // The separator is skipped only after the element equal to the last one, so the joined
            // text has no trailing line break.
            if (!e.equals(list.get(list.size() - 1))) {
              emballageText += " \n";
            }
          }
        } catch (Exception e) {
        }
        answer = emballageText;

      } catch (Exception e) {
      }
    }

    try {
      // Plain numbers such as "12" or "-3,5" are excluded so they are not read as dates. Any other
      // text that fails ISO parsing keeps its value because the exception is swallowed.
      if (!answer.matches("[-+]?\\d+([.,]\\d+)?")) {
        answer = AppSettings.dateTimeFormatter.print(ISODateTimeFormat.dateTimeParser().parseDateTime(answer));
      }
    } catch (Exception e) {
    }

    JsonArray list;
    try {
      // Gson throws when the answer is not an array, for example a formatted date or free text.
      // That exception routes to the early return of the unchanged answer.
      list = (JsonArray) new Gson().fromJson(answer, JsonArray.class);
    } catch (Exception e) {
      return answer;
    }

    // Some answers can be a list of file paths
    try {
      // Strings are taken as they are and objects contribute their absolutePath. Each item is
      // followed by ", ", so ["a.jpg","b.jpg"] becomes "a.jpg, b.jpg, " with a trailing separator.
      for (JsonElement pathJson : list) {
        if (pathJson instanceof JsonPrimitive) {
          labelNew = labelNew + pathJson.getAsString() + ", ";
        }
        if (pathJson instanceof JsonObject) {
          // check if can get absolutePath
          final JsonObject value = pathJson.getAsJsonObject(); // cast here is safe
          if (value.has("absolutePath")) {
            labelNew = labelNew + value.get("absolutePath").getAsString() + ", ";
          }
        }
      }
    } catch (Exception e) {
    }

    return labelNew;
  }

  /**
   * Produces an array of {"key": ..., "value": ...} objects, the shape that parseJsonElement folds
   * back into one object. Entries whose value is null or empty are dropped.
   */
  public static JSONArray mapToJsonArray(ArrayMap<String, String> map) {
    JSONArray array = new JSONArray();
    for (Map.Entry<String, String> entity : map.entrySet()) {
      String key = entity.getKey();
      String value = entity.getValue();

      JSONObject jsonObj = new JSONObject();
      try {
        jsonObj.put("key", key);
        jsonObj.put("value", value);
        if (value != null && !value.isEmpty()) {
          array.put(jsonObj);
        }

      } catch (JSONException e) {
        AppLogger.recordException(e);
        e.printStackTrace();
      }
    }

    return array;
  }

  /**
   * Accepts either a plain object, returned as it is, or an array of {"key","value"} objects,
   * which is folded into one object. With duplicate keys, the later entry wins. JSON null,
   * primitives and null input give null.
   */
  public static JsonObject parseJsonElement(String jsonAsString) {
    JsonElement json = AppSettings.gson.fromJson(jsonAsString, JsonElement.class);
    JsonObject output = null;

    if (json != null && !(json instanceof JsonNull)) {

      if (json instanceof JsonArray) {
        JsonArray jsonArray = json.getAsJsonArray();
        output = new JsonObject();
        for (int i = 0; i < jsonArray.size(); i++) {
          JsonObject innerObject = ((JsonElement) jsonArray.get(i)).getAsJsonObject();
          // Each array element must be an object with both "key" and "value". A missing key or a
          // non-object element throws out of this method.
          output.add(innerObject.get("key").getAsString(), innerObject.get("value"));
        }
      } else if (json instanceof JsonObject) {
        output = json.getAsJsonObject();
      }
    }

    return output;
  }

  /**
   * Decodes with power-of-two sampling against a reqSize by 900 box, then scales so the longer
   * side equals max(reqSize, 900). For example, reqSize 1200 on a 3000x4000 portrait photo decodes
   * at sample size 2 (1500x2000) and is scaled by 1200/2000 = 0.6 to 900x1200. It is then encoded
   * as JPEG quality 75. Any failure returns null.
   */
  public static String encodeScaledImageBase64(int reqSize, String filePath) {
    final int height = 900;
    String result;

    try {
      final Bitmap bp;
      bp = decodeSampledBitmap(reqSize, height, filePath);
      final int outWidthHeight = Math.max(reqSize, height);
      final int inWidth = bp.getWidth();
      final int inHeight = bp.getHeight();
      Bitmap inBitmap = bp;
      // The longer side picks the scale factor, so portrait and landscape photos both end with
      // their long edge at outWidthHeight.
      if (inHeight > inWidth) {
        float scale = (float) outWidthHeight / inHeight;
        if (scale != 1f) {
          inBitmap = Bitmap.createScaledBitmap(inBitmap, Math.round(scale * inWidth), outWidthHeight, true);
        }
      } else {
        float scale = (float) outWidthHeight / inWidth;
        if (scale != 1f) {
          inBitmap = Bitmap.createScaledBitmap(inBitmap, outWidthHeight, Math.round(scale * inHeight), true);
        }
      }
      result = bitmapToBase64(inBitmap, 75);
    } catch (Exception e) {
      AppLogger.recordException(e);
      result = null;
    }
    return result;
  }

  /**
   * NaN becomes 0.0. BigDecimal(double) keeps the exact binary value, so roundDouble(2, 2.675)
   * gives 2.67, because 2.675 is stored as slightly below that, and HALF_UP does not round it up.
   */
  public static double roundDouble(int places, double value) {
    if (Double.isNaN(value)) {
      return 0.0;
    }
    return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * The speed label shows whole km/h and treats anything under 5 as standing still. For example,
   * 4.9 shows "0" and 57.8 shows "57" because the cast truncates. gpsImage is used without a null
   * check.
   */
  public static void updateGpsStatusIcon(Context context, ImageView gpsImage, TextView speedLabel) {
    if (context == null) {
      return;
    }

    if (speedLabel != null) {
      double roundedSpeed = LocationService.speedKmh < 5 ? 0 : LocationService.speedKmh;
      speedLabel.setText(String.valueOf((int) roundedSpeed));
    }

    int status = getGpsAccuracyStatus(context);
    // getGpsAccuracyStatus returns only 1 to 4, so every result gets an icon: 1 is the sleep icon
    // tinted with the main text color, 2 the false icon, 3 the warning icon and 4 the true icon.
    switch (status) {
      case 3:
        gpsImage.setImageResource(R.drawable.ic_warning);
        break;
      case 2:
        gpsImage.setImageResource(R.drawable.ic_false);
        break;
      case 4:
        gpsImage.setImageResource(R.drawable.ic_true);
        break;
      case 1:
        int color = ContextCompat.getColor(context, R.color.main_text);
        IconicsDrawable drawable = new IconicsDrawable(context, "cmd-sleep");
        drawable.setColorList(ColorStateList.valueOf(color));
        gpsImage.setImageDrawable(drawable);
        break;
    }
  }

  /**
   * Returns null for null or blank input. List items become paragraphs starting with a
   * bullet, since the list tags themselves are removed.
   */
  public static Spanned parseHtmlText(String text) {
    if (text == null || StringsKt.isBlank(text)) {
      return null;
    }

    // we strip 'ul' tags because not handled correctly by parseAsHtml
    // we replace 'li' tags with 'p' tags because not handled correctly by parseAsHtml
    text = text.replace("<ul>", "")
        .replace("</ul>", "")
        .replace("<li>", "<p>\u2022 ")
        .replace("</li>", "</p>");

    // API 24 and up uses HtmlCompat in legacy mode, and older releases use the platform Html
    // parser. Both are given the trimmed text.
    return Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(text.trim(), HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text.trim());
  }

  /**
   * Reads the "language_override" preference, defaulting to "system". Both branches change the JVM
   * default Locale as a side effect, not only the returned context. A value such as "nl" builds a
   * language-only Locale.
   */
  public static Context applyLanguageOverride(Context baseContext) {
    String overrideLanguageLocale = PreferencesUtil.getStringWithDefault(baseContext, "language_override",
        "system");
    if (overrideLanguageLocale.equals("system")) {
      // Get original device locale for 'system' default option
      Locale systemLocale = Resources.getSystem().getConfiguration().locale;
      // If configured locale is not equal to the device locale,
      // then create a context with a new configuration with the
      // 'original' device locale.
      if (!systemLocale.equals(Locale.getDefault())) {
        // The default is reset first so that later Locale.getDefault() calls agree with the
        // context returned below.
        Locale.setDefault(systemLocale);
        return updateContextLocale(baseContext, systemLocale);
      } else {
        return baseContext;
      }
    } else {
      Locale overrideLocale = new Locale(overrideLanguageLocale);
      Locale.setDefault(overrideLocale);
      return updateContextLocale(baseContext, overrideLocale);
    }
  }

  /**
   * From API 24 on, sets the locale on the context's configuration and returns a new configuration
   * context. Older releases update the Resources in place and return the same context object.
   */
  public static Context updateContextLocale(Context context, Locale locale) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Configuration configuration = context.getResources().getConfiguration();
      configuration.setLocale(locale);
      return context.createConfigurationContext(configuration);
    } else {
      Resources resources = context.getResources();
      Configuration configuration = resources.getConfiguration();
      configuration.locale = locale;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      return context;
    }
  }

  /**
   * Decodes at the caller's fixed sample size with EXIF rotation applied and encodes as JPEG
   * quality 85. It returns null when the file cannot be decoded, because bitmapToBase64 rejects a
   * null bitmap.
   */
  public static String loadSampledImageBase64(int inSampleSize, String filePath) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = inSampleSize;
    options.inJustDecodeBounds = false;
    options.inPurgeable = true;

    Bitmap bitmap = decodeRotatedBitmap(filePath, options);
    return bitmapToBase64(bitmap, 85);
  }

  //scale to fit on 1600x900 canvas
  public static String encodeResizedImageBase64(String filePath) {
    // The canvas is 1600x900 for landscape photos and 900x1600 otherwise. A square photo counts as
    // portrait because the test is strictly inW > inH.
    final int height = 900;
    final int width = 1600;

    final Bitmap bitmap = decodeSampledBitmap(width, height, filePath);
    float outW, outH;
    final float inW = bitmap.getWidth();
    final float inH = bitmap.getHeight();
    if (inW > inH) {
      outW = Math.max(width, height);
      outH = Math.min(width, height);
    } else {
      outW = Math.min(width, height);
      outH = Math.max(width, height);
    }

    // The smaller ratio keeps the whole photo inside the canvas. For example, a 4000x3000 file
    // decodes at sample size 2 to 2000x1500, and min(1600/2000, 900/1500) = 0.6 gives 1200x900.
    final float scale = Math.min(outW / inW, outH / inH);

    final int scaledW = Math.round(inW * scale);
    final int scaledH = Math.round(inH * scale);

    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, false);

    final int actualW = scaledBitmap.getWidth();
    final int actualH = scaledBitmap.getHeight();
    final Rect rect = new Rect(0, 0, actualW, actualH);
    final RectF rectF = new RectF(rect);
    Bitmap outBitmap = Bitmap.createBitmap((int) outW, (int) outH, scaledBitmap.getConfig());

    final Canvas canvas = new Canvas(outBitmap);
    // The scaled photo is drawn at the top-left corner. Canvas area it does not cover, such as the
    // 400-pixel strip in the example above, keeps the blank bitmap's initial pixels.
    canvas.drawBitmap(scaledBitmap, null, rectF, null);

    return bitmapToBase64(outBitmap, 85);
  }

  /**
   * Compresses as JPEG and encodes without line breaks (NO_WRAP), so the result is a single line.
   * A null bitmap or a compression failure yields null.
   */
  public static String bitmapToBase64(Bitmap inBitmap, int percentQuality) {
    String encode = null;
    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    if (inBitmap == null) {
      AppLogger.warn("GLOBAL_HELPER", "can't convert bitmap to base64, because bitmap is null");
      return null;
    }
    try {
      inBitmap.compress(Bitmap.CompressFormat.JPEG, percentQuality, stream);
      encode = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
      stream.close();
    } catch (Exception e) {
      AppLogger.errorWithException( "GLOBAL_HELPER", "failed converting bitmap to base64", e, true);
    }
    return encode;
  }

  /**
   * Builds the dashboard in a fixed order. An optional dashboard button comes first, then the
   * configured buttons filtered for the charter layout, then the feature buttons. Phone, phone
   * book, settings and documents are moved to the end in that order, followed by the logout or
   * cancel-trip button and the switch-vehicle button. In Dorretro apps, the FlexBox button is
   * moved to the front.
   */
  public static ArrayList<DashboardButton> buildDashboardButtons(Context context, boolean shiftStarted) {
    // The activation type is read once here and decides near the end between the logout button
    // (13) and the cancel-charter-trip button (31).
    ArrayList<DashboardButton> result = new ArrayList<>();
    int activationType = AppPreferences.getActivationType(context);

    if (context == null) {
      return result;
    }

    if (shiftStarted) {
      DashboardButton dashboard = new DashboardButton(
          0,
          context.getString(R.string.menu_icon_dashboard),
          context.getString(R.string.menu_dashboard));
      result.add(dashboard);
    }

    //add all styleable buttons
    result.addAll(AppSettings.config.mainMenuButtons());

    // filter by charter
    final ArrayList<DashboardButton> filteredByCharter = new ArrayList<>();
    // With the charter layout preference on, buttons flagged hide-for-charter are dropped. That
    // preference is read again for every button.
    for (DashboardButton button : result) {
      if (PreferencesUtil.getBoolean2(context, "PREF_CHARTER_LAYOUT", false)
          && button.isHideForCharter()) {
        continue;
      }
      filteredByCharter.add(button);
    }

    result = filteredByCharter;

    // if the device has no telephony, remove the phone button
    try {
      final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Only a device reporting PHONE_TYPE_NONE loses the phone button (code 5). A failure to
      // query telephony is logged and the button stays.
      if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        final int index = indexOfButtonCode(5, result);
        if (index >= 0) {
          result.remove(index);
        }
      }
    } catch (Exception e) {
      AppLogger.errorWithException("GLOBAL_HELPER", "failed getting telephony manager", e, false);
    }

    if (AppSettings.config.isAgr()) {
      DashboardButton agr = new DashboardButton(
          25,
          context.getString(R.string.menu_icon_agr),
          context.getString(R.string.menu_agr));
      result.add(agr);
    }
    // add the dorretro buttons, if dorretro app is configured
    if (AppSettings.config.isDorretro()
        && (!PreferencesUtil.getBoolean2(context, "PREF_CHARTER_LAYOUT", false)
        || AppSettings.config.isDorretroCharters())) {
      DashboardButton analysis = new DashboardButton(
          9,
          context.getString(R.string.menu_icon_drive_analysis),
          context.getString(R.string.menu_drive_analysis));
      DashboardButton hours = new DashboardButton(
          10,
          context.getString(R.string.menu_icon_drivers_hours),
          context.getString(R.string.menu_drivers_hours));
      result.add(analysis);
      result.add(hours);

      final Vehicle vehicle = AppPreferences.getVehicle(context);
      // The FlexBox connect button (8) is offered only while the stored vehicle has no Bluetooth
      // address, and not at all when no vehicle is stored.
      if (vehicle != null && (vehicle.getBluetoothAddress() == null || StringsKt.isBlank(vehicle.getBluetoothAddress()))) {
        DashboardButton bluetooth = new DashboardButton(
            8,
            context.getString(R.string.menu_icon_bluetooth),
            context.getString(R.string.menu_connect_flexbox));
        result.add(bluetooth);
      }

      if (shiftStarted) {
        String defaultVehicleProfile = PreferencesUtil.getString2(context,
            "PREF_DORRETRO_PROFILE");
        if (Intrinsics.areEqual(defaultVehicleProfile, "RTD")) {
          DashboardButton analysis2 = new DashboardButton(
              11,
              context.getString(R.string.menu_icon_rtd),
              context.getString(R.string.menu_rtd));
          result.add(analysis2);
        }
      }
    }

    //order the buttons

    final int indexPhone = indexOfButtonCode(5, result);
    if (indexPhone >= 0) {
      result.remove(indexPhone);
      DashboardButton phoneButton = new DashboardButton(
          5,
          context.getString(R.string.menu_icon_phone),
          context.getString(R.string.menu_phone));
      result.add(phoneButton);
    }

    final int indexPhoneBook = indexOfButtonCode(6, result);
    if (indexPhoneBook >= 0) {
      result.remove(indexPhoneBook);
      DashboardButton phoneBookButton = new DashboardButton(
          6,
          context.getString(R.string.menu_icon_phone_book),
          context.getString(R.string.menu_phone_book));
      result.add(phoneBookButton);
    }

    //add settings
    final int indexSettings = indexOfButtonCode(12, result);
    if (indexSettings >= 0) {
      result.remove(indexSettings);
      DashboardButton settingsButton = new DashboardButton(
          12,
          context.getString(R.string.menu_icon_settings),
          context.getString(R.string.menu_settings));
      result.add(settingsButton);
    }

    //add documents
    final int indexDocuments = indexOfButtonCode(7, result);
    if (indexDocuments >= 0) {
      result.remove(indexDocuments);
      DashboardButton documentsButton = new DashboardButton(
          7,
          context.getString(R.string.menu_icon_documents),
          context.getString(R.string.menu_documents));
      result.add(documentsButton);
    }

    final int index3Button = indexOfButtonCode(3, result);
    // Button 3 is removed for activation type 2, the same case that gets the cancel-trip button
    // instead of logout.
    if (index3Button >= 0 && AppPreferences.getActivationType(context) == 2) {
      result.remove(index3Button);
    }

    // Outside the standard layout, button 1 is removed.
    if (!AppPreferences.isStandardLayout(context)) {
      final int index1Button = indexOfButtonCode(1, result);
      if (index1Button >= 0) {
        result.remove(index1Button);
      }
    }

    if (activationType != 2) {
      DashboardButton logOutButton = new DashboardButton(
          13,
          context.getString(R.string.menu_icon_sign_out),
          resolveStringReference(context, AppSettings.config.dashboardLogoutDescription()));
      result.add(logOutButton);
    } else {
      DashboardButton logOutButton = new DashboardButton(
          31,
          context.getString(R.string.menu_icon_charter_cancel_trip),
          resolveStringReference(context, context.getString(R.string.menu_cancel_charter_trip)));
      result.add(logOutButton);
    }

    if (AppSettings.config.isLoginSyncTripsEnabled() || AppSettings.config.loginChangeVehicleWithoutAppStateSync()) {
      // The check keeps the switch-vehicle button (23) from appearing twice when the configuration
      // already supplies it.
      if (indexOfButtonCode(23, result) == -1) {
        DashboardButton switchVehicleButton = new DashboardButton(
            23,
            context.getString(R.string.menu_icon_switch_vehicle),
            context.getString(R.string.menu_switch_vehicle));
        result.add(switchVehicleButton);
      }
    }

    // move the connect FlexBox button to the front in dorretro apps
    if (AppSettings.config.isDorretro()) {
      // This runs last, so the FlexBox button ends up first, ahead of the dashboard button added
      // at the start.
      final int indexFlexBox = indexOfButtonCode(8, result);
      if(indexFlexBox != -1) {
        result.remove(indexFlexBox);
        DashboardButton items = new DashboardButton(
            8,
            context.getString(R.string.menu_icon_bluetooth),
            context.getString(R.string.menu_connect_flexbox));
        result.add(0, items);
      }
    }

    return result;
  }

  /**
   * Returns true only on the call that queues the status update. Its state lives in two
   * preferences: the name of the fence already reported, and the UTC time the driver was first
   * seen inside a fence. A null location skips every fence and takes the leaving path at the end.
   */
  public static boolean checkStandplaatsGeofence(Context context, Location location) {
    AppLogger.info("STANDPLAATS", "Checking if driver is in standplaats geofence...");

    final ArrayList<GeoFence> geoFences = new ArrayList<>();
    // The database is opened lazily and kept by the shared GeoFenceDao, so later calls reuse it.
    final SQLiteDatabase database = GeoFenceDao.getInstance(context).getDatabase();
    if (database.isOpen()) {
      // Every fence is reloaded on each call. A query failure is logged and leaves the list empty,
      // which is then treated as outside all fences.
      try (Cursor cursor = database.query("geo_fence", null, null, null, null, null, null)) {
        while (cursor.moveToNext()) {
          geoFences.add(GeoFenceDao.fromCursor(cursor));
        }
      } catch (Exception e) {
        AppLogger.recordException(e);
        AppLogger.error("GEO_FENCE_DAO", String.format("getAddressList() Exception: %s", e.getMessage()));
      }
    } else {
      AppLogger.warn("GEO_FENCE_DAO", "getAddressList database.isOpen() == false");
    }

    for (GeoFence geoFence : geoFences) {
      if (location == null) {
        continue;
      }

      boolean locationInGeofenceRadius = false;

      Location geoFenceLocation = new Location(geoFence.getName());

      geoFenceLocation.setLatitude(geoFence.getLatitude());
      geoFenceLocation.setLongitude(geoFence.getLongitude());

      float distance = location.distanceTo(geoFenceLocation);

      // Uses the straight-line distance from Location.distanceTo, in meters. The first fence
      // within its radius decides the result, and later fences are not checked.
      if (distance <= geoFence.getRadius()) {
        locationInGeofenceRadius = true;
      }

      if (locationInGeofenceRadius) {
        AppLogger.info("STANDPLAATS",
            "Driver is located in standplaats: " + geoFence.getName() + " (distance: " + distance + "m)");
        DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;
        // While the driver stays inside the fence that was already reported, nothing is sent
        // again.
        if (PreferencesUtil.getString2(context, "PREF_CURRENT_GEOFENCE") != null
            && PreferencesUtil.getString2(context, "PREF_CURRENT_GEOFENCE").equals(geoFence.getName())) {
          // status update for this standplaats already sent
          AppLogger.info("STANDPLAATS", "Driver is still located in the same STANDPLAATS ("
              + PreferencesUtil.getString2(context, "PREF_CURRENT_GEOFENCE") + ") so no status update is sent");
          return false;
        } else {
          // Only the first sighting stamps the entry time and schedules the delayed re-check
          // alarm. Later sightings keep the original time, so the delay counts from first entry.
          if (PreferencesUtil.getDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED") == null) {
            PreferencesUtil.putDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED", DateTime.now(DateTimeZone.UTC));
            if (AppSettings.config.getStandplaatsDelayInMs() > 0) {
              AppLogger.info("STANDPLAATS",
                  "STANDPLAATS TIME CHECK SCHEDULED IN " + AppSettings.config.getStandplaatsDelayInMs() + " MS");
              PendingIntent
                  timeCheckIntent = OptionsReader.createPendingIntent(3000, context,
                  "nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK");
              OptionsReader.scheduleAlarm(context, timeCheckIntent, AppSettings.config.getStandplaatsDelayInMs());
            }
          }
          // With a delay of 0 the update is sent on the first sighting. With a 120000 ms delay, a
          // check 60 s after entry returns false, and one at 120 s or later sends the update and
          // stores the fence name.
          if (DateTime.now(DateTimeZone.UTC).getMillis() - PreferencesUtil
              .getDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED").getMillis() >= AppSettings.config.getStandplaatsDelayInMs()) {
            // standplaats status update should be sent
            AppLogger.info("STANDPLAATS",
                "Sending status update to server with code STANDPLAATS: 85");
            ServerQueueService.queueStatusUpdate(context, 13, null);
            PreferencesUtil.putString(context, "PREF_CURRENT_GEOFENCE", geoFence.getName());
            return true;
          }
        }

        return false;
      }
    }

    DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;
    // Leaving a reported fence clears both the stored name and the entry time.
    if (PreferencesUtil.getString2(context, "PREF_CURRENT_GEOFENCE") != null) {
      AppLogger.info("STANDPLAATS", "Driver is not located in STANDPLAATS ("
          + PreferencesUtil.getString2(context, "PREF_CURRENT_GEOFENCE") + ") anymore");
      PreferencesUtil.putString(context, "PREF_CURRENT_GEOFENCE", null);
      PreferencesUtil.putDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED", null);
    } else {
      // When the driver left before the delay passed, the entry time is cleared and the pending
      // alarm, rebuilt with the same request code 3000 and action, is cancelled.
      if (PreferencesUtil.getDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED") != null) {
        AppLogger.info("STANDPLAATS",
            "Driver is not located in any geofence anymore, cancelling scheduled standplaats time check");
        PreferencesUtil.putDateTime(context, "PREF_CURRENT_GEOFENCE_DATETIME_ENTERED", null);
        PendingIntent
            timeCheckIntent = OptionsReader.createPendingIntent(3000, context,
            "nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK");
        timeCheckIntent.cancel();
      }
    }

    return false;
  }

  /**
   * The "\A" delimiter matches only at the start of input, so the whole stream comes back as one
   * token. An empty stream returns "".
   */
  public static String readStreamToString(InputStream in) {
    Scanner s = new Scanner(in).useDelimiter("\\A");
    return s.hasNext() ? s.next() : "";
  }

  /**
   * The day, driverNumber and vehicleId values are passed to SoldaRaCalculationsWorker as
   * its input data.
   */
  public static OneTimeWorkRequest createSoldaRaWork(String day, String driverNumber, String vehicleId) {
    Data.Builder builder = new Data.Builder();
    builder.putString("day", day);
    builder.putString("driverNumber", driverNumber);
    builder.putString("vehicleId", vehicleId);

    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SoldaRaCalculationsWorker.class);
    Data inputData = builder.build();
    requestBuilder.setInputData(inputData);
    return requestBuilder.build();
  }

  /**
   * Only the 90, 180 and 270 degree EXIF orientations rotate the image, and all other tags keep
   * angle 0. If the EXIF data cannot be read, the failure is logged and the image is still decoded
   * unrotated. Returns null when BitmapFactory cannot decode the file.
   */
  public static Bitmap decodeRotatedBitmap(String imagePath, BitmapFactory.Options options) {
    int angle = 0;
    try {
      final ExifInterface imgParams = new ExifInterface(imagePath);
      final int orientation = imgParams.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          angle = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          angle = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          angle = 270;
          break;
      }
    } catch (IOException e) {
      AppLogger.errorWithException("GLOBAL_HELPER", "failed rotating bitmap", e, true);
    }
    Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
    if (bmp != null) {
      Matrix matrix = new Matrix();
      matrix.postRotate(angle);
      bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
          matrix, true);
    } else {
      AppLogger.warn("GLOBAL_HELPER", "can't rotate bitmap, because bitmap is null");
      return null;
    }
    return bmp;
  }

  /**
   * Compares the photo's longer and shorter sides with the larger and smaller requested limits, so
   * the result is the same whichever way the photo or the request is oriented. That also makes the
   * unrotated bounds read here valid for the EXIF-rotated image.
   */
  public static Bitmap decodeSampledBitmap(int portraitReqWidth, int portraitReqHeight, String filePath) {
    //max fit in a box regardless of orientation
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
    // allocated.
    BitmapFactory.decodeFile(filePath, options);

    Log.e("IMAGE HEIGHT", String.valueOf(options.outHeight));
    Log.e("IMAGE WIDTH", String.valueOf(options.outWidth));
    final int shortestReqLimit;
    final int longestReqLimit;

    longestReqLimit = Math.max(portraitReqWidth, portraitReqHeight);
    shortestReqLimit = Math.min(portraitReqWidth, portraitReqHeight);

    final int shortest, longest;

    if (options.outHeight > options.outWidth) {
      shortest = options.outWidth;
      longest = options.outHeight;
    } else {
      shortest = options.outHeight;
      longest = options.outWidth;
    }


    int inSampleSize = 1;
    // For example, a 4000x3000 photo against 1600 and 900 gives halves 2000 and 1500. Sample size
    // 1 passes (2000 ≥ 1600, 1500 ≥ 900) and doubles to 2, then 1000 < 1600 stops the loop, so the
    // decode is 2000x1500. Photos already within both limits keep sample size 1.
    if (longest > longestReqLimit || shortest > shortestReqLimit) {

      final int halfHeight = longest / 2;
      final int halfWidth = shortest / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // halved sides at least as large as the requested limits.
      while ((halfHeight / inSampleSize) >= longestReqLimit
          && (halfWidth / inSampleSize) >= shortestReqLimit) {
        inSampleSize *= 2;
      }
    }

    options.inSampleSize = inSampleSize;
    Log.e("IMAGE INSAMPLESIZE", String.valueOf(inSampleSize));
    options.inJustDecodeBounds = false;
    options.inPurgeable = true;

    return decodeRotatedBitmap(filePath, options);
  }

  /**
   * Clears the sleep-dialog and blocking flags, broadcasts a manual start/stop enable, and then
   * turns start/stop on in LocationService only when no stop is active or the active stop has no
   * arrival value.
   */
  public static void enableStartStop(Context context, final String tag) {
    AppLogger.info(tag, "User pressed enable start stop");
    DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;

    // The location mode is reset to 0 only when the sleep dialog flag was set, before that flag is
    // cleared.
    if (PreferencesUtil.getBoolean2(context, "PREF_SLEEPDIALOG", false)) {
      LocationService.updateMode(context, 0);
    }
    PreferencesUtil.putBoolean(context, "PREF_SLEEPDIALOG", false);

    FirebaseCrashlytics crashReporter = AppLogger.crashReporter();
    String blockingValue = Boolean.toString(false);
    // The blocking flag is mirrored into the crash reporter's custom keys when a reporter exists,
    // and always written to preferences.
    if (crashReporter != null) crashReporter.setCustomKey("PREF_BLOCKING", blockingValue);
    PreferencesUtil.putBoolean(context, "PREF_BLOCKING", false);
    final String activeStop = PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP");
    final String activePhotoQuestionFlag = PreferencesUtil.getString2(context,
        "PREF_ACTIVE_STOP_FLAG");

    final Intent intent = new Intent("nl.filogic.drivers.ACTION_START_STOP_ENABLED");
    intent.putExtra("nl.filogic.drivers.EXTRA_IS_MANUAL", true);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    PreferencesUtil.putBoolean(context, "PREF_HIDE_START_STOP_DISABLED_MESSAGE", false);

    if (activeStop == null) {
      AppLogger.info(tag, "Enabling start stop...");
      LocationService.enableStartStop(context, 1);
    }
    else if (activePhotoQuestionFlag != null && AppSettings.PreferenceStore.getValueFor(activeStop,
        activePhotoQuestionFlag, "arrival") == null) {
      AppLogger.info(tag, "Enabling start stop...");
      LocationService.enableStartStop(context, 1);
    } else {
      AppLogger.info(tag, String.format("Can't enable start stop because getActiveStop is %s",
          PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP")));
    }
  }

  /**
   * Builds one WorkManager chain of SoldaRaCalculationsWorker requests, one per person per day,
   * from today back to the login date, and enqueues it once. PREF_LOGIN_DATE_TIME must be stored,
   * because its value is dereferenced without a check. Both dates use the chronology of their
   * DateTime, so day boundaries follow that time zone.
   */
  public static void enqueueSoldaRaData(Context context, String driverNumber, String coDriverNumber,
      String vehicleId) {
    DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;
    DateTime startDate = PreferencesUtil.getDateTime(context, "PREF_LOGIN_DATE_TIME");
    DateTime dateTime = new DateTime();
    LocalDate date = new LocalDate(startDate.getMillis(), startDate.getChronology());
    LocalDate currentDate = new LocalDate(dateTime.getMillis(), dateTime.getChronology());
    WorkContinuation workContinuation = null;

    AppLogger.info("GLOBAL_HELPER", String.format("creating driver awareness data chain for driver: %s, " +
        "coDriver: %s, vehicle: %s, shiftStart: %s", driverNumber, coDriverNumber, vehicleId, date));

    // With neither number usable, nothing is built. Blank numbers count as missing, just like
    // null.
    if ((driverNumber == null || StringsKt.isBlank(driverNumber)) && (coDriverNumber == null || StringsKt.isBlank(coDriverNumber))) {
      AppLogger.warn("GLOBAL_HELPER", "can't create driver awareness data chain, because " +
          "both the driverNumber and the coDriverNumber are null");
      return;
    }
    // do the first job in a new chain
    if (driverNumber != null && !StringsKt.isBlank(driverNumber)) {
      AppLogger.debug("GLOBAL_HELPER",
          String.format("adding driver awareness data task to chain for driver: %s, " +
                  "vehicle: %s, date: %s",
              driverNumber, vehicleId, currentDate));

      // enqueue unique work for today
      OneTimeWorkRequest soldaRaWork = createSoldaRaWork(ISODateTimeFormat.date().print(
          currentDate), driverNumber, vehicleId);

      WorkManager workManager = WorkManager.getInstance(context);
      List<OneTimeWorkRequest> work = Collections.singletonList(soldaRaWork);
      if (work.isEmpty()) {
        throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
      }
      workContinuation = workManager.beginWith(work);
    }

    // add the second job parallel to the first job
    if (coDriverNumber != null && !StringsKt.isBlank(coDriverNumber)) {
      AppLogger.debug("GLOBAL_HELPER",
          String.format("adding driver awareness data task to chain for coDriver: %s, " +
                  "vehicle: %s, date: %s",
              coDriverNumber, vehicleId, currentDate));

      // enqueue unique work for today
      OneTimeWorkRequest soldaRaWork = createSoldaRaWork(ISODateTimeFormat.date().print(
          currentDate), coDriverNumber, vehicleId);

      if (workContinuation == null) {
        WorkManager workManager = WorkManager.getInstance(context);
        List<OneTimeWorkRequest> work = Collections.singletonList(soldaRaWork);
        if (work.isEmpty()) {
          throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
        }
        workContinuation = workManager.beginWith(work);
      } else {
        // then() places the co-driver request after the driver request in the chain, so it runs
        // once the driver request has finished.
        workContinuation = workContinuation.then(Collections.singletonList(
            soldaRaWork));
      }
    }

    if (workContinuation != null) {
      // add jobs for the rest of the days until shift started for driver or coDriver
      while (currentDate.compareTo(date) > 0) {
        // decrement date by one day
        // The date moves back one day.
        currentDate = currentDate.minusDays(1);

        if (driverNumber != null && !StringsKt.isBlank(driverNumber)) {
          AppLogger.debug("GLOBAL_HELPER",
              String.format("adding driver awareness data task to chain for driver: %s, " +
                      "vehicle: %s, date: %s",
                  driverNumber, vehicleId, currentDate));

          // enqueue unique work for the date
          OneTimeWorkRequest soldaRaWork = createSoldaRaWork(ISODateTimeFormat.date().print(
              currentDate), driverNumber, vehicleId);

          workContinuation = workContinuation.then(Collections.singletonList(
              soldaRaWork));
        }

        if (coDriverNumber != null && !StringsKt.isBlank(coDriverNumber)) {
          AppLogger.debug("GLOBAL_HELPER",
              String.format("adding driver awareness data task to chain for coDriver: %s, " +
                      "vehicle: %s, date: %s",
                  coDriverNumber, vehicleId, currentDate));

          // enqueue unique work for the date
          OneTimeWorkRequest soldaRaWork = createSoldaRaWork(ISODateTimeFormat.date().print(
              currentDate), coDriverNumber, vehicleId);

          workContinuation = workContinuation.then(Collections.singletonList(
              soldaRaWork));
        }
      }

      AppLogger.info("GLOBAL_HELPER", "enqueuing driver awareness data task");
      workContinuation.enqueue();
    } else {
      AppLogger.warn("GLOBAL_HELPER", "can't enqueue driver awareness data task because " +
          "workContinuation is null");
    }
  }

  /**
   * Normalizes a JSON value to an array: null and primitives give an empty array, an object is
   * wrapped as the single element, and an array is returned as it is.
   */
  public static JsonArray toJsonArrayNode(JsonElement jsonElement) {
    if (jsonElement == null)
      return new JsonArray();

    if (jsonElement instanceof JsonObject) {
      final JsonArray returnValue = new JsonArray();
      returnValue.add(jsonElement.getAsJsonObject());
      return returnValue;
    }

    if (jsonElement instanceof JsonArray)
      return jsonElement.getAsJsonArray();

    return new JsonArray();
  }

  /**
   * Fades from fully opaque to transparent over 1000 ms and back, reversing on every repeat
   * without end.
   */
  public static AlphaAnimation createBlinkAnimation() {
    final AlphaAnimation blink = new AlphaAnimation(1.0f, 0.0f);
    blink.setDuration(1000); //You can manage the blinking time with this parameter
    blink.setInterpolator(new LinearInterpolator());
    blink.setRepeatCount(Animation.INFINITE);
    blink.setRepeatMode(Animation.REVERSE);
    return blink;
  }

  /**
   * Returns the position of the first button with the code, or -1. Callers use that to remove or
   * check for a single button.
   */
  public static int indexOfButtonCode(int code, ArrayList<DashboardButton> buttons) {
    for (int i = 0; i < buttons.size(); i++) {
      final DashboardButton button = buttons.get(i);
      if (button.getCode() == code) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Builds three digits from today's "ddMM": both day digits and the month's second digit, each
   * below 5 replaced by 9 minus itself, then reversed. For example, 27 March gives "2703", then
   * digits 2, 7 and 3, then 7, 7 and 6, and finally "677". Every resulting digit is between 5 and
   * 9.
   */
  public static String buildDatePinCode() {
    int[] pin_arr = new int[3];
    String str = new DateTime().toString("ddMM");

    pin_arr[0] = Character.getNumericValue(str.charAt(0));
    pin_arr[1] = Character.getNumericValue(str.charAt(1));
    pin_arr[2] = Character.getNumericValue(str.charAt(3));

    for (int i = 0; i < 3; i++) {
      int digit = pin_arr[i];
      if (digit < 5) {
        pin_arr[i] = 9 - digit;
      }
    }

    return String.format(Locale.getDefault(),"%d%d%d", pin_arr[2], pin_arr[1], pin_arr[0]);
  }

  /**
   * Returns 1 in location mode 1, 2 for no usable GPS, 3 for a degraded fix and 4 for a good one.
   * The checks run in order and the first that applies wins. The accuracy limit defaults to 30 m
   * through PREF_ACCURACY.
   */
  public static int getGpsAccuracyStatus(Context context) {
    if (context == null) {
      return 2;
    }

    if (AppPreferences.getLocationServiceMode(context) == 1) {
      return 1;
    }

    final long currentTime = SystemClock.elapsedRealtime();
    final boolean accurateGpsMode;
    final int accuracyLimit = PreferencesUtil.getIntWithDefault(30, context, "PREF_ACCURACY");

    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return 2;
    }
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      return 2;
    }
    // More than 300000 ms (5 minutes) since LocationService.lastStopTime counts as no GPS. Between
    // 60000 and 300000 ms counts as degraded.
    if (currentTime - LocationService.lastStopTime > 300_000) {
      return 2;
    }
    if (currentTime - LocationService.lastStopTime > 60_000) {
      //approximately 1 minute
      return 3;
    }
    if (LocationService.getLastLocation() == null) {
      return 2;
    }
    // Beyond 1000 m the fix counts as none. Between the configured limit and 1000 m it counts as
    // degraded.
    if (LocationService.getLastLocation().getAccuracy() > 1000) {
      return 2;
    }
    accurateGpsMode = LocationService.getLastLocation().getAccuracy() <= accuracyLimit;
    if (!accurateGpsMode) {
      return 3;
    }
    if (!LocationService.unusedFlag) {
      return 3;
    }
    if (LocationService.fastSpeedCount > 120) {
      return 3;
    }
    return 4;
  }

  public static String resolveStringReference(Context context, String source) {
    if (source != null && context != null) {
      if (source.startsWith("@") && source.contains(" ")) {
        final StringBuilder sb = new StringBuilder();
        String[] bits = source.split(" ");
        for (int i = 0; i < bits.length; i++) {
          sb.append(resolveStringResource(context, bits[i]));
          if (i + 1 != bits.length) {
            sb.append(" ");
          }
        }

        return sb.toString();
      } else if (source.startsWith("@")) {
        return resolveStringResource(context, source);
      } else {
        return source;
      }
    } else {
      return null;
    }
  }

  /**
   * Resolves a string resource reference into the referenced value using a given locale.
   *
   * @param context current context
   * @param source string representing a reference to a string resource
   */
  public static String resolveStringReferenceLocalized(Context context, String source, Locale locale) {
    // Follows the same splitting rules as resolveStringReference, but each "@" token is looked up
    // in the given locale rather than in the context's own.
    if (source == null || context == null) return null;
    if (source.startsWith("@") && source.contains(" ")) {
      final StringBuilder sb = new StringBuilder();
      String[] bits = source.split(" ");
      for (int i = 0; i < bits.length; i++) {
        sb.append(resolveStringResourceLocalized(context, bits[i], locale));
        if (i + 1 != bits.length) {
          sb.append(" ");
        }
      }

      return sb.toString();
    } else {
      if (source.startsWith("@")) {
        return resolveStringResourceLocalized(context, source, locale);
      } else {
        return source;
      }
    }
  }

  /**
   * Flattens one level into strings: JSON null becomes "", arrays and plain objects become their
   * JSON text, an object with "#cdata-section" becomes that section's string, and primitives
   * become their string form.
   */
  public static ArrayMap<String, String> jsonObjectToMap(JsonObject jsonObject) {
    ArrayList<String> ignoreList = new ArrayList<>();
    final ArrayMap<String, String> bundle = new ArrayMap<>();

    Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
    for (Map.Entry<String, JsonElement> item : set) {
      String key = "";
      String value = "";
      if (!ignoreList.isEmpty() && ignoreList.contains(item.getKey())) {
        continue;
      }

      JsonElement object = item.getValue();
      if (object instanceof JsonNull) {
        key = "" + item.getKey();
        value = "";
      } else if (object instanceof JsonArray) {
        key = "" + item.getKey();
        value = new Gson().toJson(object);
      } else if (object instanceof JsonObject) {
        final JsonObject objectAsJsonObject = object.getAsJsonObject(); // cast here is safe
        if (objectAsJsonObject.has("#cdata-section")) {
          key = "" + item.getKey();
          value = objectAsJsonObject.get("#cdata-section").getAsString();
        } else {
          key = "" + item.getKey();
          value = objectAsJsonObject.toString();
        }
      } else if (object instanceof JsonPrimitive) {
        key = "" + item.getKey();
        value = object.getAsString();
      } else {
        key = "" + item.getKey();
        value = object.toString();
      }

      bundle.put(key, value);
    }

    return bundle;
  }

  /**
   * Get the current foreign key for the active Activity
   *
   * Can be the manifestId, the stopId or the value of a configured preference
   *
   * @param context the application's Context
   * @return the foreign key for the active Activity
   */
  public static String getActiveForeignKey(Context context) {

    // Precedence runs from the active manifest, to the active stop, to the configured preference.
    // Each later source replaces the earlier one only when it has a value. A configured preference
    // wins even when unset, giving "". With none of the three enabled, the result is null.
    String activeKey = null;

    // manifest ID as foreign key
    if (AppSettings.config.isOverrideActivityForeignKeyWithActiveManifest()) {
      final DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;
      final String activeManifestId = PreferencesUtil.getString2(context, "PREF_ACTIVE_MANIFEST_F");

      if (activeManifestId != null) {
        activeKey = activeManifestId;
      }
    }

    // stop ID as foreign key overrides the manifest ID
    if (AppSettings.config.isOverrideActivityForeignKeyWithActiveStop()) {
      final DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;
      final String activeStopId = PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP");

      if (activeStopId != null) {
        activeKey = activeStopId;
      }
    }

    final String activeKeyOverridePreference = AppSettings.config.getOverrideActivityForeignKeyWithPref();
    if (activeKeyOverridePreference != null && !StringsKt.isBlank(activeKeyOverridePreference)) {
      activeKey = PreferencesUtil.getStringWithDefault(context, activeKeyOverridePreference, "");
    }

    return activeKey;
  }

  /**
   * Extracts paths from the given array
   * @param photoAsJsonArrayStr the json array where the values are from
   * @return a list of paths
   */
  public static ArrayList<String> getPhotoPaths(String photoAsJsonArrayStr) {
    // Each array element must be an object with "absolutePath". Paths of missing files are skipped
    // with a warning. A parse error stops the loop but keeps the paths gathered before it.
    ArrayList<String> returnValue = new ArrayList<>();

    if (photoAsJsonArrayStr == null || StringsKt.isBlank(photoAsJsonArrayStr)) {
      return returnValue;
    }

    try {
      final JSONArray json = new JSONArray(photoAsJsonArrayStr);
      for (int i = 0; i < json.length(); i++) {
        final JSONObject object = json.getJSONObject(i);
        final String absolutePath = object.getString("absolutePath");
        final File photoFile = new File(absolutePath);
        if (photoFile.exists()) {
          returnValue.add(photoFile.getAbsolutePath());
        } else {
          AppLogger.warn("GLOBAL_HELPER",
              String.format("photo with path %s doesn't exist", absolutePath));
        }
      }
    } catch (Exception e) {
      AppLogger.errorWithException( "GLOBAL_HELPER", "failed converting photo answer to path array", e, true);
    }

    return returnValue;
  }

  /**
   * Converts the photos of the given answer to base64
   *
   * @param inSampleSize the sample size used to decode the photos
   * @return the list of photos in base64
   */
  public static ArrayList<String> getPhotoPathsBase64(int inSampleSize, String answer) {
    // Follows the same parsing rules as getPhotoPaths. A file that exists but cannot be decoded
    // adds null, because loadSampledImageBase64 returns null in that case.
    ArrayList<String> returnValue = new ArrayList<>();

    if (answer == null || StringsKt.isBlank(answer)) {
      return returnValue;
    }

    try {
      final JSONArray json = new JSONArray(answer);
      for (int i = 0; i < json.length(); i++) {
        final JSONObject object = json.getJSONObject(i);
        final String absolutePath = object.getString("absolutePath");
        final File photoFile = new File(absolutePath);
        if (photoFile.exists()) {
          returnValue.add(loadSampledImageBase64(inSampleSize, photoFile.getAbsolutePath()));
        } else {
          AppLogger.warn("GLOBAL_HELPER",
              String.format("photo with path %s doesn't exist", absolutePath));
        }
      }
    } catch (Exception e) {
      AppLogger.errorWithException( "GLOBAL_HELPER", "failed converting photo answer to path base64 array", e, true);
    }

    return returnValue;
  }

  /**
   * Extracts the value from given Json object
   *
   * @param value a JSON value
   * @return the value of the json object
   */
  public static Object extractJsonValue(JsonElement value) {
    // Booleans, strings and numbers are returned as Java values. Arrays, objects and JSON null all
    // give null.
    Object result = null;

    if (value instanceof JsonPrimitive) {
      final JsonPrimitive literal = value.getAsJsonPrimitive();
      if (literal.isBoolean()) {
        result = value.getAsBoolean();
      } else if (literal.isString()) {
        result = value.getAsString();
      } else if (literal.isNumber()) {
        result = value.getAsNumber();
      }
    }

    return result;
  }


  /**
   * Resolves a string resource reference into the referenced value.
   *
   * @param context current context
   * @param source string representing a reference to a string resource
   */
  public static String resolveStringResource(Context context, String source) {
    // Looks the name after "@" up as a string resource in the app's own package. An unknown name
    // returns the source unchanged, "@" included. Text without "@" passes through.
    if (source.startsWith("@")) {
      String cleanSource = source.substring(1);
      int resId = context.getResources().getIdentifier(cleanSource, "string", context.getPackageName());
      if (resId == 0) return source;
      return context.getString(resId);
    }
    return source; //is a normal string
  }

  /**
   * Resolves a string resource reference into the referenced value using a given locale.
   *
   * @param context current context
   * @param source string representing a reference to a string resource
   */
  public static String resolveStringResourceLocalized(Context context, String source, Locale locale) {
    // The lookup goes through a temporary context configured for the locale. If that locale has no
    // value for the resource, the context's own language is used instead.
    if (source.startsWith("@")) {
      String cleanSource = source.substring(1);
      Configuration configuration = context.getResources().getConfiguration();
      Configuration localeConfiguration = new Configuration(configuration);
      localeConfiguration.setLocale(locale);
      Context localeContext = context.createConfigurationContext(localeConfiguration);
      final Resources resources = localeContext.getResources();

      // The id is found by name in the app package, and an unknown name returns the source with
      // its "@".
      int resId = resources.getIdentifier(cleanSource, "string", context.getPackageName());
      if (resId == 0) return source;
      try {
        return resources.getString(resId);
      } catch (Resources.NotFoundException ex) {
        // return in default language
        return context.getString(resId);
      }
    }
    return source; //is a normal string
  }

  /**
   * Accumulates base-16 digits from left to right after upper-casing. For example, "1f" gives 1·16
   * + 15 = 31. Values past 0x7FFFFFFF wrap around int, so "FFFFFFFF" gives -1.
   */
  public static int hexToInt(String s) {
    String digits = "0123456789ABCDEF";
    s = s.toUpperCase();
    int val = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      int d = digits.indexOf(c);
      val = 16 * val + d;
    }
    return val;
  }

  /** Read by the download sync before it touches the files folders; no mode is set. */
  public static int mode = UNSET;

  /** The app's language for a service or activity context (as applyLanguageOverride). */
  public static Context wrapContext(Context baseContext) {
    // Forwards to applyLanguageOverride, so it also changes the JVM default Locale.
    return applyLanguageOverride(baseContext);
  }

  /** The CAN interface is there on the in-vehicle (Qualcomm) device only. */
  public static boolean isCanAvailable() {
    // Same result as isQualcommDevice.
    return isQualcommDevice();
  }

  /** A location with a position (not the empty 0,0 stand-in of LocationService). */
  public static boolean isLocationAvailable(Context context, Location location) {
    // Only the exact point 0,0 is treated as having no position, and the context is not used.
    return location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
  }

  public static boolean shouldPlayAlarm(Context context) {
    // Same conditions as isIrresponsibleSoundEnabled.
    return isIrresponsibleSoundEnabled(context);
  }

  public static String resolveLabel(Context context, String source) {
    // Forwards to resolveStringReference, returning null for a null context or source.
    return resolveStringReference(context, source);
  }

  public static void sendStartStopBtnEnabled(Context context, String tag) {
    // Forwards to enableStartStop, including its broadcast and preference changes.
    enableStartStop(context, tag);
  }

  public static JSONArray toJson(ArrayMap<String, String> map) {
    // Forwards to mapToJsonArray, which drops empty values.
    return mapToJsonArray(map);
  }

  public static JsonObject parseJson(String json) {
    // Forwards to parseJsonElement, so primitives and JSON null give null.
    return parseJsonElement(json);
  }

  /** A single photo or document answer: one Base64 image. */
  public static boolean isPhotoValue(String value) {
    // A value counts only when it passes isBase64String, including its more-than-1000-characters
    // rule.
    return value != null && isBase64String(value);
  }

  public static boolean isDocument(String value) {
    // Uses the same test as isPhotoValue.
    return isPhotoValue(value);
  }

  /** The photos of a photo answer (a JSON array of files), decoded with the sample size, in Base64. */
  public static ArrayList<String> parseFileList(int inSampleSize, String answer) {
    // Forwards to getPhotoPathsBase64, so undecodable photos appear as null entries.
    return getPhotoPathsBase64(inSampleSize, answer);
  }

  public static ArrayList<String> split(int inSampleSize, String answer) {
    // Forwards to getPhotoPathsBase64 in the same way as parseFileList.
    return getPhotoPathsBase64(inSampleSize, answer);
  }

  /** The photos of a photo answer, resized, in Base64; a photo that fails stays null. */
  public static ArrayList<String> convertPhotoAnswerToBase64Array(String answer) {
    // Each path goes through encodeResizedImageBase64 onto the 1600x900 canvas. Keeping failed
    // photos as null entries keeps positions aligned with the existing files.
    ArrayList<String> photos = new ArrayList<>();
    for (String path : getPhotoPaths(answer)) {
      String base64 = null;
      try {
        base64 = encodeResizedImageBase64(path);
      } catch (Exception e) {
        AppLogger.errorWithException("GLOBAL_HELPER", "failed converting photo to base64", e, false);
      }
      photos.add(base64);
    }
    return photos;
  }

  /** Shows whether the start/stop detection is on: the icon, and the label only while it is off. */
  public static void updateStartStopStatus(Context context, ImageView icon, TextView label) {
    // Does nothing without a context. A null icon or label is skipped on its own.
    if (context == null) {
      return;
    }
    boolean enabled = AppPreferences.isStartStopEnabled(context);
    if (icon != null) {
      icon.setImageResource(enabled ? R.drawable.ic_true : R.drawable.ic_false);
    }
    if (label != null) {
      label.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }
  }

  /** An icon reference as the strings hold it ("{faw-clock}") as Iconics' key ("faw-clock"). */
  public static String normalizeIconName(String icon) {
    // Strips one pair of surrounding braces after trimming and turns every underscore into a
    // hyphen. For example, " {faw_clock} " becomes "faw-clock", and a bare "faw_clock" also
    // becomes "faw-clock".
    if (icon == null) {
      return null;
    }
    String name = icon.trim();
    if (name.startsWith("{") && name.endsWith("}")) {
      name = name.substring(1, name.length() - 1);
    }
    return name.replace('_', '-');
  }
}
