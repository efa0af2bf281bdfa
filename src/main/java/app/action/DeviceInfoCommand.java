package app.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import maps.OptionMap;
import app.bootstrap.LnvJson;
import kotlin.coroutines.Continuation;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.util.GlobalHelper;
import kotlin.Unit;
import options.AnswerOption;
import options.AnswerOptions;
import device.DeviceChecks;

import java.util.Map;

public final class DeviceInfoCommand extends Action {

  public DeviceInfoCommand(String id) {
    super(id);
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    OptionMap optionMap = new OptionMap();
    AnswerOptions deviceInfo = new AnswerOptions();
    deviceInfo.putString("manufacturer", Build.MANUFACTURER);
    deviceInfo.putString("model", Build.MODEL);
    deviceInfo.putString("product", Build.PRODUCT);
    deviceInfo.putString("battery", LnvJson.getBatteryLevel(context));
    deviceInfo.putString("identifier", LnvJson.getIdentifier(context, false));
    deviceInfo.putNumber("uptime", SystemClock.uptimeMillis());
    optionMap.put("device", deviceInfo);
    AnswerOptions osInfo = new AnswerOptions();
    osInfo.putString("version", Build.VERSION.RELEASE);
    osInfo.putNumber("sdkInt", Build.VERSION.SDK_INT);
    osInfo.putBoolean("rooted", DeviceChecks.isRooted());
    osInfo.putBoolean("emulator", DeviceChecks.isEmulator());
    optionMap.put("", osInfo);
    AnswerOptions cellularInfo = new AnswerOptions();
    cellularInfo.putString("county", LnvJson.getCounty(context));
    cellularInfo.putNumber("locationId", LnvJson.getLocationId(context));
    cellularInfo.putString("", LnvJson.getNetworkCode(context));
    cellularInfo.putString("name", LnvJson.getNetworkName(context));
    cellularInfo.putBoolean("roaming", LnvJson.isRoaming(context));
    cellularInfo.putString("simCountry", LnvJson.getSimCountry(context));
    cellularInfo.putString("", LnvJson.getSimCode(context));
    cellularInfo.putString("simOperatorName", LnvJson.getSimOperatorName(context));
    cellularInfo.putBoolean("hasInternet", InternetService.isConnected());
    optionMap.put("cellular", cellularInfo);
    AnswerOptions versionInfo = new AnswerOptions();
    versionInfo.putNumber("versionCode", 1505);
    versionInfo.putString("versionName", "");
    versionInfo.putString("packageName", "nl.filogic.drivers");

    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("nl.filogic.drivers", 0);
      versionInfo.putNumber("installTime", packageInfo.firstInstallTime);
      versionInfo.putNumber("lastUpdateTime", packageInfo.lastUpdateTime);
    } catch (Exception ignored) {
      // ignore
    }

    optionMap.put("version", versionInfo);
    int depth = GlobalHelper.UNSET;
    Map<String, Object> jsonMap = new ArrayMap<>();

    for (String key : optionMap.keySet()) {
      AnswerOption value = optionMap.get(key);
      if (value instanceof AnswerOptions) {
        Map<String, Object> nestedMap = new ArrayMap<>();
        GlobalHelper.fillMapFromJson(value.toJsonObject(), nestedMap);
        jsonMap.put(key, nestedMap);
      } else {
        jsonMap.put(key, GlobalHelper.extractJsonValue(value));
      }
    }

    this.logWithData("device info", 1, jsonMap);
    return Unit.INSTANCE;
  }
}
