/*
 * Provides three request-handling paths chosen by kind, all entered through a(chain). Kind 0,
 * built from a Context, sends each request with the stored bearer token. On a 401 it tries a token
 * refresh, then an auto-login with the saved mail and password, and finally opens
 * CentricLoginActivity; it shares the "bearer_token" and "refresh_token" preferences with
 * CentricAuthService. Kind 1 answers either from a cache candidate or from the network and
 * assembles the combined response, using stripBody and isEndToEnd. Any other kind opens an
 * exchange on the chain's call before passing the request on.
 */
package app.centric;

import ak.c0_2;
import ak.d_2;
import ak.g0_2;
import ak.h0_2;
import ak.q_2;
import ak.t_2;
import ak.y_2;
import ak.z_2;

import android.content.Context;
import android.content.Intent;

import app.core.SharedStateHolder;

import b.w_2;

import bk.b_2;

import c0.x0_2;

import ck.c_2;
import ck.i_2;

import com.renravik.drivers.dao.CacheCandidate;
import com.renravik.drivers.tms.centric.CentricLoginActivity;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.protobuf.z0_2;

import gl.u0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.internal.connection.RouteException;

import sa.i6_2;

import zg.Logger2;

public final class CentricHttpInterceptor implements t_2 {

    /**
     * Selects the path in a(chain): 0 for the token retry, 1 for the cache path, and any other
     * value for the exchange path.
     */
    public final int kind;
    /**
     * Holds the application Context for kind 0, or the y_2 given to the other constructor. Kind 0
     * casts this field to Context, so it must be a Context on that path.
     */
    public final Object context;

    public CentricHttpInterceptor(y_2 client, int kind) {
        this.kind = kind;
        this.context = client;
    }

