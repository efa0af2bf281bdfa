/*
 * Groups several unrelated helpers in one class. A constructor chosen per use fills three untyped
 * slots and sets kind to match: a toolbar navigation host, a menu-provider lifecycle registry, a
 * Room tag query, an HTTPS GET builder, an object encoder, a drawable transcoder, a location
 * request forwarder, a deep-link description and a bit-level text decoder. Methods cast first,
 * second and third to the types their use needs, so each works only on an instance built with
 * matching contents. The longest path starts at decodeSegments, which calls decodeSegment
 * repeatedly. decodeSegment walks a BitSource through three encoding modes with readBitsAt,
 * isClearRun and isShortClearRun, keeping position and mode in the state object in second and the
 * text in the builder in third.
 */
package app.core3;

import camera.CameraLogger;
import camera.Case2Continuation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.os.WorkSource;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.LocationRequestSpec;
import app.location.LocationTaskCallback;
import app.receivers.AlertDialogBuilder;
import app.receivers.AppLog;
import app.receivers.NavigationHost;
import app.media.BitmapResources;
import app.transcode.Transcoder;
import app.telemetry.TransportContext;
import app.cardauth.BaseMessage;

import clock.ClockFactory;

import listeners.ListenerRegistry;

import com.google.android.gms.common.api.internal.u_2;
import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.internal.location.zzbe;
import com.google.android.gms.internal.location.zzbf;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.encoders.EncodingException;
import com.google.protobuf.z0_2;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import tasks.CancellableTask;

import callbacks.StreamDecoder;

import database.RoomDatabase;
import database.RoomSqlQuery;

import resource.Resource;

import fetch.FetchStatusRequest;
import fetch.FlowMapper;
import fetch.PolicyDefaults;

import bitmap.BitmapPool;

import dispatch.DispatchedCall;
import dispatch.DispatcherWrapper;
import dispatch.ExecutingContinuation;

import drawables.IconDrawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;

import worksource.WorkSourceHelper;

import activation.ActivationTypeMapper;

import textdecode.CharResult;
import textdecode.DecodeResult;
import textdecode.EncodingMode;
import textdecode.NumericTriplet;
import textdecode.TextDecoder;

import bits.BitSource;

import animation.AnimatedDrawable;

import events.Priority;

import menu.LifecycleEntry;
import menu.MenuProvider;
import menu.ObserverBridge;

import lists.ListHolder;

import completion.Finisher;

import entries.DataEntry;

import storage.UriConstants;

import encoding.DefaultEncoder;
import encoding.ObjectEncoder;

import input.ByteInput;
import input.ResultListener;

import dbutil.Logger2;

import serialization.ObjectEncoderContext;

import options.TranscodeOptions;

// What first, second and third hold depends on kind.
public final class PackageSource implements NavigationHost, StreamDecoder, Transcoder, u_2, ResultListener, DispatcherWrapper {
    /**
     * Set by every constructor and tells how the three slots are meant to be read; toString gives
     * only kind 5 its own form.
     */
    public int kind;
    /**
     * Untyped slots that methods cast to what they expect, so a method called on an instance of a
     * different kind fails with a ClassCastException or on a null slot.
     */
    public Object first, second, third;

