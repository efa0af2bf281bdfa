/*
 * Replaces Robolectric's application start with a device-like one and turns crashes on any thread
 * into test failures. callApplicationOnCreate resets process-wide state, installs the manifest's
 * providers and calls onCreate. It then wraps whatever default handler is in place so that crashes
 * are recorded. AppEnd runs when Robolectric terminates the app; it stops the recording and throws
 * the first recorded crash. The two share the crash list and the running flag, both used under the
 * list's lock.
 */
package com.renravik.drivers;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.connectivity.ConnectivityRepository;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Robolectric as the app's host, starting the app as a device does: the system installs the manifest's
 * content providers (FirebaseInitProvider, which starts the default FirebaseApp; androidx.startup's
 * InitializationProvider) in their initOrder before it calls the Application's onCreate; Robolectric installs
 * none, so this shadow of Instrumentation does that step first. It also names the VM as Android's runtime
 * does ("Dalvik"), which Retrofit reads to deliver its callbacks on the main thread. Each test's app starts as a new process would: no FirebaseApp yet, and the default handler of uncaught
 * exceptions is the runtime's own (which Crashlytics then wraps), here one that prints the exception as
 * Android's does and, since the runtime would end the app, fails the running test when Robolectric ends the app after it (AppEnd).
 * As Android does, binding a service of the app creates it and hands its own binder to the connection
 * (Robolectric's bindRealServices), unless a test names the binder of that service.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(Instrumentation.class)
public class DeviceStartShadow extends ShadowInstrumentation {

    /**
     * Holds only AssertionErrors that wrap a thread's crash; it is cleared at each app start and
     * when a crash is thrown, and guarded by its own monitor.
     */
    private static final List<Throwable> CRASHES = new ArrayList<>();

    /** While the test's app runs; work that an ended app left running fails only for want of its host. */
    private static volatile boolean appRunning;

    /**
     * It prints and returns without ending the process, so only the crashed thread dies while the
     * JVM and the test go on.
     */
    private static final Thread.UncaughtExceptionHandler RUNTIME_HANDLER = (thread, error) -> {
        System.err.print("FATAL EXCEPTION: " + thread.getName() + "\n");
        error.printStackTrace();
    };

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.bindRealServices", "true");
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_HANDLER);
        synchronized (CRASHES) {
            CRASHES.clear();
        }
        appRunning = true;
        // Clearing the FirebaseApp instances lets the Firebase provider installed below start the
        // default app again for this test.
        FirebaseApp.clearInstancesForTest();
        // a new process opens its connectivity store afresh, in this test's app files (the last test's are gone)
        ConnectivityRepository.instance = null;
        // the package manager names the app's process after the package when the manifest names none (Robolectric
        // leaves it null from API 28); WorkManager runs work only in that default process
        if (app.getApplicationInfo().processName == null) app.getApplicationInfo().processName = app.getPackageName();
        List<ProviderInfo> providers;
        try {
            ProviderInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // A package with no providers yields null here, which becomes an empty list, so
            // nothing is installed.
            providers = new ArrayList<>(declared == null ? List.of() : Arrays.asList(declared));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Higher initOrder comes first, as the system does: a provider with 100 is created before
        // one with 0.
        providers.sort((a, b) -> Integer.compare(b.initOrder, a.initOrder));
        for (ProviderInfo info : providers) {
            try {
                Class<? extends ContentProvider> type = Class.forName(info.name, true, app.getClassLoader()).asSubclass(ContentProvider.class);
                // Passing the ProviderInfo gives the provider its declared authority and settings
                // before its onCreate runs.
                Robolectric.buildContentProvider(type).create(info);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        app.onCreate();
        // a crash is taken at once, before Crashlytics (which wraps the runtime's handler) takes its time over it
        Thread.UncaughtExceptionHandler crashlytics = Thread.getDefaultUncaughtExceptionHandler();
        // The wrapper records a crash first, then hands it to the handler that was the default
        // after onCreate. A crash after the app has ended is not recorded but is still handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            synchronized (CRASHES) {
                if (appRunning) CRASHES.add(new AssertionError("FATAL EXCEPTION: " + thread.getName(), error));
            }
            crashlytics.uncaughtException(thread, error);
        });
    }

    /** Robolectric ends the app after each test: a crash on any thread during the test fails it. */
    @Implements(Application.class)
    public static class AppEnd extends ShadowApplication {
        @Implementation
        protected void onTerminate() {
            synchronized (CRASHES) {
                appRunning = false;
                // Only the first crash is thrown; the list is cleared so a later test never sees
                // this test's crashes.
                if (!CRASHES.isEmpty()) {
                    AssertionError first = (AssertionError) CRASHES.get(0);
                    CRASHES.clear();
                    throw first;
                }
            }
        }
    }
}
