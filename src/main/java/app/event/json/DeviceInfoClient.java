package app.event.json;

import app.network.ApiResponse;

import app.util.StringUtils;

import app.bootstrap.AppComponents;
import app.fleet.DeviceSessionApi;

import app.json.OptionsReader;

import com.google.gson.JsonObject;

/**
 * Sends device info to the session API; the static instance is null until assigned elsewhere.
 */
public final class DeviceInfoClient {

    public static final AppComponents jsonFactory = new AppComponents();
    public static DeviceInfoClient instance;
    public final DeviceSessionApi client;

    public DeviceInfoClient(DeviceSessionApi service) {
        client = service;
    }

    public final ApiResponse postDeviceInfo(String vendor, String device, String tenant, String name) {
        // Only the tenant is checked for null; vendor, device and name may be null.
        Intrinsics.checkNotNullParameter(tenant, "tenant");
        JsonObject options = OptionsReader.jsonObject(new DeviceInfoJson(vendor, device, tenant, name, 1));
        // execute() runs the call synchronously on the calling thread, so this must not run on the
        // main thread.
        ApiResponse response = client.signInDeviceCall(options).execute();
        Intrinsics.checkNotNullExpressionValue(response, "execute(...)");
        return response;
    }
}
