/*
 * Provides a Google Play services client base tied to one Api named "SmsRetriever.API", which is
 * built once at class load from a builder and its own client key. Both constructors use the
 * default settings.
 */
package app.sms;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public abstract class SmsRetrieverClient extends GoogleApi {
    private static final Api.AbstractClientBuilder CLIENT_BUILDER;
    private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
    private static final Api API;

    static {
        SmsRetrieverApiBuilder builder = new SmsRetrieverApiBuilder(0);
        CLIENT_BUILDER = builder;
        API = new Api("SmsRetriever.API", builder, CLIENT_KEY);
    }

    public SmsRetrieverClient(Context context) {
        super(context, null, API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Passes the activity both as the context and as the second argument, where the Context
     * constructor passes null.
     */
    public SmsRetrieverClient(Activity activity) {
        super(activity, activity, API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
