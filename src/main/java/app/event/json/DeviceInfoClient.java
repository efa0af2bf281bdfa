package app.event.json;

import app.fleet.DeviceSessionApi;

import com.google.gson.JsonObject;
import com.renravik.drivers.net.ApiHosts;
import com.renravik.drivers.util.JsonObjectBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends device info to the session API; the static instance is built by jsonFactory.create().
 */
public final class DeviceInfoClient {

    public static final Factory jsonFactory = new Factory();
    public static DeviceInfoClient instance;
    public final DeviceSessionApi client;

    public DeviceInfoClient(DeviceSessionApi service) {
        client = service;
    }

    public final Response<JsonObject> postDeviceInfo(String vendor, String device, String tenant, String name) throws IOException {
        // Only the tenant is checked for null; vendor, device and name may be null.
        Intrinsics.checkNotNullParameter(tenant, "tenant");
        JsonObjectBuilder builder = new JsonObjectBuilder();
        new DeviceInfoJson(vendor, device, tenant, name, 1).invoke(builder);
        JsonObject options = builder.json;
        // execute() runs the call synchronously on the calling thread, so this must not run on the
        // main thread.
        Response<JsonObject> response = client.signInDeviceCall(options).execute();
        Intrinsics.checkNotNullExpressionValue(response, "execute(...)");
        return response;
    }

    /** The one client, as DeviceInfoClient.getInstance() and AuthInterceptor (jsonFactory.create()) reach it. */
    public static DeviceInfoClient getInstance() {
        return jsonFactory.create();
    }

    /**
     * Builds the client on first use. Its HTTP client has no AuthInterceptor: the interceptor calls
     * this client to sign the device in again after a 401.
     */
    public static final class Factory {
        public synchronized DeviceInfoClient create() {
            if (instance == null) {
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                DeviceSessionApi api = new Retrofit.Builder()
                        .baseUrl(ApiHosts.cloudService())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .build()
                        .create(DeviceSessionApi.class);
                instance = new DeviceInfoClient(api);
            }
            return instance;
        }
    }
}
