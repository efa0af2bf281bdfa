/*
 * Lazily creates and caches one client for the TMS API, shared through the static instance field.
 * getRaldaTo checks instance without a lock and again while holding the converter lock, so
 * concurrent first calls build only one client. Each request it sends gets an Authorization header
 * built from the stored bearer token at send time.
 */
package app.centric;

import android.content.Context;

import app.bootstrap.AppComponents;
import app.ralbevan.TmsHosts;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import raldato.TmsApiService;

public final class RaldaToHolder {

    /**
     * This field is written only inside the lock. Being volatile, a thread that sees it non-null
     * also sees the fully built holder.
     */
    public static volatile RaldaToHolder instance;

    public final TmsApiService api;

    /**
     * Used only as the lock object in getRaldaTo.
     */
    public static final Object converter = new Object();

    public RaldaToHolder(TmsApiService api) {
        this.api = api;
    }

    /** The client of the Centric (RaldaTo) TMS API, made once. */
    public static RaldaToHolder getRaldaTo(Context context) {
        RaldaToHolder holder = instance;
        if (holder == null) {
            synchronized (converter) {
                holder = instance;
                if (holder == null) {
                    // The header interceptor captures the application context, so the holder never
                    // keeps the caller's context. The token is read again for each request, so a
                    // new token takes effect without rebuilding the client.
                    Context app = context.getApplicationContext();
                    OkHttpClient client = new OkHttpClient.Builder()
                            // Every Centric call carries the bearer token that CentricLoginActivity stored.
                            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                    .header("Authorization", "Bearer " + PreferencesUtil.getStringWithDefault(app, "bearer_token", ""))
                                    .build()))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                    // The base URL comes from TmsHosts.host with the given default, and Gson
                    // converts the request and response bodies.
                    TmsApiService api = new Retrofit.Builder()
                            .baseUrl(TmsHosts.host("centric-api/", "https://api.centric.eu/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build()
                            .create(TmsApiService.class);
                    holder = instance = new RaldaToHolder(api);
                }
            }
        }
        return holder;
    }
}
