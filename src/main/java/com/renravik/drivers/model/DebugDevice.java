/*
 * Maps known Android device ids to fixed debug settings (name, package name, app id, enabled flag)
 * in a static table. getDebugDevice looks up the id that LnvJson.getAndroidId returns for the
 * given context.
 */
package com.renravik.drivers.model;

import android.content.Context;

import java.util.HashMap;

import app.bootstrap.LnvJson;

public class DebugDevice {

  public static final HashMap<String, DebugDevice> DEVICES = new HashMap<String, DebugDevice>() {{
    // The single listed entry has enabled set to false.
    put("70913323796697e2", new DebugDevice("Pixel 4", "com.renravik.drivers.debug", 137, false));
  }};

  private final String name;
  private final String packageName;
  private final int appId;
  private final boolean enabled;

  public static DebugDevice getDebugDevice(Context context) {
    String androidId = LnvJson.getAndroidId(context, false);
    // Returns null when the device id is not in the table, so callers must handle null.
    return DEVICES.get(androidId);
  }

  public DebugDevice(String name, String packageName, int appId, boolean enabled) {
    this.name = name;
    this.packageName = packageName;
    this.appId = appId;
    this.enabled = enabled;
  }

  public int getAppId() {
    return appId;
  }

  public String getName() {
    return name;
  }

  public String getPackageName() {
    return packageName;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
