/*
 * Bundles many small callbacks into one class: each instance pairs a target object with a case id,
 * and most interface methods switch on that id, cast target to the type that branch expects and
 * act on it. The id and the target type must be chosen together for the method that will be
 * called, since a wrong pairing fails with ClassCastException at the cast. Branches cover
 * deferred-component wiring, an HTTP upload of gzip JSON, camera image handling, dialog results,
 * event-store transactions and task continuations. Checked exceptions raised inside are thrown on
 * unchanged through rethrow.
 */
package com.renravik.drivers.util;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import internal.CaptureStates;
import internal.ConditionalCheck;
import internal.DelayedCheck;
import internal.QueryFunction;
import internal.SelectorFunction;
import internal.StoreTask;
import app.events.TimestampCaptureCheck;
import internal.ZslControl;
import app.core3.BindingAttributes;
import sessions.SessionEvent;
import sessions.SessionEventLogger;
import sessions.SessionEvents;
import app.dialogs.AlertParams;
import app.core.SharedStateHolder;
import cct.HttpRequest;
import cct.HttpResponse;
import cct.TransportBackend;
import logging.Logger2;
import protocol.LogResponse;
import text.TextCharsets;
import eventstore.SqliteEventStore;
import eventstore.StoreCleanupTask;

import com.bumptech.glide.GsonHelper;

import checks.StringUtils;

/**
 * Implements several callback interfaces at once; the case id selects which behaviour runs.
 */