    /**
     * Stores the slots in argument order; the constructor at the end takes the same values with
     * third placed before first and second.
     */
    public PackageSource(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 14 keeps the source uri in third and the base uri in first, and puts in second a uri of
     * the form base/b/<authority>, followed by o/<path> when the path has content.
     */
    public PackageSource(Uri uri) {
        this.kind = 14;
        this.third = uri;
        this.first = UriConstants.BASE_URI;
        String authority = uri.getAuthority();
        // The authority goes in through appendEncodedPath, so it is taken as already encoded and
        // is not escaped again.
        Uri.Builder builder = ((Uri) this.first).buildUpon().appendPath("b").appendEncodedPath(authority);
        String normalizedPath = BaseMessage.normalizePath(uri.getPath());
        // A normalized path that is empty or just "/" gives base/b/<authority>; any other path is
        // added by appendPath as a single segment, which percent-encodes its slashes, so "x/y"
        // becomes "x%2Fy" after "o".
        this.second = (normalizedPath.length() <= 0 || "/".equals(normalizedPath)) ? builder.build() : builder.appendPath("o").appendPath(normalizedPath).build();
    }

    /**
     * Kind 4: second holds the registered providers in a copy-on-write list, whose iterators work
     * on a snapshot; third maps each provider to its lifecycle entry; and first is run as a
     * Runnable after each unregister.
     */
    public PackageSource(ListenerRegistry listenerRegistry) {
        this.kind = 4;
        this.second = new CopyOnWriteArrayList();
        this.third = new HashMap();
        this.first = listenerRegistry;
    }

    /**
     * Kind 0 wraps a Room database; both helpers built here receive this instance and the
     * database, and queryTags runs its query against first.
     */
    public PackageSource(RoomDatabase roomDatabase) {
        this.kind = 0;
        this.first = roomDatabase;
        this.second = new PackageWorker(this, roomDatabase, 6);
        this.third = new FetchBlocksRequest(this, roomDatabase, 0);
    }

    /**
     * Kind 15 is the bit decoder: first is the BitSource, second the decode state whose iconResId
     * is the current bit position and whose payload is the current EncodingMode, third the text
     * buffer that decodeSegment clears on each call.
     */
    public PackageSource(BitSource bitSource) {
        this.kind = 15;
        this.second = new AlertDialogBuilder(10);
        this.third = new StringBuilder();
        this.first = bitSource;
    }

    /**
     * Only kinds 17 and 10 fill a slot here: 17 gets an empty list and the default policy for
     * createPlan, and 10 gets a new clock in first; any other kind leaves all three slots null.
     */
    public PackageSource(int kind) {
        this.kind = kind;
        if (kind == 17) {
            this.first = Collections.emptyList();
            this.second = PolicyDefaults.DEFAULT;
        } else if (kind != 10) {
        } else {
            this.first = ClockFactory.create();
        }
    }

    /**
     * Kind 12 holds the GET request for executeGet: the base url in first, the query parameters in
     * second and an empty header map in third, which callers fill.
     */
    public PackageSource(String str, HashMap hashMap) {
        this.kind = 12;
        this.first = str;
        this.second = hashMap;
        this.third = new HashMap();
    }

    /**
     * Appends params to url as a query string, URL-encoding each value as UTF-8 while keys go in
     * unchanged; a null value leaves nothing after "=". params must have at least one entry,
     * because the first entry is read before hasNext is checked, and next on an empty iterator
     * throws NoSuchElementException.
     */
    public static String buildUrl(String url, Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        Map.Entry entry = (Map.Entry) iterator.next();
        sb.append((String) entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            Map.Entry nextEntry = (Map.Entry) iterator.next();
            sb.append("&");
            sb.append((String) nextEntry.getKey());
            sb.append("=");
            sb.append(nextEntry.getValue() != null ? URLEncoder.encode((String) nextEntry.getValue(), "UTF-8") : "");
        }
        // For params q = "a b" and x = null, taken in that order, the query is "q=a+b&x=", since
        // URLEncoder turns a space into "+".
        String query = sb.toString();
        if (query.isEmpty()) {
            return url;
        }
        // When url already has a "?", the pairs are joined with "&", which is left out if url
        // already ends with "&"; otherwise "?" separates url and query.
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                query = "&".concat(query);
            }
            return ActivationTypeMapper.t(url, query);
        }
        return z0_2.n(url, "?", query);
    }

    /**
     * Reads length bits from position as an unsigned number, first bit most significant: the bit
     * at offset o sets bit length-o-1. With length 3 and offsets 0 and 2 set, the result is 4 + 1
     * = 5. bitAt is called without a bounds check, so callers in this class compare against size
     * before reading.
     */
    public static int readBits(int position, int length, BitSource bitSource) {
        int result = 0;
        for (int offset = 0; offset < length; offset++) {
            if (bitSource.bitAt(position + offset)) {
                result |= 1 << (length - offset) - 1;
            }
        }
        return result;
    }

    /**
     * Forwards the location request in second to the client passed as obj, with the
     * CancellationToken in third, and completes the TaskCompletionSource in obj2 through a
     * LocationTaskCallback. First it checks that the priority is 100, 102, 104 or 105, that the
     * remaining duration is positive and that the maximum update age is not negative, then copies
     * the request's identities into a new WorkSource.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        zzbf locationRequest = (zzbf) this.second;
        CancellationToken cancellationToken = (CancellationToken) this.third;
        zzbe client = (zzbe) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        int priority = locationRequest.zzb().a;
        boolean validPriority = true;
        // A priority outside the four accepted values takes this inner branch, which runs the same
        // steps with validPriority false, so the format check receives false together with the
        // rejected value.
        if (!(priority == 100 || priority == 102 || priority == 104)) {
            if (priority == 105) {
                priority = 105;
            } else {
                validPriority = false;
                int requestPriority = priority;
                CameraLogger.checkArgumentFormat(validPriority, "priority %d must be a Priority.PRIORITY_* constants", requestPriority);
                long expirationTime = locationRequest.zzb().e;
                // An expiration of Long.MAX_VALUE means no deadline and passes through. Any other
                // value is an elapsedRealtime instant, turned into the milliseconds left: one 5000
                // ms ahead gives 5000, and one already passed gives zero or less, which fails the
                // next check.
                long durationMillis = expirationTime != Long.MAX_VALUE ? expirationTime - SystemClock.elapsedRealtime() : Long.MAX_VALUE;
                CameraLogger.checkArgument("durationMillis must be greater than 0", durationMillis > 0);
                long maxUpdateAgeMillis = locationRequest.zza();
                CameraLogger.checkArgument("maxUpdateAgeMillis must be greater than or equal to 0", maxUpdateAgeMillis >= 0);
                boolean requestFlag = locationRequest.zzg();
                Collection identities = locationRequest.zzf();
                WorkSource workSource = new WorkSource();
                // Each identity adds its a and b fields to the WorkSource through
                // WorkSourceHelper; the spec then gets a copy made with the WorkSource copy
                // constructor.
                for (h_2 identity : (Collection<h_2>) identities) {
                    WorkSourceHelper.add(workSource, identity.a, identity.b);
                }
                client.zzt(new LocationRequestSpec(maxUpdateAgeMillis, 0, requestPriority, durationMillis, requestFlag, new WorkSource(workSource)), cancellationToken, new LocationTaskCallback(taskCompletionSource, 0));
                return;
            }
        }
        // Accepted priorities reach this path, which repeats the steps of the inner branch with
        // validPriority still true.
        int requestPriority = priority;
        CameraLogger.checkArgumentFormat(validPriority, "priority %d must be a Priority.PRIORITY_* constants", requestPriority);
        long expirationTime = locationRequest.zzb().e;
        long durationMillis = expirationTime != Long.MAX_VALUE ? expirationTime - SystemClock.elapsedRealtime() : Long.MAX_VALUE;
        CameraLogger.checkArgument("durationMillis must be greater than 0", durationMillis > 0);
        long maxUpdateAgeMillis = locationRequest.zza();
        CameraLogger.checkArgument("maxUpdateAgeMillis must be greater than or equal to 0", maxUpdateAgeMillis < 0 ? false : validPriority);
        boolean requestFlag = locationRequest.zzg();
        Collection identities = locationRequest.zzf();
        WorkSource workSource = new WorkSource();
        for (h_2 identity : (Collection<h_2>) identities) {
            WorkSourceHelper.add(workSource, identity.a, identity.b);
        }
        client.zzt(new LocationRequestSpec(maxUpdateAgeMillis, 0, requestPriority, durationMillis, requestFlag, new WorkSource(workSource)), cancellationToken, new LocationTaskCallback(taskCompletionSource, 0));
    }

    /**
     * Attaches menuProvider to lifecycleOwner's lifecycle by storing, in third, an entry with an
     * ObserverBridge built from this registry and state. Any earlier entry for the same provider
     * is removed first, and its observer is passed to that lifecycle's b and then set to null, so
     * the map holds at most one entry per provider.
     */
    public final void bindLifecycle(MenuProvider menuProvider, LifecycleOwner lifecycleOwner, androidx.lifecycle.v_2 state) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleEntry lifecycleEntry = (LifecycleEntry) ((Map) this.third).remove(menuProvider);
        if (lifecycleEntry != null) {
            lifecycleEntry.lifecycle.b(lifecycleEntry.observer);
            lifecycleEntry.observer = null;
        }
        ((Map) this.third).put(menuProvider, new LifecycleEntry(lifecycle, new ObserverBridge(this, state, menuProvider)));
    }

    /**
     * Kind 1: the context comes from the toolbar kept in first.
     */
    @Override
    public final Context getContext2() {
        return ((Toolbar) this.first).getContext();
    }

    /**
     * Returns call unchanged when second holds no executor; otherwise wraps it together with that
     * executor in an ExecutingContinuation.
     */
    @Override
    public final Object wrapExecutor(DispatchedCall call) {
        Executor executor = (Executor) this.second;
        return executor != null ? new ExecutingContinuation(executor, call) : call;
    }

    /**
     * Sets the icon on the toolbar in first, then the description through
     * setNavigationDescription, so passing 0 restores the description captured at construction.
     */
    @Override
    public final void setNavigationIcon2(IconDrawable iconDrawable, int descriptionRes) {
        ((Toolbar) this.first).setNavigationIcon(iconDrawable);
        setNavigationDescription(descriptionRes);
    }

    /**
     * A zero id means no description resource, so the text taken from the toolbar at construction
     * (third) is put back; any other id goes to the toolbar as a string resource.
     */
    @Override
    public final void setNavigationDescription(int descriptionRes) {
        if (descriptionRes == 0) {
            ((Toolbar) this.first).setNavigationContentDescription((CharSequence) this.third);
        } else {
            ((Toolbar) this.first).setNavigationContentDescription(descriptionRes);
        }
    }

    /**
     * Builder step for buildEvent; a null name is rejected right here with NullPointerException,
     * not later when the event is built.
     */
    public final void setBackendName(String str) {
        if (str != null) {
            this.first = str;
            return;
        }
        throw new NullPointerException("Null backendName");
    }

    /**
     * Same check as setBackendName, for the priority kept in third.
     */
    public final void setPriority(Priority priority) {
        if (priority != null) {
            this.third = priority;
            return;
        }
        throw new NullPointerException("Null priority");
    }

    /**
     * Reports true on every call, without reading any slot.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    /**
     * Reads length bytes from byteInput into the array in first, at the offset held in the
     * one-element int array in second, then advances that offset so the next call continues where
     * this one stopped: starting at 0, reads of 4 and then 6 bytes leave it at 10. The input is
     * closed on every path, and the offset moves only when read returns normally.
     */
    @Override
    public final void readFully(ByteInput byteInput, int length) throws IOException {
        try {
            byteInput.read((byte[]) this.first, ((int[]) this.second)[0], length);
            ((int[]) this.second)[0] += length;
        } finally {
            byteInput.close();
        }
    }

    /**
     * Removes menuProvider from the list in second and its entry from third, releasing the
     * observer the same way bindLifecycle does, then runs first as a Runnable; this run also
     * happens for a provider that was never registered.
     */
    public final void unregisterObserver(MenuProvider menuProvider) {
        ((CopyOnWriteArrayList) this.second).remove(menuProvider);
        LifecycleEntry lifecycleEntry = (LifecycleEntry) ((Map) this.third).remove(menuProvider);
        if (lifecycleEntry != null) {
            lifecycleEntry.lifecycle.b(lifecycleEntry.observer);
            lifecycleEntry.observer = null;
        }
        ((Runnable) this.first).run();
    }

    /**
     * A Case2Continuation failure calls cancel(false) on the task in second; any other failure
     * finishes the Finisher in first with null, as success does. Either return value is passed to
     * c_2.p together with null.
     */
    @Override
    public final void onFailure(Throwable th) {
        if (th instanceof Case2Continuation) {
            com.bumptech.glide.c_2.p(null, ((CancellableTask) this.second).cancel(false));
        } else {
            com.bumptech.glide.c_2.p(null, ((Finisher) this.first).finish(null));
        }
    }

    /**
     * The result is cast to Void and ignored; every success finishes first with null.
     */
    @Override
    public final void onSuccess(Object obj) {
        Void ignored = (Void) obj;
        com.bumptech.glide.c_2.p(null, ((Finisher) this.first).finish(null));
    }

    /**
     * Returns first, cast to Type.
     */
    @Override
    public final Type getType() {
        return (Type) this.first;
    }

    /**
     * Converts the drawable held by resource. A BitmapDrawable's bitmap is wrapped as a resource
     * with the pool in first and passed to the transcoder in second; an AnimatedDrawable resource
     * goes unchanged to the transcoder in third; any other drawable gives null, which callers must
     * handle.
     */
    @Override
    public final Resource transcode(Resource resource, TranscodeOptions transcodeOptions) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            return ((Transcoder) this.second).transcode(BitmapResources.wrap(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.first), transcodeOptions);
        } else if (drawable instanceof AnimatedDrawable) {
            return ((Transcoder) this.third).transcode(resource, transcodeOptions);
        } else {
            return null;
        }
    }

    /**
     * Kind 6 keeps the entries in third and fills first and second in the same index order: a
     * ListHolder over each entry's destination items in first, and each entry's provider value in
     * second. An empty list gives two empty lists.
     */
    public PackageSource(List list) {
        this.kind = 6;
        this.third = list;
        this.first = new ArrayList(list.size());
        this.second = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((List) this.first).add(new ListHolder((List) ((DataEntry) list.get(i)).destination.items));
            ((List) this.second).add(((DataEntry) list.get(i)).provider.value());
        }
    }

    /**
     * Kind 5 stores the intent's data uri, action and MIME type, the three values that toString
     * prints.
     */
    public PackageSource(Intent intent) {
        this(intent.getData(), intent.getAction(), intent.getType(), 5);
        this.kind = 5;
    }

    /**
     * Kind 1 keeps the toolbar with its navigation icon and content description as they were at
     * construction, so getIcon and setNavigationDescription(0) can return to them later.
     */
    public PackageSource(Toolbar toolbar) {
        this.kind = 1;
        this.first = toolbar;
        this.second = toolbar.getNavigationIcon();
        this.third = toolbar.getNavigationContentDescription();
    }

    /**
     * The kind-17 constructor sets only first and second, so the FlowMapper taken from third is
     * null unless the field was assigned directly.
     */
    public final FetchStatusRequest createPlan() {
        return new FetchStatusRequest((List) this.first, (PolicyDefaults) this.second, (FlowMapper) this.third);
    }

    /**
     * Checks backendName (first) and priority (third) and names every missing one in the message;
     * with both missing it reads "Missing required properties: backendName priority". The byte
     * array in second is not checked and may be null.
     */
    public final TransportContext buildEvent() {
        String str = "";
        if (((String) this.first) == null) {
            str = " backendName";
        }
        if (((Priority) this.third) == null) {
            str = str.concat(" priority");
        }
        if (str.isEmpty()) {
            return new TransportContext((String) this.first, (byte[]) this.second, (Priority) this.third);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Returns the icon the toolbar had when this host was built, not the icon it shows now.
     */
    @Override
    public final Drawable getIcon() {
        return (Drawable) this.second;
    }

    // Decodes segment after segment until the position stops advancing.
    public final String decodeSegments(int position, StringBuilder sb) throws FormatException, NotFoundException {
        // Carries the extra value a segment ended with into the next decodeSegment call, which
        // puts it at the start of that segment's text.
        String remaining = null;
        while (true) {
            DecodeResult result = decodeSegment(position, remaining);
            // Each segment's text, including any carried prefix, goes through TextDecoder.decode,
            // and a null result adds nothing.
            String decoded = TextDecoder.decode(result.text);
            if (decoded != null) {
                sb.append(decoded);
            }
            remaining = result.hasExtra ? String.valueOf(result.extra) : null;
            int nextPosition = result.nextPosition;
            // A segment that leaves the position unchanged ends the loop. The returned string is
            // everything in sb, including whatever it held on entry.
            if (position == nextPosition) {
                return sb.toString();
            }
            position = nextPosition;
        }
    }

    /**
     * Reads from the BitSource in first, with the bit order given by readBits.
     */
    public final int readBitsAt(int position, int length) {
        return readBits(position, length, (BitSource) this.first);
    }

    /**
     * True when up to five bits from position read 0 0 1 0 0, where reaching the end of the source
     * counts as a match; false if position is at or past the end. Bits 00100 give true, 00101 give
     * false, and a source that ends right after 001 gives true.
     */
    public final boolean isShortClearRun(int position) {
        if (position + 1 > ((BitSource) this.first).size) {
            return false;
        }
        for (int offset = 0; offset < 5; offset++) {
            int index = offset + position;
            if (index >= ((BitSource) this.first).size) {
                return true;
            }
            if (offset == 2) {
                if (!((BitSource) this.first).bitAt(position + 2)) {
                    return false;
                }
            } else if (((BitSource) this.first).bitAt(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the distinct tags stored for workSpecId in the worktag table of the database in
     * first, in cursor order. A null id is bound as SQL NULL, which "=" never matches, so the list
     * comes back empty.
     */
    public final ArrayList queryTags(String workSpecId) {
        RoomSqlQuery statement = RoomSqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        Cursor cursor = Logger2.query((RoomDatabase) this.first, statement, false);
        try {
            ArrayList tags = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL tag column becomes a null element in the list instead of being skipped.
                tags.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return tags;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Encodes obj into the stream with the encoder that the map in first holds for obj's exact
     * runtime class; second and third go into the ObjectEncoderContext. A class with no entry of
     * its own, even a subclass of one that has an entry, raises EncodingException, and a null obj
     * writes nothing.
     */
    public final void encodeTo(Object obj, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        ObjectEncoderContext objectEncoderContext = new ObjectEncoderContext(byteArrayOutputStream, (Map) this.first, (Map) this.second, (DefaultEncoder) this.third);
        if (obj != null) {
            ObjectEncoder objectEncoder = (DefaultEncoder) ((Map) this.first).get(obj.getClass());
            if (objectEncoder != null) {
                objectEncoder.encode(obj, objectEncoderContext);
                return;
            }
            throw new EncodingException("No encoder for " + String.valueOf(obj.getClass()));
        }
    }

    /**
     * Sends a GET to first, with second as the query string and third's entries as request
     * headers, and returns the status code and the UTF-8 body in an AlertDialogBuilder. Both the
     * connect and read timeouts are 10000 ms.
     */
    public final AlertDialogBuilder executeGet() throws IOException {
        String url = buildUrl((String) this.first, (Map) this.second);
        StringBuilder sb = new StringBuilder();
        sb.append("GET Request URL: ");
        sb.append(url);
        String message = sb.toString();
        // Level 2 is Log.VERBOSE, so the full URL with its query values is logged only when
        // verbose logging is on for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        InputStream inputStream = null;
        try {
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.third).entrySet()) {
                httpsURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            // For error status codes, HttpURLConnection's getInputStream throws IOException, so
            // such responses go to the catch block instead of being returned.
            inputStream = httpsURLConnection.getInputStream();
            String responseBody = null;
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The body is read in chunks of 8192 chars until read returns -1.
                char[] buffer = new char[8192];
                StringBuilder body = new StringBuilder();
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    body.append(buffer, 0, read);
                }
                responseBody = body.toString();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            httpsURLConnection.disconnect();
            return new AlertDialogBuilder(responseCode, responseBody, 6);
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            httpsURLConnection.disconnect();
            throw th;
        }
    }

    // Reads blocks in the current encoding mode until one finishes or the position stops moving.
    public final DecodeResult decodeSegment(int integrity, String original) throws FormatException {
        // integrity is the starting bit position, and original, when not null, starts the returned
        // text. The mode stays in the state in second between calls, so a later call resumes in
        // the mode this one stopped in.
        AlertDialogBuilder state = (AlertDialogBuilder) this.second;
        BitSource bits = (BitSource) this.first;
        StringBuilder text = (StringBuilder) this.third;
        // The shared builder is emptied first so that text from an earlier call never carries
        // over.
        text.setLength(0);
        if (original != null) {
            text.append(original);
        }
        // The position lives in state.iconResId, giving every branch one shared cursor.
        state.iconResId = integrity;
        int current;
        AppLog blockResult;
        boolean finished;
        int endPosition;
        // Each pass decodes one block in the current mode. A block either finishes with a result,
        // switches mode and skips its marker bits, or stops without moving.
        do {
            current = state.iconResId;
            EncodingMode mode = (EncodingMode) state.payload;
            // Alpha mode: a character can be read when the 5-bit value is in [5,16), or when six
            // bits are available and the 6-bit value is in [16,63); otherwise control leaves the
            // labeled block to try a mode change.
            if (mode == EncodingMode.ALPHA) {
                while (true) {
                    int position = state.iconResId;
                    alphanumeric: {
                        if (position + 5 <= bits.size) {
                            int fiveBitValue = readBitsAt(position, 5);
                            if (fiveBitValue < 5 || fiveBitValue >= 16) {
                                if (position + 6 > bits.size) {
                                    break alphanumeric;
                                }
                                int sixBitValue = readBitsAt(position, 6);
                                if (sixBitValue < 16 || sixBitValue >= 63) {
                                    break alphanumeric;
                                }
                            }
                            int charPosition = state.iconResId;
                            int value = readBitsAt(charPosition, 5);
                            CharResult charResult;
                            // Value 15 is the '$' terminator, and 5 to 14 give '0' to '9' (5 + 43
                            // = 48, which is '0'). Any other value is read as six bits: 32 to 57
                            // give 'A' to 'Z' (32 + 33 = 65, which is 'A'), and 58 to 62 give the
                            // five codes in the switch.
                            if (value == 15) {
                                charResult = new CharResult('$', charPosition + 5);
                            } else if (value >= 5 && value < 15) {
                                charResult = new CharResult((char) (value + 43), charPosition + 5);
                            } else {
                                int sixBits = readBitsAt(charPosition, 6);
                                if (sixBits >= 32 && sixBits < 58) {
                                    charResult = new CharResult((char) (sixBits + 33), charPosition + 6);
                                } else {
                                    int code;
                                    switch (sixBits) {
                                        case 58:
                                            code = 42;
                                            break;
                                        case 59:
                                            code = 44;
                                            break;
                                        case 60:
                                            code = 45;
                                            break;
                                        case 61:
                                            code = 46;
                                            break;
                                        case 62:
                                            code = 47;
                                            break;
                                        default:
                                            throw new IllegalStateException("Decoding invalid alphanumeric value: ".concat(String.valueOf(sixBits)));
                                    }
                                    charResult = new CharResult((char) code, charPosition + 6);
                                }
                            }
                            state.iconResId = charResult.nextPosition;
                            char c = charResult.value;
                            // '$' is not appended: it finishes the block with the text gathered so
                            // far and the position just past the terminator.
                            if (c == '$') {
                                blockResult = new AppLog(new DecodeResult(state.iconResId, text.toString()), true);
                                break;
                            }
                            text.append(c);
                            continue;
                        }
                    }
                    // When no character can be read: three clear bits switch to NUMERIC and are
                    // skipped; otherwise a 00100 run switches to ISO_IEC_646 and skips five bits,
                    // stopping at the end of the source. Either way the block ends unfinished, and
                    // if neither run matches, the position stays where it is.
                    if (isClearRun(state.iconResId)) {
                        state.iconResId += 3;
                        state.payload = EncodingMode.NUMERIC;
                    } else if (isShortClearRun(state.iconResId)) {
                        int next = state.iconResId + 5;
                        if (next < bits.size) {
                            state.iconResId = next;
                        } else {
                            state.iconResId = bits.size;
                        }
                        state.payload = EncodingMode.ISO_IEC_646;
                    }
                    blockResult = new AppLog(null, false);
                    break;
                }
            } else if (mode == EncodingMode.ISO_IEC_646) {
                // ISO_IEC_646 mode works the same way with wider codes: a character can be read
                // when the 5-bit value is in [5,16), the 7-bit value is in [64,116), or the 8-bit
                // value is in [232,253), each only when enough bits remain.
                while (true) {
                    int position = state.iconResId;
                    isoIec646: {
                        if (position + 5 <= bits.size) {
                            int fiveBitValue = readBitsAt(position, 5);
                            if (fiveBitValue < 5 || fiveBitValue >= 16) {
                                if (position + 7 > bits.size) {
                                    break isoIec646;
                                }
                                int sevenBitValue = readBitsAt(position, 7);
                                if (sevenBitValue < 64 || sevenBitValue >= 116) {
                                    if (position + 8 > bits.size) {
                                        break isoIec646;
                                    }
                                    int eightBitValue = readBitsAt(position, 8);
                                    if (eightBitValue < 232 || eightBitValue >= 253) {
                                        break isoIec646;
                                    }
                                }
                            }
                            int charPosition = state.iconResId;
                            int value = readBitsAt(charPosition, 5);
                            CharResult charResult;
                            if (value == 15) {
                                charResult = new CharResult('$', charPosition + 5);
                            } else if (value >= 5 && value < 15) {
                                charResult = new CharResult((char) (value + 43), charPosition + 5);
                            } else {
                                // 7-bit values 64 to 89 give 'A' to 'Z' (64 + 1 = 65) and 90 to
                                // 115 give 'a' to 'z' (90 + 7 = 97). 8-bit values 232 to 252 give
                                // the codes in the switch, and any other 8-bit value raises
                                // FormatException.
                                int sevenBits = readBitsAt(charPosition, 7);
                                if (sevenBits >= 64 && sevenBits < 90) {
                                    charResult = new CharResult((char) (sevenBits + 1), charPosition + 7);
                                } else if (sevenBits >= 90 && sevenBits < 116) {
                                    charResult = new CharResult((char) (sevenBits + 7), charPosition + 7);
                                } else {
                                    int code;
                                    switch (readBitsAt(charPosition, 8)) {
                                        case 232:
                                            code = 33;
                                            break;
                                        case 233:
                                            code = 34;
                                            break;
                                        case 234:
                                            code = 37;
                                            break;
                                        case 235:
                                            code = 38;
                                            break;
                                        case 236:
                                            code = 39;
                                            break;
                                        case 237:
                                            code = 40;
                                            break;
                                        case 238:
                                            code = 41;
                                            break;
                                        case 239:
                                            code = 42;
                                            break;
                                        case 240:
                                            code = 43;
                                            break;
                                        case 241:
                                            code = 44;
                                            break;
                                        case 242:
                                            code = 45;
                                            break;
                                        case 243:
                                            code = 46;
                                            break;
                                        case 244:
                                            code = 47;
                                            break;
                                        case 245:
                                            code = 58;
                                            break;
                                        case 246:
                                            code = 59;
                                            break;
                                        case 247:
                                            code = 60;
                                            break;
                                        case 248:
                                            code = 61;
                                            break;
                                        case 249:
                                            code = 62;
                                            break;
                                        case 250:
                                            code = 63;
                                            break;
                                        case 251:
                                            code = 95;
                                            break;
                                        case 252:
                                            code = 32;
                                            break;
                                        default:
                                            throw FormatException.getFormatInstance();
                                    }
                                    charResult = new CharResult((char) code, charPosition + 8);
                                }
                            }
                            state.iconResId = charResult.nextPosition;
                            char c = charResult.value;
                            if (c == '$') {
                                blockResult = new AppLog(new DecodeResult(state.iconResId, text.toString()), true);
                                break;
                            }
                            text.append(c);
                            continue;
                        }
                    }
                    // Same mode checks as in alpha mode, except that the five-bit run switches
                    // back to ALPHA.
                    if (isClearRun(state.iconResId)) {
                        state.iconResId += 3;
                        state.payload = EncodingMode.NUMERIC;
                    } else if (isShortClearRun(state.iconResId)) {
                        int next = state.iconResId + 5;
                        if (next < bits.size) {
                            state.iconResId = next;
                        } else {
                            state.iconResId = bits.size;
                        }
                        state.payload = EncodingMode.ALPHA;
                    }
                    blockResult = new AppLog(null, false);
                    break;
                }
            } else {
                // Numeric mode: digits are read when at least 7 bits remain and one of the first
                // four is set, or, with no check, when 4 to 6 bits remain; fewer than 4 bits ends
                // the block.
                while (true) {
                    int position = state.iconResId;
                    int size = bits.size;
                    numeric: {
                        if (position + 7 <= size) {
                            int index = position;
                            while (true) {
                                int boundary = position + 3;
                                if (index >= boundary) {
                                    if (bits.bitAt(boundary)) {
                                        break;
                                    }
                                    break numeric;
                                }
                                if (bits.bitAt(index)) {
                                    break;
                                }
                                index++;
                            }
                        } else if (position + 4 > size) {
                            break numeric;
                        }
                        int numericPosition = state.iconResId;
                        int nextPosition = numericPosition + 7;
                        NumericTriplet triplet;
                        // With fewer than 7 bits left, only four are read: 0 gives two
                        // terminators, any other v gives digit v-1 followed by a terminator, and
                        // the position jumps to the end.
                        if (nextPosition > bits.size) {
                            int fourBitValue = readBitsAt(numericPosition, 4);
                            if (fourBitValue == 0) {
                                triplet = new NumericTriplet(bits.size, 10, 10);
                            } else {
                                triplet = new NumericTriplet(bits.size, fourBitValue - 1, 10);
                            }
                        } else {
                            // A full 7-bit group minus 8 holds two base-11 digits, with 10 as the
                            // terminator: 45 gives 37, so 3 then 4; 123 gives 115, so 10 then 5.
                            int value = readBitsAt(numericPosition, 7) - 8;
                            triplet = new NumericTriplet(nextPosition, value / 11, value % 11);
                        }
                        state.iconResId = triplet.nextPosition;
                        int secondDigit = triplet.second;
                        int firstDigit = triplet.first;
                        // A leading terminator finishes the block. A second digit that is not also
                        // a terminator becomes the result's extra, like the 5 in the example
                        // above, and decodeSegments passes it to the next call.
                        if (firstDigit == 10) {
                            DecodeResult decodeResult = secondDigit == 10 ? new DecodeResult(state.iconResId, text.toString()) : new DecodeResult(state.iconResId, text.toString(), secondDigit);
                            blockResult = new AppLog(decodeResult, true);
                            break;
                        }
                        text.append(firstDigit);
                        // A trailing terminator finishes the block after keeping the first digit.
                        if (secondDigit == 10) {
                            blockResult = new AppLog(new DecodeResult(state.iconResId, text.toString()), true);
                            break;
                        }
                        text.append(secondDigit);
                        continue;
                    }
                    // No digits readable: if the next bits, up to four, are all clear (or the
                    // source ends first), the mode becomes ALPHA and the position moves four bits
                    // on; a set bit among them leaves both unchanged.
                    int start = state.iconResId;
                    if (start + 1 <= bits.size) {
                        int offset = 0;
                        while (true) {
                            if (offset < 4 && offset + start < bits.size) {
                                if (bits.bitAt(offset + start)) {
                                    break;
                                }
                                offset++;
                                continue;
                            }
                            state.payload = EncodingMode.ALPHA;
                            state.iconResId += 4;
                            break;
                        }
                    }
                    blockResult = new AppLog(null, false);
                    break;
                }
            }
            // Every mode switch moves the position forward, so the do-while ends unfinished only
            // on a pass that reads nothing and switches nothing.
            finished = blockResult.done;
            endPosition = state.iconResId;
        } while (current != endPosition && !finished);
        // Only a finished block carries a result; if it has an extra, that value is copied into
        // the returned result along with the final position and the full text.
        DecodeResult lastResult = (DecodeResult) blockResult.result;
        if (lastResult != null && lastResult.hasExtra) {
            return new DecodeResult(endPosition, text.toString(), lastResult.extra);
        }
        return new DecodeResult(endPosition, text.toString());
    }

    /**
     * True only when all three bits from position exist and are clear. If the source ends sooner
     * it gives false, whereas isShortClearRun accepts a run cut off by the end.
     */
    public final boolean isClearRun(int position) {
        int end = position + 3;
        if (end > ((BitSource) this.first).size) {
            return false;
        }
        while (position < end) {
            if (((BitSource) this.first).bitAt(position)) {
                return false;
            }
            position++;
        }
        return true;
    }

    /**
     * Kind 5 prints whichever of uri, action and MIME type are non-null, for example
     * "NavDeepLinkRequest{ action=VIEW }"; every other kind uses Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 5:
                StringBuilder sb = new StringBuilder("NavDeepLinkRequest{");
                if (((Uri) this.first) != null) {
                    sb.append(" uri=");
                    sb.append(String.valueOf((Uri) this.first));
                }
                if (((String) this.second) != null) {
                    sb.append(" action=");
                    sb.append((String) this.second);
                }
                if (((String) this.third) != null) {
                    sb.append(" mimetype=");
                    sb.append((String) this.third);
                }
                sb.append(" }");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Same slots as the first constructor, but the parameters come in the order kind, third,
     * first, second; the position of the int parameter decides which overload a call uses.
     */
    public PackageSource(int kind, Object third, Object first, Object second) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }
}