    public CentricHttpInterceptor(Context context) {
        this.kind = 0;
        // Stores the application context rather than the caller's, so this object keeps no
        // reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final h0_2 a(dk.f_2 chain) {
        switch (this.kind) {
            case 0:
                return retryAfterUnauthorized(chain);
            case 1: {
                Object cache = this.context;
                z0_2.w(cache);
                System.currentTimeMillis();
                c0_2 request = chain.e;
                CacheCandidate strategy = new CacheCandidate(request, null, 16);
                if (request != null) {
                    d_2 cacheControl = request.f;
                    // request.f is computed once from request.c by d_2.a and written back, so
                    // later reads reuse it.
                    if (cacheControl == null) {
                        cacheControl = d_2.a(request.c);
                        request.f = cacheControl;
                    }
                    // only-if-cached requests may not go to the network
                    if (cacheControl.j) {
                        strategy = new CacheCandidate(null, null, 16);
                    }
                }
                c0_2 networkRequest = (c0_2) strategy.first;
                h0_2 cacheResponse = (h0_2) strategy.second;
                z0_2.w(cache);
                h0_2 result;
                // Both parts are null only after the only-if-cached branch replaced the candidate.
                // In that case a synthetic 504 is built without touching the network, with
                // builder.k set to -1 and builder.l set to the current time.
                if (networkRequest == null && cacheResponse == null) {
                    g0_2 builder = new g0_2();
                    builder.a = chain.e;
                    builder.b = z_2.HTTP_1_1;
                    builder.c = 504;
                    builder.d = "Unsatisfiable Request (only-if-cached)";
                    builder.g = b_2.d;
                    builder.k = -1L;
                    builder.l = System.currentTimeMillis();
                    result = builder.a();
                } else if (networkRequest == null) {
                    g0_2 builder = cacheResponse.l();
                    h0_2 strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        g0_2.b("cacheResponse", strippedCache);
                    }
                    builder.i = strippedCache;
                    result = builder.a();
                } else {
                    // Otherwise the request goes down the chain. A 304 that has a cached response
                    // takes the merge branch, and any other reply is rebuilt further below.
                    h0_2 networkResponse = chain.a(networkRequest);
                    if (cacheResponse != null) {
                        if (networkResponse.c == 304) {
                            // merge the cached headers with the ones of the not-modified response
                            g0_2 builder = cacheResponse.l();
                            ArrayList list = new ArrayList<>(20);
                            q_2 cachedHeaders = cacheResponse.X;
                            q_2 networkHeaders = networkResponse.X;
                            int cachedCount = cachedHeaders.g();
                            for (int i = 0; i < cachedCount; i++) {
                                String name = cachedHeaders.d(i);
                                String value = cachedHeaders.h(i);
                                // A cached header is dropped if it is a Warning whose value starts
                                // with "1". Otherwise it is kept only if it is a content header, a
                                // hop-by-hop header, or absent from the 304. For example, a cached
                                // "Warning: 110 stale" is dropped and a cached Content-Type is
                                // kept. A cached ETag that the 304 also carries is dropped, so the
                                // network value wins.
                                if ((!"Warning".equalsIgnoreCase(name) || !value.startsWith("1")) && ("Content-Length"
                                        .equalsIgnoreCase(name) || "Content-Encoding".equalsIgnoreCase(name)
                                        || "Content-Type".equalsIgnoreCase(name) || !isEndToEnd(name)
                                        || networkHeaders.c(name) == null)) {
                                    list.add(name);
                                    list.add(value.trim());
                                }
                            }
                            int networkCount = networkHeaders.g();
                            for (int i = 0; i < networkCount; i++) {
                                String name = networkHeaders.d(i);
                                // The 304's own headers are added except content headers and
                                // hop-by-hop ones. As a result, length, encoding and type come
                                // only from the cached response.
                                if (!"Content-Length".equalsIgnoreCase(name) && !"Content-Encoding".equalsIgnoreCase(name)
                                        && !"Content-Type".equalsIgnoreCase(name) && isEndToEnd(name)) {
                                    String value = networkHeaders.h(i);
                                    list.add(name);
                                    list.add(value.trim());
                                }
                            }
                            // The list alternates name and value, so it holds two entries per kept
                            // header. They are copied into headersBuilder.a in that order.
                            String[] namesAndValues = (String[]) list.toArray(new String[list.size()]);
                            x0_2 headersBuilder = new x0_2(3);
                            Collections.addAll(headersBuilder.a, namesAndValues);
                            builder.f = headersBuilder;
                            // The k and l values are taken from the network response, not from the
                            // cached one.
                            builder.k = networkResponse.l0;
                            builder.l = networkResponse.m0;
                            h0_2 strippedCache = stripBody(cacheResponse);
                            if (strippedCache != null) {
                                g0_2.b("cacheResponse", strippedCache);
                            }
                            builder.i = strippedCache;
                            h0_2 strippedNetwork = stripBody(networkResponse);
                            if (strippedNetwork != null) {
                                g0_2.b("networkResponse", strippedNetwork);
                            }
                            builder.h = strippedNetwork;
                            builder.a();
                            networkResponse.Y.close();
                            z0_2.w(cache);
                            throw null;
                        }
                        // For any reply other than a 304, the cached response's Y is passed to
                        // b_2.d before the network response is used.
                        b_2.d(cacheResponse.Y);
                    }
                    // The network response is rebuilt with body-less copies of both source
                    // responses attached. cacheResponse may be null here, in which case stripBody
                    // returns null and builder.i is set to null without the check.
                    g0_2 builder = networkResponse.l();
                    h0_2 strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        g0_2.b("cacheResponse", strippedCache);
                    }
                    builder.i = strippedCache;
                    h0_2 strippedNetwork = stripBody(networkResponse);
                    if (strippedNetwork != null) {
                        g0_2.b("networkResponse", strippedNetwork);
                    }
                    builder.h = strippedNetwork;
                    result = builder.a();
                    z0_2.w(cache);
                }
                return result;
            }
            default: {
                c0_2 request = chain.e;
                i_2 call = chain.b;
                // Extensive health checks are requested for every method except GET, for example
                // for POST or PUT.
                boolean doExtensiveHealthChecks = !request.b.equals("GET");
                // Both checks and the later assignment to call.j hold the lock on call.b. A
                // released call, or one whose call.j is still set, therefore gets an
                // IllegalStateException instead of a second exchange.
                synchronized (call.b) {
                    if (call.o) {
                        throw new IllegalStateException("released");
                    }
                    if (call.j != null) {
                        throw new IllegalStateException("cannot make a new request because the previous response is still open: please call response.close()");
                    }
                }
                c_2 finder = call.h;
                y_2 client = call.a;
                int connectTimeout = chain.g;
                int readTimeout = chain.h;
                int writeTimeout = chain.i;
                int pingInterval = client.A0;
                boolean retryOnFailure = client.v0;
                dk.c_2 codec;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // The chain's three timeouts and the client's A0 and v0 values are passed to
                    // finder.b. Calling h(client, chain) on its result yields the codec for the
                    // exchange.
                    codec = finder.b(connectTimeout, readTimeout, writeTimeout, pingInterval, retryOnFailure,
                            doExtensiveHealthChecks).h(client, chain);
                } catch (RouteException e1) {
                    finder.e();
                    throw e1;
                } catch (IOException e1) {
                    finder.e();
                    throw new RouteException(e1);
                }
                // The new exchange is stored on the call with k and l reset under the same lock.
                // The request then proceeds through chain.b with it.
                w_2 exchange = new w_2(call, call.c, call.d, call.h, codec);
                synchronized (call.b) {
                    call.j = exchange;
                    call.k = false;
                    call.l = false;
                }
                return chain.b(request, call, exchange);
            }
        }
    }

    /**
     * Sends the request with auth headers. On a 401 it tries a refresh, then an auto-login, before
     * giving up. Any retried response is returned as is, so each request is retried at most once.
     * Recovery runs while holding this object's lock, so concurrent 401s on the same interceptor
     * are handled one at a time.
     */
    private h0_2 retryAfterUnauthorized(dk.f_2 chain) {
        c0_2 request = chain.e;
        i6_2.f(request);
        h0_2 response = chain.a(withAuthHeaders(request));

        // Only a 401 starts recovery, and every other status is returned unchanged at the end.
        if (response.c == 401) {
            synchronized (this) {
                AppLog.info("centric", "bearer token expired, trying to refresh authentication token...");
                CentricClientFactory factoryUnused = CentricAuthService.factory;
                Context activeTempContext = (Context) context;
                CentricAuthService raldaTo = factoryUnused.createClient(activeTempContext);
                Context newToken = (Context) context;

                // refreshToken posts the stored refresh_token. Success needs response2.a.e() and a
                // non-null body, and that body is saved so the retry's withAuthHeaders reads the
                // new bearer_token.
                u0_2 response2 = raldaTo.refreshToken(newToken);
                if (response2.a.e()) {
                    ye.t_2 tokenUnused = (ye.t_2) response2.b;
                    if (tokenUnused != null) { // we have a valid access token, so try again with the original request
                        AppLog.info("centric", "authentication token successfully refreshed, proceeding with original request...");
                        saveTokens(tokenUnused);
                        b_2.d(response.Y);
                        return chain.a(withAuthHeaders(request));
                    }
                }

                // refreshing failed, try the auto-login password instead
                String answer = PreferencesUtil.getString((Context) context, "PREF_MAIL");
                // Auto-login runs only when both the auto-login setting and PREF_MAIL pass
                // Logger2.isNotEmpty. The mail is sent as the username and the auto-login value as
                // the password.
                if (Logger2.isNotEmpty(AppSettings.current.getCentricAutoLogin()) && Logger2.isNotEmpty(answer)) {
                    AppLog.info("centric", "authentication token could not be refreshed, trying to re-authenticate with auto-login...");

                    CentricAuthService loginApi = factoryUnused.createClient((Context) context);
                    String token = AppSettings.current.getCentricAutoLogin();
                    // The login result comes from d() and is checked the same way as the refresh
                    // above.
                    u0_2 response3 = loginApi.loginWithPassword(answer, token).d();

                    if (response3.a.e()) {
                        ye.t_2 tokenUnused = (ye.t_2) response3.b;
                        if (tokenUnused != null) { // we have a valid access token, so try again with the original request
                            AppLog.info("centric", "authentication token successfully refreshed, proceeding with original request...");
                            saveTokens(tokenUnused);
                            b_2.d(response.Y);
                            return chain.a(withAuthHeaders(request));
                        }
                    }
                }

                // Both attempts failed at this point. The service is marked unauthenticated, the
                // login screen is started from the stored context, and the original 401 response
                // goes back to the caller.
                AppLog.errorMessage("centric", "authentication failed, prompting login screen to driver...");
                CentricClientFactory auth = CentricAuthService.factory;
                Context cxt = (Context) context;
                CentricAuthService api = auth.createClient(cxt);
                api.setAuthenticated(false);
                Intent intent = new Intent((Context) context, CentricLoginActivity.class);
                intent.addFlags(268435456);
                ((Context) context).startActivity(intent);

                return response;
            }
        }
        return response;
    }

    // false for hop-by-hop headers
    public static boolean isEndToEnd(String name) {
        // The comparison ignores case. So "keep-alive" and "Keep-Alive" both give false, while
        // "ETag" gives true. Exactly eight names are excluded.
        return !"Connection".equalsIgnoreCase(name) && !"Keep-Alive".equalsIgnoreCase(name)
                && !"Proxy-Authenticate".equalsIgnoreCase(name) && !"Proxy-Authorization".equalsIgnoreCase(name)
                && !"TE".equalsIgnoreCase(name) && !"Trailers".equalsIgnoreCase(name)
                && !"Transfer-Encoding".equalsIgnoreCase(name) && !"Upgrade".equalsIgnoreCase(name);
    }

    // returns a copy of the response without its body
    public static h0_2 stripBody(h0_2 response) {
        // A null response, or one whose Y is null, is returned unchanged. Otherwise a copy is
        // rebuilt through l() with builder.g set to null.
        if (response != null && response.Y != null) {
            g0_2 builder = response.l();
            builder.g = null;
            response = builder.a();
        }
        return response;
    }

    public final c0_2 withAuthHeaders(c0_2 request) {
        SharedStateHolder builder = new SharedStateHolder(request);
        // The token is read from preferences on every call, so a token just written by saveTokens
        // is used on the next attempt. For example, a stored "abc" gives "Bearer abc".
        String activeBearerToken = PreferencesUtil.getStringWithDefault((Context) this.context, "bearer_token", "");
        String header = "Bearer ".concat(activeBearerToken);
        ((x0_2) builder.third).a("Authorization", header);
        ((x0_2) builder.third).a("Accept", "application/json");
        ((x0_2) builder.third).a("Content-Type", "application/json");
        return builder.buildRequest();
    }

    // stores the new tokens and marks the client as authenticated
    public final void saveTokens(ye.t_2 token) {
        Context activeTempContext = (Context) this.context;

        // The access token is stored under "bearer_token", the key read by withAuthHeaders and
        // RaldaToHolder. The refresh token goes under "refresh_token", which
        // CentricAuthService.refreshToken reads.
        PreferencesUtil.putString(activeTempContext, "refresh_token", token.D("refresh_token").y());
        PreferencesUtil.putString(activeTempContext, "bearer_token", token.D("access_token").y());

        CentricClientFactory factoryUnused = CentricAuthService.factory;

        Context cxt = (Context) context;
        // The shared service from CentricAuthService.factory is marked authenticated only after
        // both tokens are written.
        CentricAuthService api = factoryUnused.createClient(cxt);
        api.setAuthenticated(true);
    }

}