public final class DetailImageCallback implements
        results.ResultListener, guard.GuardedSection, SuccessContinuation,
        deferred.DeferredHandler, Continuation, transport.TransportFunction, futures.AsyncTransform,
        imagereader.ImageAvailableListener
{

    /**
     * Picks the branch inside whichever interface method is called. Ids overlap between methods (0
     * and 1 mean different things in onImageAvailable and in apply), so an id's meaning depends on
     * the method as well.
     */
    public final int caseId;
    /**
     * Each branch casts this to its own expected type; nothing checks it against caseId before the
     * cast runs.
     */
    public final Object target;

    /**
     * Stores both values without validation, so a bad pairing shows up only when a callback runs.
     */
    public DetailImageCallback(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Receives a resolved deferred dependency and wires it into the target: case 10 sets a native
     * component, case 11 registers a rollouts subscriber, and case 14 and every other id store the
     * value in an AtomicReference.
     */
    @Override
    public void handle(deferred.DependencyProvider result) {
        int id = caseId;
        Object target = this.target;
        switch (id) {
            case 10:
                crashreport.NativeComponentDeferred crashlytics = (crashreport.NativeComponentDeferred) target;
                // getClass() is called only for its implicit null check: a null target throws
                // NullPointerException here before anything is logged.
                crashlytics.getClass();
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                }
                crashreport.NativeComponent nativeComponent = (crashreport.NativeComponent) result.get();
                crashlytics.component.set(nativeComponent);
                return;
            case 11:
                crashreport.RolloutsSubscriber subscriber = (crashreport.RolloutsSubscriber) target;
                // Walks from the resolved config interop to its default instance's rollouts
                // registry. The subscriber is added to the registry's set first; then a
                // SubscriberNotifier built from the registry, the cached-config task and the
                // subscriber is attached as a success listener on the registry's executor.
                rollouts.RolloutsRegistry holder =
                        ((remoteconfig.ConfigProvider) (interop.ConfigInterop) result.get())
                                .defaultInstance().rolloutsRegistry;
                ((Set) holder.subscribers).add(subscriber);
                Task task = ((config.ConfigCacheClient) holder.cache).get();
                task.addOnSuccessListener(
                        (Executor) holder.executor,
                        new notifier.SubscriberNotifier(0, holder, task, subscriber));
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics",
                            "Registering RemoteConfig Rollouts subscriber", null);
                }
                return;
            // Case 14 stores the resolved connector in the target's AtomicReference, replacing any
            // earlier value.
            case 14:
                ((AtomicReference) ((com.renravik.drivers.dao.AnalyticsHolder) target).connectorRef)
                        .set((connectors.Connector) result.get());
                return;
            // Any id other than 10, 11 or 14 treats the target as an interop holder and stores the
            // resolved component in its reference.
            default:
                ((AtomicReference) ((com.renravik.drivers.dao.InteropHolder) target).interopRef)
                        .set((components.DeferredComponent) result.get());
        }
    }

    /**
     * Case 2 performs a blocking HTTP POST of the request body and maps the outcome to an
     * HttpResponse; any other id encodes a session event to bytes. Both run inside one try so that
     * checked exceptions leave through rethrow without wrapping.
     */
    @Override
    public Object transform(Object value) {
        try {
            int id = caseId;
            Object target = this.target;
            switch (id) {
                case 2:
                    TransportBackend backend = (TransportBackend) target;
                    HttpRequest request = (HttpRequest) value;
                    backend.getClass();
                    URL url = request.url;
                    // Level 4 is Log.INFO, so the request URL is logged only when info logging is
                    // enabled for this tag.
                    String tag = Logger2.tag("CctTransportBackend");
                    if (Log.isLoggable(tag, 4)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }

                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed automatically; a 301, 302 or 307 is handed back
                    // to the caller with its Location URL instead.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent",
                                                  String.format("datatransport/%s android/", "3.1.9"));
                    // The body is sent as gzip-compressed JSON, and the request also accepts a
                    // gzip-compressed reply.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is added only when the request carries one.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    // Labelled blocks route failures to two exits. ConnectException and
                    // UnknownHostException leave l1 and yield 500. EncodingException and other
                    // IOExceptions leave l2 and yield 400. Any other throwable propagates out of
                    // transform. Only failures while opening and writing the request are mapped
                    // this way.
                    IOException connectError;

                    l1:
                    {
                        Exception encodeError;

                        l2:
                        {
                            OutputStream outputStream;
                            Throwable error;

                            l3:
                            {
                                OutputStream stream;
                                try {
                                    // getOutputStream connects if the connection is not open yet,
                                    // so host and connect failures first appear here and take the
                                    // 500 path.
                                    outputStream = connection.getOutputStream();
                                    try {
                                        stream = new GZIPOutputStream(outputStream);
                                    }
                                    catch (Throwable t) {
                                        error = t;
                                        break l3;
                                    }
                                }
                                catch (ConnectException | UnknownHostException t) {
                                    connectError = t;
                                    break l1;
                                }
                                catch (EncodingException | IOException t) {
                                    encodeError = t;
                                    break l2;
                                }
                                try {
                                    // The encoder writes request.body as text into the gzip
                                    // stream.
                                    backend.encoder.encode(
                                            request.body,
                                            new BufferedWriter(new OutputStreamWriter(stream)));
                                }
                                catch (Throwable t) {
                                    // If encoding fails, the gzip stream is closed, any close
                                    // error is attached as suppressed, and the encoding error goes
                                    // to the shared cleanup for classification.
                                    Throwable primary = t;
                                    try {
                                        stream.close();
                                    }
                                    catch (Throwable suppressed) {
                                        try {
                                            primary.addSuppressed(suppressed);
                                        }
                                        catch (Throwable t2) {
                                            error = t2;
                                            break l3;
                                        }
                                    }
                                    try {
                                        throw primary;
                                    }
                                    catch (Throwable t3) {
                                        error = t3;
                                        break l3;
                                    }
                                }
                                try {
                                    // Closing the gzip stream finishes the compressed body before
                                    // the raw output stream is closed and the status is read.
                                    stream.close();
                                }
                                catch (Throwable t) {
                                    error = t;
                                    break l3;
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    }
                                    catch (ConnectException | UnknownHostException t) {
                                        connectError = t;
                                        break l1;
                                    }
                                    catch (EncodingException | IOException t) {
                                        encodeError = t;
                                        break l2;
                                    }
                                }

                                // An IOException from here on, while reading the response, is not
                                // mapped to 400 or 500; it leaves transform through rethrow.
                                int responseCode = connection.getResponseCode();
                                Integer codeBox = responseCode;
                                String codeTag = Logger2.tag("CctTransportBackend");
                                if (Log.isLoggable(codeTag, 4)) {
                                    Log.i(codeTag, String.format("Status Code: %d", codeBox));
                                }
                                Logger2.debug("CctTransportBackend", "Content-Type: %s",
                                          connection.getHeaderField("Content-Type"));
                                Logger2.debug("CctTransportBackend", "Content-Encoding: %s",
                                          connection.getHeaderField("Content-Encoding"));

                                // Example: a 307 with a Location header yields HttpResponse(307,
                                // that URL, 0). A missing or malformed Location makes the URL
                                // constructor throw, and that exception leaves transform.
                                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                                    String headerField = connection.getHeaderField("Location");
                                    return new HttpResponse(responseCode, new URL(headerField), 0L);
                                } else if (responseCode != 200) {
                                    return new HttpResponse(responseCode, null, 0L);
                                } else {
                                    InputStream inputStream = connection.getInputStream();
                                    HttpResponse response;
                                    try {
                                        InputStream decoded;
                                        // The reply is decompressed only when the server labels it
                                        // gzip; otherwise the raw stream is parsed.
                                        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                                            decoded = new GZIPInputStream(inputStream);
                                        } else {
                                            decoded = inputStream;
                                        }
                                        try {
                                            // nextRequestMillis from the parsed body becomes the
                                            // wait carried back to the caller with the 200.
                                            long nextRequestWaitMillis = LogResponse.parse(
                                                    new BufferedReader(
                                                            new InputStreamReader(decoded))).nextRequestMillis;
                                            response = new HttpResponse(responseCode, null, nextRequestWaitMillis);
                                        }
                                        catch (Throwable t) {
                                            // On a parse failure the decoded stream is closed
                                            // first, with any close error added as suppressed, as
                                            // try-with-resources would do.
                                            Throwable primary = t;
                                            if (decoded != null) {
                                                try {
                                                    decoded.close();
                                                }
                                                catch (Throwable suppressed) {
                                                    primary.addSuppressed(suppressed);
                                                }
                                            }
                                            throw primary;
                                        }
                                        if (decoded != null) {
                                            decoded.close();
                                        }
                                    }
                                    catch (Throwable t) {
                                        // The raw input stream is closed on every failure path
                                        // too, keeping the parse error as the primary exception.
                                        Throwable primary = t;
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            }
                                            catch (Throwable suppressed) {
                                                primary.addSuppressed(suppressed);
                                            }
                                        }
                                        throw primary;
                                    }
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    return response;
                                }
                            }
                            // Shared cleanup for failures while preparing or writing the body: the
                            // raw output stream is closed, with close errors suppressed into the
                            // original, and the original is rethrown so the catches below can map
                            // it.
                            try {
                                Throwable t = error;
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    }
                                    catch (Throwable suppressed) {
                                        t.addSuppressed(suppressed);
                                    }
                                }
                                throw t;
                            }
                            catch (ConnectException | UnknownHostException t) {
                                connectError = t;
                                break l1;
                            }
                            catch (EncodingException | IOException t) {
                                encodeError = t;
                            }
                        }
                        // Encoding and general I/O failures while sending are reported as a 400
                        // with no redirect and a zero wait.
                        Logger2.error("CctTransportBackend",
                                  "Couldn't encode request, returning with 400", encodeError);
                        return new HttpResponse(400, null, 0L);
                    }

                    // Connection and host-resolution failures are reported as a 500 with no
                    // redirect and a zero wait.
                    Logger2.error("CctTransportBackend",
                              "Couldn't open connection, returning with 500", connectError);
                    return new HttpResponse(500, null, 0L);

                // Any id other than 2 encodes the session event as a JSON string, logs it at debug
                // level unconditionally, and returns its bytes in the charset from TextCharsets.
                default:
                    SessionEventLogger encoder = (SessionEventLogger) target;
                    SessionEvent event = (SessionEvent) value;
                    encoder.getClass();
                    String json = SessionEvents.eventEncoder.encode(event);
                    StringUtils.requireValue(json, "SessionEvents.SESSION_EVENT_ENCODER.encode(value)");
                    Log.d("EventGDTLogger", "Session Event: " + json);
                    byte[] bytes = json.getBytes(TextCharsets.defaultCharset);
                    StringUtils.requireValue(bytes, "this as java.lang.String).getBytes(charset)");
                    return bytes;
            }
        } catch (Throwable t) {
            // transform declares no checked exceptions, yet rethrow lets checked ones such as
            // IOException pass through unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Handles a new image from an image source. Case 0 buffers the latest frame, case 1 counts the
     * image under a lock and forwards it, and any other id discards an image that was acquired
     * unexpectedly or fails the pending capture request.
     */
    @Override
    public void onImageAvailable(imagereader.ImageSource image) {
        try {
            switch (caseId) {
                case 0: {
                    ZslControl zsl = (ZslControl) target;
                    zsl.getClass();
                    try {
                        // acquireLatest can return null, and then nothing is enqueued. An
                        // IllegalStateException is only logged as a warning and the frame is
                        // skipped.
                        core.ActivationFragment frame = image.acquireLatest();
                        if (frame != null) {
                            zsl.imageBuffer.enqueue(frame);
                        }
                    } catch (IllegalStateException e) {
                        core.CameraLogger.warn(
                                "ZslControlImpl",
                                "Failed to acquire latest image IllegalStateException = "
                                        + e.getMessage());
                    }
                    break;
                }
                case 1: {
                    core.ImageCounter counter = (core.ImageCounter) target;
                    // The count is incremented under the target's lock, and onImage is called only
                    // after the lock is released.
                    synchronized (counter.lock) {
                        counter.count++;
                    }
                    counter.onImage(image);
                    break;
                }
                default: {
                    SharedStateHolder holder = (SharedStateHolder) target;
                    holder.getClass();
                    try {
                        // An image obtained on this path is unexpected, so it is logged and closed
                        // at once. The request only has to be non-null; it is not notified.
                        AutoCloseable closeable = image.acquireLatest();
                        if (closeable != null) {
                            // The thread check and the non-null request check run before the
                            // request is used on each of the three paths.
                            GsonHelper.checkThread();
                            com.google.protobuf.Checks.requireNonNull(holder.request);
                            core.CameraLogger.debug(
                                    "CaptureNode",
                                    "Discarding ImageProxy which was inadvertently acquired: "
                                            + closeable);
                            closeable.close();
                        } else {
                            // With no image available, the pending request is failed with
                            // ERROR_CAPTURE_FAILED and no cause.
                            ImageCaptureException error = new ImageCaptureException(
                                    ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null);
                            GsonHelper.checkThread();
                            com.google.protobuf.Checks.requireNonNull(holder.request);
                            holder.request.onCaptureFailure(error);
                        }
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from acquiring becomes the cause of the same
                        // ERROR_CAPTURE_FAILED sent to the request.
                        ImageCaptureException error = new ImageCaptureException(
                                ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e);
                        GsonHelper.checkThread();
                        com.google.protobuf.Checks.requireNonNull(holder.request);
                        holder.request.onCaptureFailure(error);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Ignores caseId: the bundle's integer "which" picks a callback on the target's alert
     * parameters. -1 passes the bundle's "text" string to the positive callback, -2 runs the
     * negative one and -3 the neutral one. Any other value, including the 0 read for a missing
     * key, or a null callback does nothing.
     */
    @Override
    public void onResult(Bundle bundle, String tag) {
        AlertParams params = (AlertParams) target;
        StringUtils.requireParameter(params, "$params");
        StringUtils.requireParameter(tag, "<anonymous parameter 0>");
        int which = bundle.getInt("which");
        if (which != -3) {
            if (which != -2) {
                if (which == -1) {
                    functions.ValueCallback callback = params.positiveCallback;
                    if (callback != null) {
                        callback.invoke(bundle.getString("text"));
                    }
                }
            } else {
                functions.Action negative = params.negativeCallback;
                if (negative != null) {
                    negative.run();
                }
            }
        } else {
            functions.Action neutral = params.neutralCallback;
            if (neutral != null) {
                neutral.run();
            }
        }
    }

    /**
     * Runs work inside event-store transactions and returns the result, or null for cases 4 and
     * default. Case 3 uses an age cutoff, case 4 runs a cleanup task, case 5 reads dropped-event
     * counts into client metrics, and any other id schedules stored transport targets.
     */
    @Override
    public Object execute() {
        int id = caseId;
        Object target = this.target;
        switch (id) {
            case 3: {
                SqliteEventStore store = (SqliteEventStore) (eventstore.EventStoreAccess) target;
                // Cutoff is the clock's current time minus the configured maximum age; for
                // example, now 1000000 and maxAgeMillis 600000 give 400000, which is passed to
                // StoreTask.
                long elapsed = ((timing.TimeSource) store.clock).now() - store.config.maxAgeMillis;
                // intValue unboxes the transaction result, so a null result would throw
                // NullPointerException here.
                return ((Integer) store.inTransaction(new StoreTask(store, 1, elapsed))).intValue();
            }
            case 4: {
                scheduling.Uploader inner = (scheduling.Uploader) target;
                SqliteEventStore store = (SqliteEventStore) inner.eventStore;
                store.getClass();
                store.inTransaction(new StoreCleanupTask(store, 0));
                return null;
            }
            case 5: {
                SqliteEventStore store = (SqliteEventStore) (eventstore.ClientHealthStore) target;
                store.getClass();
                int i = metrics.ClientMetrics.defaultValue;
                BindingAttributes projection = new BindingAttributes(5);
                // The query takes no arguments, so the parameter map passed along with it is
                // empty.
                HashMap params = new HashMap();
                return (metrics.ClientMetrics) store.inTransaction(
                        new QueryFunction(
                                store,
                                "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                params,
                                projection));
            }
            default: {
                scheduling.WorkInitializer logger = (scheduling.WorkInitializer) target;
                SqliteEventStore store = (SqliteEventStore) logger.store;
                store.getClass();
                // Each target returned by the SelectorFunction transaction is passed to the
                // scheduler with 1 and false; an empty result schedules nothing.
                for (targets.TransportTarget transport
                        : (Iterable<targets.TransportTarget>) store.inTransaction(new SelectorFunction(18))) {
                    ((scheduling.WorkScheduler) logger.scheduler).schedule(transport, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Case 12 reports whether a report was enqueued and deletes its file on success. Case 13
     * releases a latch. Any other id turns a Bundle result into a string or an IOException.
     */
    @Override
    public Object then(Task task) {
        try {
            int id = caseId;
            Object target = this.target;
            switch (id) {
                case 12: {
                    ((handlers.TaskHandlers) target).getClass();
                    boolean success;
                    if (task.isSuccessful()) {
                        reports.ReportResult report = (reports.ReportResult) task.getResult();
                        crashreport.CrashLogger logger = crashreport.CrashLogger.shared;
                        logger.debug(
                                "Crashlytics report successfully enqueued to DataTransport: "
                                        + report.reportId);
                        File file = report.reportFile;
                        // A failed file deletion is only logged as a warning; the result stays
                        // true because the enqueue itself succeeded.
                        if (file.delete()) {
                            logger.debug("Deleted report file: " + file.getPath());
                        } else {
                            logger.warn(
                                    "Crashlytics could not delete report file: " + file.getPath(),
                                    null);
                        }
                        success = true;
                    } else {
                        // A failed task is logged with its exception and reported as false rather
                        // than thrown.
                        Log.w("FirebaseCrashlytics",
                              "Crashlytics report could not be enqueued to DataTransport",
                              task.getException());
                        success = false;
                    }
                    return success;
                }
                case 13:
                    CountDownLatch latch = (CountDownLatch) target;
                    ExecutorService executor = reports.ReportExecutors.shared;
                    // Counting down releases a thread waiting on the latch once the count reaches
                    // zero; there is no result to return.
                    latch.countDown();
                    return null;
                default:
                    ((handlers.TaskHandlers) target).getClass();
                    // getResult(IOException.class) throws the task's failure directly when it is
                    // an IOException.
                    BaseBundle result = (Bundle) task.getResult(IOException.class);
                    if (result == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    } else {
                        // Lookup order is registration_id, then unregistered, then error. Example:
                        // a bundle holding only error=RST throws INSTANCE_ID_RESET, error=X throws
                        // IOException(X), and a bundle with none of the three keys is logged and
                        // throws SERVICE_NOT_AVAILABLE.
                        String string = result.getString("registration_id");
                        if (string == null) {
                            string = result.getString("unregistered");
                            if (string == null) {
                                String error = result.getString("error");
                                if ("RST".equals(error)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                } else if (error != null) {
                                    throw new IOException(error);
                                } else {
                                    Log.w("FirebaseMessaging",
                                          "Unexpected response: " + result, new Throwable());
                                    throw new IOException("SERVICE_NOT_AVAILABLE");
                                }
                            }
                        }
                        return string;
                    }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Ignores the incoming response value and returns an already completed task holding the target
     * fetch result.
     */
    @Override
    public Task then(Object value) {
        config.FetchResult target = (config.FetchResult) this.target;
        config.FetchResponse f = (config.FetchResponse) value;
        int[] j = config.ConfigFetchHandler.backoffTable;
        return Tasks.forResult(target);
    }

    /**
     * Case 0 adds a timestamp capture condition only when the input is TRUE and returns its
     * timeout future. Case 1 always adds one using the class-wide delay. Any other id returns the
     * target's existing future unchanged.
     */
    @Override
    public listenable.PendingResult apply(Object obj) {
        switch (caseId) {
            case 0: {
                ConditionalCheck holder = (ConditionalCheck) target;
                Boolean enabled = (Boolean) obj;
                holder.getClass();
                // Both FALSE and null skip the condition and return FutureUtils.immediate(null)
                // instead.
                if (!Boolean.TRUE.equals(enabled)) {
                    return futures.FutureUtils.immediate(null);
                }
                holder.getClass();
                SelectorFunction action = new SelectorFunction(1);
                obj = CaptureStates.all;
                // A zero delay is used here, whereas case 1 passes DelayedCheck.delayMillis.
                TimestampCaptureCheck check = new TimestampCaptureCheck(0L, action);
                holder.getClass();
                // The condition is registered on the camera before its timeoutFuture is handed to
                // the caller.
                holder.camera.addCondition(check);
                return check.timeoutFuture;
            }
            case 1: {
                DelayedCheck holder = (DelayedCheck) target;
                Void unused = (Void) obj;
                int count = DelayedCheck.mode;
                holder.getClass();
                SelectorFunction action = new SelectorFunction(3);
                long delay = DelayedCheck.delayMillis;
                obj = CaptureStates.all;
                TimestampCaptureCheck check = new TimestampCaptureCheck(delay, action);
                holder.getClass();
                holder.camera.addCondition(check);
                return check.timeoutFuture;
            }
            default: {
                core.CaptureHandle holder = (core.CaptureHandle) target;
                Void unused = (Void) obj;
                strategies.FallbackStrategy f = strategies.FallbackStrategy.defaultStrategy;
                return holder.future;
            }
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as-is. The
        // RuntimeException return type exists only so that callers can write throw rethrow(t).
        throw (T) thrown;
    }
}
