/*
 * Implements many unrelated callback interfaces with one object: each interface method casts the
 * single target field to the type it needs and forwards the call. Which methods work therefore
 * depends on how the instance was built. The constructor or obtainCollectionInfo fixes target, and
 * a method whose cast does not fit that object fails with ClassCastException. A few methods do
 * nothing or return a constant, and the static factories only check their arguments before
 * building listener holders and keys.
 */
package com.renravik.drivers.util;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import auth.AuthListener;
import clients.ClientCallbacks;
import app.dialog.ConnectionResult;
import connectivity.ConnectionTask;
import database.DatabaseContext;
import database.EventHandler;
import database.ExecutionContext;
import handlers.RequestHandler;
import merge.MapMerger;
import observers.ConnectionObserver;
import persistence.PendingWrite;
import persistence.PendingWriteListener;
import preconditions.CameraLogger;
import providers.ProviderType;
import query.Query;
import query.RequestOptions;
import recycler.AdapterUpdateCallback;
import recycler.DataObserver;
import recycler.ItemChangeListener;
import requests.ResponseListener;
import results.ResultCallback;
import status.DelegateBase;
import status.StatusCallbacks;
import app.location.ArrayUtils;
import app.location.Listener;
import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.ViewCacheHolder;
import viewcompat.ViewCompatHelper;
import viewcompat.WindowInsetsCompat;

