/*
 * Gathers device, OS, cellular and app version details into JSON groups and logs them with the
 * command. Each group is a JsonObject stored under one key of optionMap. The loop at the end turns
 * every JsonObject group into an ArrayMap through GlobalHelper.fillMapFromJson, and turns any
 * other element into a plain value through extractJsonValue. The resulting map of maps, not the
 * JSON tree, is what logWithData receives.
 */
package app.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.bootstrap.LnvJson;
import kotlin.coroutines.Continuation;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.util.GlobalHelper;
import kotlin.Unit;

import java.util.Map;

public final class DeviceInfoCommand extends Action {

  public DeviceInfoCommand(String id) {
    super(id);
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    JsonObject optionMap = new JsonObject();
    JsonObject deviceInfo = new JsonObject();
    deviceInfo.addProperty("manufacturer", Build.MANUFACTURER);
    deviceInfo.addProperty("model", Build.MODEL);
    deviceInfo.addProperty("product", Build.PRODUCT);
    deviceInfo.addProperty("battery", LnvJson.getBatteryLevel(context));
    deviceInfo.addProperty("identifier", LnvJson.getIdentifier(context, false));
    // SystemClock.uptimeMillis counts milliseconds since boot, not counting time in deep sleep.
    deviceInfo.addProperty("uptime", SystemClock.uptimeMillis());
    optionMap.add("device", deviceInfo);
    JsonObject osInfo = new JsonObject();
    osInfo.addProperty("version", Build.VERSION.RELEASE);
    osInfo.addProperty("sdkInt", Build.VERSION.SDK_INT);
    osInfo.addProperty("rooted", DeviceChecks.isRooted());
    osInfo.addProperty("emulator", DeviceChecks.isEmulator());
    optionMap.add("", osInfo);
    JsonObject cellularInfo = new JsonObject();
    cellularInfo.addProperty("county", LnvJson.getCounty(context));
    cellularInfo.addProperty("locationId", LnvJson.getLocationId(context));
    cellularInfo.addProperty("", LnvJson.getNetworkCode(context));
    cellularInfo.addProperty("name", LnvJson.getNetworkName(context));
    cellularInfo.addProperty("roaming", LnvJson.isRoaming(context));
    cellularInfo.addProperty("simCountry", LnvJson.getSimCountry(context));
    cellularInfo.addProperty("", LnvJson.getSimCode(context));
    cellularInfo.addProperty("simOperatorName", LnvJson.getSimOperatorName(context));
    cellularInfo.addProperty("hasInternet", InternetService.isConnected());
    optionMap.add("cellular", cellularInfo);
    JsonObject versionInfo = new JsonObject();
    versionInfo.addProperty("versionCode", 1505);
    versionInfo.addProperty("versionName", "");
    versionInfo.addProperty("packageName", "nl.filogic.drivers");

    // Install and update times come from the package manager. If the lookup throws, the version
    // group is still added, just without these two fields.
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("nl.filogic.drivers", 0);
      versionInfo.addProperty("installTime", packageInfo.firstInstallTime);
      versionInfo.addProperty("lastUpdateTime", packageInfo.lastUpdateTime);
    } catch (Exception ignored) {
      // ignore
    }

    optionMap.add("version", versionInfo);
    int depth = GlobalHelper.UNSET;
    Map<String, Object> jsonMap = new ArrayMap<>();

    // Every group added above is a JsonObject, so each one becomes a nested ArrayMap; the else
    // branch handles any non-object element.
    for (String key : optionMap.keySet()) {
      JsonElement value = optionMap.get(key);
      if (value instanceof JsonObject) {
        ArrayMap<String, Object> nestedMap = new ArrayMap<>();
        GlobalHelper.fillMapFromJson(value.getAsJsonObject(), nestedMap);
        jsonMap.put(key, nestedMap);
      } else {
        jsonMap.put(key, GlobalHelper.extractJsonValue(value));
      }
    }

    this.logWithData("device info", 1, jsonMap);
    return Unit.INSTANCE;
  }
}
