package app.centric;

import ak.x_2;
import ak.y_2;

import android.content.Context;

import app.data.ApiInterceptor;
import app.data.AuthInterceptor;

import raldato.OAuthTokenApi;

import app.collections.o_2;

import hl.a_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mj.KProperty;

import sa.i6_2;

import app.events.f2_2;

public final class CentricClientFactory {
    public static final KProperty[] datastoreProperties;


    static {
        KProperty[] array = new KProperty[1];
        o_2 reference = new o_2(CentricClientFactory.class, "raldaToDatastore", "getRaldaToDatastore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        array[0] = reference;
        datastoreProperties = array;
    }

    public final CentricAuthService createClient(Context context) {
        // Double-checked creation; the volatile instance is read outside the lock, and there is no
        // second check inside it, so two racing callers may each build a service.
        CentricAuthService service = CentricAuthService.instance;
        if (service == null) {

            synchronized (this) {
                // A 30 second timeout is applied to the two timeouts set below.
                int timeoutSeconds = 30;
                x_2 builder = new x_2();
                builder.a(new ApiInterceptor(1));
                builder.a(new AuthInterceptor(false));
                long durationTimeout = (long) timeoutSeconds;
                TimeUnit unitSeconds = TimeUnit.SECONDS;
                builder.c(durationTimeout, unitSeconds);
                builder.b(durationTimeout, unitSeconds);
                y_2 client = new y_2(builder);
                String url = "https://caa.centric.eu";
                f2_2 retrofitBuilder = new f2_2();
                retrofitBuilder.a(url);
                a_2 gsonSerialiser = a_2.c();
                ((List) retrofitBuilder.f).add((Object) gsonSerialiser);
                retrofitBuilder.d = client;
                OAuthTokenApi api = (OAuthTokenApi) retrofitBuilder.c().e(OAuthTokenApi.class);
                i6_2.f(api);
                // The datastore is tied to this class's property reference and to the context
                // passed on first creation.
                a2.h_2 dataStore = (a2.h_2) CentricAuthService.datastore.a(context, datastoreProperties[0]);
                service = CentricAuthService.instance = new CentricAuthService(api, dataStore);
            }
        }

        return service;
    }


}
