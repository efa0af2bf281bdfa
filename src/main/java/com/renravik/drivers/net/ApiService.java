/*
 * Builds and caches Retrofit clients for the app's back-end services: the main fleet API, the
 * app-version service, the external fleet service, and the client service's registration and
 * app-state endpoints. Each getter creates its client on first call, with a base URL from
 * ApiHosts, a Gson converter and an OkHttp client from createHttpClient. It stores that client in
 * a static field and returns the same instance on later calls. Every client uses the same OkHttp
 * setup of an auth interceptor plus connect, read and write timeouts, and only the main API adds a
 * custom DateTime adapter. fetchRemoteData starts an asynchronous employee fetch through the main
 * API.
 */
package com.renravik.drivers.net;

import app.feed.MultiTypeAdapter;
import app.network.api.AppRegistrationApi;
import app.network.api.AppStateApi;
import app.network.api.AppVersionApi;
import app.network.api.ExternalFleetApi;
import app.network.api.FleetControlApi;
import app.ui.SyncCallback;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import app.data.AuthInterceptor;
import retrofit2.Retrofit;

import android.content.Context;

import com.renravik.drivers.fragment.viewmodel.LoginViewModelCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class ApiService
{
    /**
     * These static caches stay null until their getter first runs. Because they are public, a
     * value assigned directly is returned by the getter as it is.
     */
    public static FleetControlApi mainApi;
    public static AppVersionApi simApi;
    public static ExternalFleetApi cloudServiceApi;
    public static AppRegistrationApi clientServiceApi;
    public static AppStateApi appStateApi;

    /**
     * The registration client gets 120-second connect and read timeouts, double the 60 seconds
     * used by the other clients.
     */
    public static AppRegistrationApi getClientServiceApi()
    {
        if (clientServiceApi == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiHosts.clientService());
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            builder.client(createHttpClient(120, 120, true));
            // Later calls skip this block, so changes to ApiHosts after the first call do not
            // affect the cached client.
            clientServiceApi = (AppRegistrationApi) builder.build().create(AppRegistrationApi.class);
        }
        return clientServiceApi;
    }

    /** The app-state endpoints of the client service (AppStateRepository, and the AppCenter queue's retries). */
    public static AppStateApi getAppStateApi()
    {
        // Shares the client-service base URL with getClientServiceApi but is a separate Retrofit
        // instance with shorter timeouts.
        if (appStateApi == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiHosts.clientService());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(createHttpClient(60, 60, true));
            appStateApi = builder.build().create(AppStateApi.class);
        }
        return appStateApi;
    }

    public static ExternalFleetApi getCloudServiceApi()
    {
        if (cloudServiceApi == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiHosts.cloudService());
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            builder.client(createHttpClient(60, 60, true));
            cloudServiceApi = (ExternalFleetApi) builder.build().create(ExternalFleetApi.class);
        }
        return cloudServiceApi;
    }

    /**
     * Wraps retryOnFailure in a new AuthInterceptor and delegates, so each call builds a fresh
     * interceptor and OkHttp client.
     */
    public static OkHttpClient createHttpClient(int timeout, int readTimeout, boolean retryOnFailure)
    {
        return createHttpClient(timeout, readTimeout, new AuthInterceptor(retryOnFailure));
    }

    /** As above, with the given form of the auth interceptor (e.g. TalbeRia's device-token form). */
    public static OkHttpClient createHttpClient(int timeout, int readTimeout, AuthInterceptor authInterceptor)
    {
        // The interceptor is added first, so it sees every request this client sends.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(authInterceptor);
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        // The write timeout is fixed at 90 seconds whatever timeouts the caller passes in.
        clientBuilder.writeTimeout(90, TimeUnit.SECONDS);
        return clientBuilder.build();
    }

    /**
     * This is the only client built with a custom Gson, so only its responses can use the DateTime
     * adapter registered below.
     */
    public static FleetControlApi getMainApi()
    {
        if (mainApi == null)
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without this adapter, Gson would not map JSON fields to Joda DateTime in responses
            // from this API.
            gsonBuilder.registerTypeAdapter(DateTime.class, new MultiTypeAdapter(1));
            Gson gson = gsonBuilder.create();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiHosts.mainApi());
            GsonConverterFactory factory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(factory);
            builder.client(createHttpClient(60, 60, true));
            mainApi = (FleetControlApi) builder.build().create(FleetControlApi.class);
        }
        return mainApi;
    }

    public static AppVersionApi getSimApi()
    {
        if (simApi == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiHosts.simService());
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            builder.client(createHttpClient(60, 60, true));
            simApi = (AppVersionApi) builder.build().create(AppVersionApi.class);
        }
        return simApi;
    }

    /**
     * enqueue returns at once, and the response or failure is delivered later to SyncCallback,
     * which holds the caller's callback and context.
     */
    public static void fetchRemoteData(final Context context, final LoginViewModelCallback callback)
    {
        ApiService.getMainApi()
            .getEmployees(true)
            .enqueue(new SyncCallback(1, callback, context));
    }
}
