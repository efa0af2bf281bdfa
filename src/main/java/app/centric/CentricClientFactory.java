/*
 * Builds the shared CentricAuthService on first use. It sets up an HTTP client with two
 * interceptors and 30-second timeouts, then a Retrofit OAuthTokenApi on the auth host, then the
 * preferences DataStore read through CentricAuthService.datastore. The result is stored in
 * CentricAuthService.instance, and later calls return it directly.
 */
package app.centric;

import okhttp3.OkHttpClient;

import android.content.Context;

import app.data.ApiInterceptor;
import app.data.AuthInterceptor;

import raldato.OAuthTokenApi;

import app.ralbevan.TmsHosts;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;


public final class CentricClientFactory {
    /**
     * Holds the property reference that createClient passes as the KProperty argument when it
     * reads the DataStore delegate.
     */
    public static final KProperty[] datastoreProperties;


    static {
        KProperty[] array = new KProperty[1];
        KProperty reference = Reflection.property1(new PropertyReference1Impl(CentricClientFactory.class, "raldaToDatastore", "getRaldaToDatastore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0));
        array[0] = reference;
        datastoreProperties = array;
    }

    public final CentricAuthService createClient(Context context) {
        CentricAuthService service = CentricAuthService.instance;
        // Only a null instance takes the lock and builds a new service. The lock object is this
        // factory.
        if (service == null) {

            synchronized (this) {
                // The 30 seconds apply to the connect and read timeouts, and the write timeout
                // stays at the builder's default.
                int timeoutSeconds = 30;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new ApiInterceptor(1));
                builder.addInterceptor(new AuthInterceptor(false));
                long durationTimeout = (long) timeoutSeconds;
                TimeUnit unitSeconds = TimeUnit.SECONDS;
                builder.connectTimeout(durationTimeout, unitSeconds);
                builder.readTimeout(durationTimeout, unitSeconds);
                OkHttpClient client = builder.build();
                // The "centric-auth/" key and the default base URL are passed to TmsHosts.host to
                // get the auth base URL.
                String url = TmsHosts.host("centric-auth/", "https://caa.centric.eu");
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(url);
                GsonConverterFactory gsonSerialiser = GsonConverterFactory.create();
                retrofitBuilder.addConverterFactory(gsonSerialiser);
                retrofitBuilder.client(client);
                OAuthTokenApi api = (OAuthTokenApi) retrofitBuilder.build().create(OAuthTokenApi.class);
                // checkNotNull throws if create returned null, so the service is never built with
                // a null api.
                Intrinsics.checkNotNull(api);
                DataStore<Preferences> dataStore = CentricAuthService.datastore.getValue(context, datastoreProperties[0]);
                // The new service is published to CentricAuthService.instance and also returned to
                // this caller.
                service = CentricAuthService.instance = new CentricAuthService(api, dataStore);
            }
        }

        return service;
    }


}