import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.common.api.internal.l0_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.api.internal.o0_2;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.api.internal.p0_2;
import com.google.android.gms.common.api.internal.r0_2;
import com.google.android.gms.common.internal.f0_2;
import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ApiCallbackAdapter implements p0_2, Continuation, EventHandler, f0_2, f_2, ClientCallbacks, OnApplyWindowInsetsListener, StatusCallbacks, ResponseListener, MapMerger, AuthListener, ItemChangeListener, DataObserver, ConnectionObserver {
    /**
     * Shared by every interface method; its runtime type must match the cast in whichever method
     * is called, and getDelegate and getClient return it unchanged.
     */
    public Object target;

    public ApiCallbackAdapter() {
        // Default target: a set backed by a WeakHashMap, so its members are held weakly.
        this.target = Collections.newSetFromMap(new WeakHashMap());
    }

    public ApiCallbackAdapter(Object obj) {
        this.target = obj;
    }

    public ApiCallbackAdapter(int i) {
        // Only 7 selects ProviderType.DEFAULT; every other value leaves target null, and the
        // forwarding methods cannot use a null target.
        switch (i) {
            case 7:
                this.target = ProviderType.DEFAULT;
                break;
            default:
                this.target = null;
                break;
        }
    }


    /**
     * Arguments are checked in the order listener, looper, type; the first null one throws
     * NullPointerException with its own message, and the holder is built only when all three are
     * present.
     */
    public static o_2 createListenerHolder(Looper looper, Object listener, String str) {
        if (listener != null) {
            if (looper != null) {
                if (str != null) {
                    return new o_2(looper, listener, str);
                }
                throw new NullPointerException("Listener type must not be null");
            }
            throw new NullPointerException("Looper must not be null");
        }
        throw new NullPointerException("Listener must not be null");
    }

    /**
     * A null listener throws before the type string is passed to CameraLogger.checkNotEmpty.
     */
    public static m_2 createListenerKey(Listener listener, String str) {
        if (listener == null) {
            throw new NullPointerException("Listener must not be null");
        }
        CameraLogger.checkNotEmpty("Listener type must not be empty", str);
        return new m_2(listener, str);
    }

    /**
     * The target becomes AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount,
     * hierarchical = false, selectionMode).
     */
    public static ApiCallbackAdapter obtainCollectionInfo(int i, int i2, int i3) {
        return new ApiCallbackAdapter(AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, false, i3));
    }

    @Override
    public Object getDelegate() {
        return this.target;
    }

    @Override
    public Object completePendingWrites(ExecutionContext executionContext, Object obj, Object obj2) {
        Map map = (Map) obj;
        Void voidR = (Void) obj2;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PendingWrite pendingWrite = (PendingWrite) entry.getValue();
            // Each entry that is not yet complete is saved through the target as a new
            // PendingWrite with complete set to true and its other fields copied; complete entries
            // are skipped, keys are not used, and the result is always null.
            if (!pendingWrite.complete) {
                ((PendingWriteListener) this.target).save(new PendingWrite(pendingWrite.id, pendingWrite.spec, pendingWrite.lastUse, true, pendingWrite.active));
            }
        }
        return null;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {

        // The target's b rectangle is created on first use and then overwritten with the four
        // inset values on every call.
        ScrimInsetsRelativeLayout scrimInsetsRelativeLayout = (ScrimInsetsRelativeLayout) this.target;
        if (scrimInsetsRelativeLayout.b == null) {
            scrimInsetsRelativeLayout.b = new Rect();
        }
        ((ScrimInsetsRelativeLayout) this.target).b.set(windowInsetsCompat.getInsetLeft(), windowInsetsCompat.getInsetTop(), windowInsetsCompat.getInsetRight(), windowInsetsCompat.getInsetBottom());
        ScrimInsetsRelativeLayout scrimInsetsRelativeLayout2 = (ScrimInsetsRelativeLayout) this.target;
        // Drawing is turned off while the target's field a is null and on otherwise, and the view
        // is then handed to ViewCompatHelper.invalidateOnAnimation.
        boolean willNotDraw = scrimInsetsRelativeLayout2.a == null;
        scrimInsetsRelativeLayout2.setWillNotDraw(willNotDraw);
        ScrimInsetsRelativeLayout scrimInsetsRelativeLayout3 = (ScrimInsetsRelativeLayout) this.target;
        WeakHashMap weakHashMap = ViewCacheHolder.cache;
        ViewCompatHelper.invalidateOnAnimation(scrimInsetsRelativeLayout3);
        ((ScrimInsetsRelativeLayout) this.target).getClass();
        return windowInsetsCompat.impl.consumeSystemWindowInsets();
    }

    @Override
    public Object getClient() {
        return this.target;
    }

    /**
     * Does nothing, and neither do c and f below.
     */
    @Override
    public void b(Bundle bundle) {
    }

    @Override
    public void c(ConnectionResult connectionResult, i_2 api, boolean z) {
    }

    @Override
    public void f(int i) {
    }

    @Override
    public void onStatusChanged(ResultCallback resultCallback) {
        ((DelegateBase) this.target).getClass();
    }

    @Override
    public void i() {
        r0_2 client = (r0_2) this.target;
        client.a.lock();
        try {
            // Runs entirely under client.a, and the finally releases it even if building the l0_2
            // or its g() call throws. The new l0_2 is stored in l0 and g() runs on it before
            // signalAll is called on client.b.
            client.l0 = new l0_2(client, client.Z, client.j0, client.d, client.k0, client.a, client.c);
            client.l0.g();
            client.b.signalAll();
        } finally {
            client.a.unlock();
        }
    }

    @Override
    public boolean isConnected() {
        return ((o0_2) this.target).k();
    }

    @Override
    public Map mergeResults(Map map) {
        MapMerger[] mapMergerArr = (MapMerger[]) this.target;
        Map map2 = null;
        // Each merger gets its own HashMap copy, so one merger's changes never reach the next. The
        // result is the only non-null map: [null, M, null] gives M, and none gives null. A second
        // non-null result returns null at once without asking the remaining mergers.
        for (MapMerger merger : mapMergerArr) {
            Map merged = merger.mergeResults(new HashMap(map));
            if (merged != null) {
                if (map2 != null) {
                    return null;
                }
                map2 = merged;
            }
        }
        return map2;
    }

    @Override
    public boolean onRequestFailed(RequestOptions requestOptions, Query query, int i) {
        ((RequestHandler) this.target).handleQuery(query, -1);
        return false;
    }

    @Override
    public d_2 j(d_2 call) {
        ((r0_2) this.target).n0.h.add(call);
        return call;
    }

    @Override
    public d_2 p(d_2 call) {
        // Every call is rejected with IllegalStateException, whatever its argument.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public void onAuthTokenChanged(String str) {
        DatabaseContext repo = (DatabaseContext) this.target;
        repo.authLogger.debug(null, "Auth token changed, triggering auth token refresh");
        ConnectionTask connection = repo.connection;
        Object[] objArr = new Object[0];

        connection.logger.debug(null, "Auth token refreshed.", objArr);
        // The token is stored before the connection check, so it is kept even when nothing is
        // sent. While connected, a non-null token goes out through sendAuth(false). A null token
        // passes both checks because it was just cleared, and an "unauth" action with an empty map
        // is sent.
        connection.authToken = str;
        if (connection.isConnected()) {
            if (str != null) {
                connection.sendAuth(false);
            } else {
                ArrayUtils.checkState(connection.isConnected(), "Must be connected to send unauth.");
                ArrayUtils.checkState(connection.authToken == null, "Auth token must not be set.");
                connection.sendAction("unauth", false, Collections.emptyMap(), null);
            }
        }
    }

    /**
     * The four list callbacks pass their positions, counts and payload unchanged to the target's
     * adapter.
     */
    @Override
    public void onInserted(int start, int count) {
        ((AdapterUpdateCallback) this.target).adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void onRemoved(int start, int count) {
        ((AdapterUpdateCallback) this.target).adapter.notifyItemRangeRemoved(start, count);
    }

    @Override
    public Object then(Task task) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void g() {
        r0_2 client = (r0_2) this.target;
        // Disconnects every value in client.X, then replaces client.n0.p with an immutable empty
        // set.
        for (g_2 apiClient : (Collection<g_2>) client.X.values()) {
            apiClient.disconnect();
        }
        client.n0.p = Collections.emptySet();
    }

    @Override
    public void onChanged(int start, int count, Object payload) {
        ((AdapterUpdateCallback) this.target).adapter.notifyItemRangeChanged(start, count, payload);
    }

    @Override
    public void onMoved(int from, int to) {
        ((AdapterUpdateCallback) this.target).adapter.notifyItemMoved(from, to);
    }
}
