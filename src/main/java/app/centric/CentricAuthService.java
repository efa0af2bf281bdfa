/*
 * Requests OAuth tokens from the auth API as form posts, either with a username and password or
 * with the stored refresh token. CentricClientFactory builds instances and keeps one in the static
 * instance field. CentricHttpInterceptor calls both methods after a 401 and then stores the tokens
 * that come back.
 */
package app.centric;

import okhttp3.FormBody;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.properties.ReadOnlyProperty;

import raldato.OAuthTokenApi;

import com.renravik.drivers.ralbevan.domain.RalbeVanProcessor;
import com.renravik.drivers.util.PreferencesUtil;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collections;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.util.List;

public final class CentricAuthService extends RalbeVanProcessor {
    public static volatile CentricAuthService instance;
    public final OAuthTokenApi api;

    public static final CentricClientFactory factory = new CentricClientFactory();

    /**
     * Declares a preferences DataStore named "centric_api" with no migrations. Its work runs on
     * the IO dispatcher under a SupervisorJob, so one failed task does not cancel the others.
     */
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> datastore = PreferenceDataStoreDelegateKt.preferencesDataStore("centric_api", null, context -> Collections.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));

    public CentricAuthService(OAuthTokenApi api, DataStore<Preferences> dataStore) {
        super(dataStore);
        this.api = api;
    }
    /**
     * Returns the call without running it, so the caller chooses when and on which thread to
     * execute it.
     */
    public final Call<com.google.gson.JsonObject> loginWithPassword(String username, String password) {
        FormBody.Builder s = new FormBody.Builder();
        s.add("grant_type", "password");
        s.add("username", username);
        s.add("password", password);
        FormBody body = s.build();
        return this.api.requestToken(body);
    }
    /**
     * Executes the request on the calling thread and can throw IOException. The refresh token is
     * read from preferences with an empty fallback, so a request is still sent when none is
     * stored.
     */
    public final Response<com.google.gson.JsonObject> refreshToken(Context context) throws java.io.IOException {
        String refreshToken = PreferencesUtil.getStringWithDefault(context, "refresh_token", "");
        FormBody.Builder s = new FormBody.Builder();
        s.add("grant_type", "refresh_token");
        s.add("refresh_token", refreshToken);
        FormBody body = s.build();
        Response<com.google.gson.JsonObject> r = this.api.requestToken(body).execute();
        return r;
    }

}
