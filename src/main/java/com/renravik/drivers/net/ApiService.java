package com.renravik.drivers.net;

import app.feed.MultiTypeAdapter;
import app.network.api.AppRegistrationApi;
import app.network.api.AppVersionApi;
import app.network.api.ExternalFleetApi;
import app.network.api.FleetControlApi;
import app.ui.SyncCallback;
import converter.JsonConverterFactory;
import httpclient.HttpClient;
import httpclient.HttpClientBuilder;
import httputil.Durations;
import app.data.AuthInterceptor;
import rest.RestAdapterBuilder;

import android.content.Context;

import com.renravik.drivers.fragment.viewmodel.LoginViewModelCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import json.GsonParser;
import json.GsonParserBuilder;

import timestamp.Timestamp;

/**
 * Holds one lazily built client per backend in static fields, so each client is created once per
 * process and then reused.
 */
public class ApiService
{
    public static FleetControlApi mainApi;
    public static AppVersionApi simApi;
    public static ExternalFleetApi cloudServiceApi;
    public static AppRegistrationApi clientServiceApi;

    /**
     * Lazy initialisation without locking: two threads racing on the first call can each build a
     * client, and the last assignment wins.
     */
    public static AppRegistrationApi getClientServiceApi()
    {
        if (clientServiceApi == null)
        {
            RestAdapterBuilder builder = new RestAdapterBuilder();
            builder.baseUrl("https://client-service.example/api/");
            JsonConverterFactory factory = JsonConverterFactory.create();
            ((List) builder.converterFactories).add(factory);
            // Registration gets 120-second connect and read timeouts, twice the 60 seconds used by
            // the other clients.
            builder.client = createHttpClient(120, 120, true);
            clientServiceApi = (AppRegistrationApi) builder.build().create(AppRegistrationApi.class);
        }
        return clientServiceApi;
    }

    public static ExternalFleetApi getCloudServiceApi()
    {
        if (cloudServiceApi == null)
        {
            RestAdapterBuilder builder = new RestAdapterBuilder();
            builder.baseUrl("https://cloud-service.example/api/");
            JsonConverterFactory factory = JsonConverterFactory.create();
            ((List) builder.converterFactories).add(factory);
            builder.client = createHttpClient(60, 60, true);
            cloudServiceApi = (ExternalFleetApi) builder.build().create(ExternalFleetApi.class);
        }
        return cloudServiceApi;
    }

    /**
     * Connect and read timeouts are given in seconds; the write timeout is always 90 seconds
     * whatever the arguments are. The retry flag is passed through to the auth interceptor.
     */
    public static HttpClient createHttpClient(int timeout, int readTimeout, boolean retryOnFailure)
    {
        HttpClientBuilder clientBuilder = new HttpClientBuilder();
        clientBuilder.addInterceptor(new AuthInterceptor(retryOnFailure));
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        clientBuilder.writeTimeoutMillis = Durations.toMillis(90, TimeUnit.SECONDS);
        return new HttpClient(clientBuilder);
    }

    public static FleetControlApi getMainApi()
    {
        if (mainApi == null)
        {
            GsonParserBuilder gsonBuilder = new GsonParserBuilder();
            // Only this client registers an adapter for Timestamp, so Timestamp fields parse only
            // in main API responses; the other clients use the default converter.
            gsonBuilder.registerTypeAdapter(new MultiTypeAdapter(1), Timestamp.class);
            GsonParser gson = gsonBuilder.build();
            RestAdapterBuilder builder = new RestAdapterBuilder();
            builder.baseUrl("https://main-api.example/");
            JsonConverterFactory factory = JsonConverterFactory.create(gson);
            ((List) builder.converterFactories).add(factory);
            builder.client = createHttpClient(60, 60, true);
            mainApi = (FleetControlApi) builder.build().create(FleetControlApi.class);
        }
        return mainApi;
    }

    public static AppVersionApi getSimApi()
    {
        if (simApi == null)
        {
            RestAdapterBuilder builder = new RestAdapterBuilder();
            builder.baseUrl("https://sim-service.example/api/");
            JsonConverterFactory factory = JsonConverterFactory.create();
            ((List) builder.converterFactories).add(factory);
            builder.client = createHttpClient(60, 60, true);
            simApi = (AppVersionApi) builder.build().create(AppVersionApi.class);
        }
        return simApi;
    }

    /**
     * Returns at once; the result reaches the callback asynchronously through SyncCallback.
     */
    public static void fetchRemoteData(final Context context, final LoginViewModelCallback callback)
    {
        ApiService.getMainApi()
            .fetchData(true)
            .enqueue(new SyncCallback(1, callback, context));
    }
}
