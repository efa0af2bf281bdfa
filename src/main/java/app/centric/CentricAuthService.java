package app.centric;

import ak.o_2;

import android.content.Context;

import c2.b_2;

import raldato.OAuthTokenApi;

import com.renravik.drivers.ralbevan.domain.RalbeVanProcessor;
import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.util.PreferencesUtil;

import gl.h_2;
import gl.u0_2;

import app.cardauth.a_2;

import java.util.List;

public final class CentricAuthService extends RalbeVanProcessor {
    public static volatile CentricAuthService instance;
    public final OAuthTokenApi api;

    public static final CentricClientFactory factory = new CentricClientFactory();

    public static final b_2 datastore = a_2.D("centric_api");

    public CentricAuthService(OAuthTokenApi api, a2.h_2 dataStore) {
        super(dataStore);
        this.api = api;
    }
    public final h_2 loginWithPassword(String username, String password) {
        // Token requests are form-encoded from paired name and value lists.
        AnswerDao s = new AnswerDao(19);
        s.add("grant_type", "password");
        s.add("username", username);
        s.add("password", password);
        o_2 body = new o_2((List) s.names, (List) s.values);
        return this.api.requestToken(body);
    }
    public final u0_2 refreshToken(Context context) {
        // A missing refresh token is sent as an empty value, which the server is then left to
        // reject.
        String refreshToken = PreferencesUtil.getStringWithDefault(context, "refresh_token", "");
        AnswerDao s = new AnswerDao(19);
        s.add("grant_type", "refresh_token");
        s.add("refresh_token", refreshToken);
        o_2 body = new o_2((List) s.names, (List) s.values);
        // This call is synchronous and blocks the calling thread until the token response arrives.
        u0_2 r = this.api.requestToken(body).d();
        return r;
    }

}
