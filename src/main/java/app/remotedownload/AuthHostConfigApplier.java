/*
 * Runs as a coroutine bound to a RemoteDownloadService and copies one remote configuration string
 * into local preferences. invokeSuspend reads the service's remoteConfig field and fetches the
 * string for the authentication host key. If that string is not empty, it is stored as the server
 * address preference through the service's application context. An empty value leaves the stored
 * address as it was, and remoteConfig must be assigned before the coroutine runs.
 */
package app.remotedownload;

import android.content.Context;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import org.joda.time.format.DateTimeFormatter;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Applies a host value returned by remote configuration to local preferences.
 */
public final class AuthHostConfigApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public AuthHostConfigApplier(RemoteDownloadService service, Continuation $completion) { super(2, $completion); this.service = service; }
    /**
     * Each launch gets a fresh instance that shares the same service; the scope argument is not
     * kept.
     */
    @Override public final Continuation create(Object $this$launch, Continuation $completion) { return new AuthHostConfigApplier(service, $completion); }
    @Override
    public final Object invoke(Object p1, Object p2) { return ((AuthHostConfigApplier) create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE); }
    public final RemoteDownloadService service;
   @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A coroutine resumed with a failure rethrows here, before any preference is touched.
        ResultKt.throwOnFailure(result);
          FirebaseRemoteConfig config = service.remoteConfig;

          if (config == null) {
            // An unset remoteConfig ends the coroutine with a named exception instead of a plain
            // null dereference.
            Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
            throw null;
           } else {
            String value = config.getString("remote_download_authentication_host");

            if (value.length() > 0) {
               Context context = service.getApplicationContext();
               DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;
               PreferencesUtil.putString(context, "pref_remote_download_authentication_server_address", value);
            }
             return Unit.INSTANCE;
          }
    }
}
