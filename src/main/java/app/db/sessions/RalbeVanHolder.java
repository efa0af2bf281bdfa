/*
 * A multi-role holder: an int `kind` and three untyped fields, `holder`, `source` and `sink`,
 * whose contents depend on which constructor filled them. Methods cast those fields back to the
 * types their role stored, so a method called on an instance built for another role fails with a
 * ClassCastException. The roles include future callbacks, rewindable image-stream reads, builders
 * that check required properties, CREATE TABLE text and row lists, a locked camera map, platform
 * detection, parallel array tables and a Room query.
 */
package app.db.sessions;

import app.context.Continuation2;
import app.events.CameraRegistry;
import app.media.ImageDecoder;
import app.media.RecordToLine;
import app.util.NamedAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.renravik.drivers.dao.ColumnValue;
import com.renravik.drivers.dao.Row;
import com.google.protobuf.z0_2;

import database.RoomDatabase;
import database.RoomSqlQuery;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import appinit.AppHolder;
import auth.AuthToken;
import auth.TokenKind;
import callables.ApiErrorLogInsertCallable;
import callbacks.ClientCallback;
import defaults.DefaultValue;
import dispatch.Dispatcher;
import dispatch.PendingRequest;
import empty.Empties;
import headers.OptionsReader;
import ids.IdParser;
import images.ImageSource;
import logging.CameraLogger;
import mappers.ActivationTypeMapper;
import pool.BufferPool;
import resources.ResourceLookup;
import support.ContextHolder;
import support.QueryInvalidator;
import support.QueryObserver;
import sync.SyncConfig;
import tasks.ImageTask;

import tracking.RequestTracker;

public final class RalbeVanHolder implements ClientCallback, ImageSource, ImageDecoder, ImageTask {
    /**
     * Picks the branch in `onSuccess` and `onFailure`, where kind 2 differs from all other values,
     * and records which constructor role was used.
     */
    public int kind;
    public Object holder;
    public Object source;
    public Object sink;

    public RalbeVanHolder(int kind, Object holder, Object source, Object sink) {
        this.kind = kind;
        this.holder = holder;
        this.source = source;
        this.sink = sink;
    }

    /**
     * Sets the same fields as the previous constructor but takes them in a different parameter
     * order, so callers must match the order.
     */
    public RalbeVanHolder(Object source, Object sink, Object holder, int kind) {
        this.kind = kind;
        this.source = source;
        this.sink = sink;
        this.holder = holder;
    }

    @Override
    public final void onFailure(Throwable t) {
        // For kind 2, failure is unexpected and is rethrown wrapped in an IllegalStateException.
        switch (this.kind) {
            case 2:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", t);
            // Other kinds clear the tracker's pending reference, then hand each queued
            // `PendingRequest` in `source` to the `Dispatcher` in `sink`.
            default:
                ((RequestTracker) this.holder).pending = null;
                List pending = (List) this.source;
                if (!pending.isEmpty()) {
                    for (Object request : pending) {
                        ((Dispatcher) this.sink).dispatch((PendingRequest) request);
                    }
                    // Emptying the list after dispatch keeps a later call from sending the same
                    // requests again.
                    pending.clear();
                }
                return;
        }
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        // `source` wraps a shared `RecordToLine` stream; `reset()` rewinds it so that
        // `decodeBitmap`, `getOrientation` and `getImageType` each read from the same starting
        // point.
        RecordToLine recordToLine = (RecordToLine) ((InputStreamRewinder) this.source).b;
        recordToLine.reset();
        return BitmapFactory.decodeStream(recordToLine, null, options);
    }

    @Override
    public final void markBufferLength() {
        RecordToLine recordToLine = (RecordToLine) ((InputStreamRewinder) this.source).b;
        synchronized (recordToLine) {
            // Done under the stream's own lock, so the limit is not changed while another
            // synchronized operation on the stream is running.
            recordToLine.markLimit = recordToLine.bytes.length;
        }
    }

    @Override
    public final int getOrientation() throws IOException {
        List list = (List) this.holder;
        RecordToLine recordToLine = (RecordToLine) ((InputStreamRewinder) this.source).b;
        recordToLine.reset();
        // Uses the role's list in `holder` and the buffer pool in `sink`.
        return OptionsReader.readOrientation((BufferPool) this.sink, recordToLine, list);
    }

    @Override
    public final ImageHeaderParser.ImageType getImageType() throws IOException {
        List list = (List) this.holder;
        RecordToLine recordToLine = (RecordToLine) ((InputStreamRewinder) this.source).b;
        recordToLine.reset();
        return OptionsReader.readImageType((BufferPool) this.sink, recordToLine, list);
    }

    /**
     * Room-backed role (kind 0): `source` is the database, and the observer and invalidator are
     * each given this holder and the database.
     */
    public RalbeVanHolder(RoomDatabase database) {
        this.kind = 0;
        this.source = database;
        this.sink = new QueryObserver(this, database, 9);
        this.holder = new QueryInvalidator(this, database, 1);
    }

    /**
     * Appends to the most recent row only; if no row has been added yet, the value is dropped.
     */
    public final void addEntry(ColumnValue columnValue) {
        List rows = (List) this.sink;
        if (!rows.isEmpty()) {
            ((Row) rows.get(rows.size() - 1)).columns.add(columnValue);
        }
    }

    /**
     * Collects the names of unset fields. For example, if `source` and `sink` are both null,
     * `missing` becomes " name code" and the exception reads "Missing required properties: name
     * code".
     */
    public final NamedAddress buildAccount() {
        String missing = "";
        if (this.source == null) {
            missing = " name";
        }
        if (this.sink == null) {
            missing = missing + " code";
        }
        if (this.holder == null) {
            missing = ActivationTypeMapper.appendMissing(missing, " address");
        }
        if (missing.isEmpty()) {
            return new NamedAddress((String) this.source, (String) this.sink, (Long) this.holder);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Only `sink` is required here; `source` and `holder` may be null and are passed on as they
     * are.
     */
    public final AuthToken buildToken() {
        String missing = "";
        if (this.sink == null) {
            missing = " tokenExpirationTimestamp";
        }
        if (missing.isEmpty()) {
            return new AuthToken((String) this.source, (Long) this.sink, (TokenKind) this.holder);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Same checks as `buildAccount`: `source`, `sink` and `holder` must all be set, or the
     * exception lists each missing one.
     */
    public final SyncConfig buildConfig() {
        String missing = "";
        if (this.source == null) {
            missing = " delta";
        }
        if (this.sink == null) {
            missing = missing + " maxAllowedDelay";
        }
        if (this.holder == null) {
            missing = ActivationTypeMapper.appendMissing(missing, " flags");
        }
        if (missing.isEmpty()) {
            return new SyncConfig((Long) this.source, (Long) this.sink, (Set) this.holder);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * `source` is the table name, `sink` the column definitions joined with ", ", and `holder` the
     * primary key columns; the PRIMARY KEY clause is added only when that list is non-empty.
     */
    public final String buildCreateTableSql() {
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append((String) this.source);
        builder.append("(");
        List columns = (List) this.sink;
        builder.append(StringUtils.join(", ", columns.toArray()));
        if (!((List) this.holder).isEmpty()) {
            builder.append(", PRIMARY KEY(");
            List primaryKeys = (List) this.holder;
            builder.append(StringUtils.join(",", primaryKeys.toArray()));
            builder.append(")");
        }
        return builder.append(")").toString();
    }

    /**
     * Row lists live in `sink`; this and the two methods below differ only in the second argument
     * passed to `Row`.
     */
    public final void addRowWithColumns(String name, ColumnValue... columnValues) {
        ((List) this.sink).add(new Row(name, 2, columnValues));
    }

    public final void addRowWithIntTag(String name, int tag, ColumnValue... columnValues) {
        ((List) this.sink).add(new Row(name, String.valueOf(tag), columnValues));
    }

    public final void addRowWithTag(String name, ColumnValue... columnValues) {
        ((List) this.sink).add(new Row(name, 1, columnValues));
    }

    /**
     * Kind 19 parses `value` as an id and starts with a default value; every other kind keeps
     * `value` as text and starts with empty lists for rows or columns and keys.
     */
    public RalbeVanHolder(String value, int kind) {
        this.kind = kind;
        if (kind != 19) {
            this.sink = new ArrayList();
            this.holder = new ArrayList();
            this.source = value;
            return;
        }
        this.sink = DefaultValue.DEFAULT;
        this.holder = new ArrayList();
        this.source = IdParser.parse(value);
    }

    /**
     * Kind 7 image role: both the pool and the list are required, and the input stream is wrapped
     * so that it can be rewound between reads.
     */
    public RalbeVanHolder(BufferPool bufferPool, InputStream inputStream, List list) {
        this.kind = 7;
        if (bufferPool == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.sink = bufferPool;
        if (list == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.holder = list;
        this.source = new InputStreamRewinder(inputStream, bufferPool);
    }

    /**
     * Kind 13 starts with an empty set. A null `appHolder` logs an error and throws; otherwise
     * `ensureInitialized` is called before `url` is read.
     */
    public RalbeVanHolder(AppHolder appHolder) {
        this.kind = 13;
        this.sink = new HashSet();
        this.holder = appHolder;
        if (appHolder != null) {
            appHolder.ensureInitialized();
            this.source = appHolder.url;
            return;
        }
        Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        Log.e("FirebaseDatabase", "ERROR: You must call FirebaseApp.initializeApp() before using Firebase Database.");
        Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        throw new RuntimeException("You need to call FirebaseApp.initializeApp() before using Firebase Database.");
    }

    /**
     * `variant` is ignored.
     */
    public RalbeVanHolder(ContextHolder contextHolder, int variant) {
        this(contextHolder);
    }

    /**
     * Kind 11 stores the detected platform name in `source` and any reported version in `sink`, or
     * null in both when neither check matches.
     */
    public RalbeVanHolder(ContextHolder contextHolder) {
        this.kind = 11;
        this.holder = contextHolder;
        Context context = (Context) contextHolder.context;
        int identifier = ResourceLookup.getIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
        // An identifier of 0 is treated as the resource being absent.
        if (identifier != 0) {
            this.source = "Unity";
            String string = context.getResources().getString(identifier);
            this.sink = string;
            String message = "Unity Editor version is: " + string;
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            return;
        }
        boolean flutter = false;
        if (context.getAssets() != null) {
            try {
                // Opening the asset only probes whether it exists; the stream is closed right
                // away, and an IOException means it is absent.
                InputStream stream = context.getAssets().open("flutter_assets/NOTICES.Z");
                if (stream != null) {
                    stream.close();
                }
                flutter = true;
            } catch (IOException e) {
                // no Flutter assets bundled
            }
        }
        if (flutter) {
            this.source = "Flutter";
            this.sink = null;
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
            }
        } else {
            this.source = null;
            this.sink = null;
        }
    }

    /**
     * Kind 5 builds three parallel tables of `size` slots, each filled per index by `setArrays`.
     */
    public RalbeVanHolder(int size) {
        this.kind = 5;
        this.source = new String[size][];
        this.sink = new int[size][];
        this.holder = new int[size][];
    }

    @Override
    public final void onSuccess(Object result) {
        // Kind 2 releases the `Surface` and `SurfaceTexture` it holds once the future completes;
        // other kinds only clear the tracker's pending reference.
        switch (this.kind) {
            case 2:
                ((Surface) this.source).release();
                ((SurfaceTexture) this.sink).release();
                break;
            default:
                ((RequestTracker) this.holder).pending = null;
                break;
        }
    }

    /**
     * Locks on `source`, the plain lock object from the default branch of the `(int, int)`
     * constructor. Ids are copied into an insertion-ordered set first, and the first
     * CameraUnavailableException stops the loop, leaving any cameras added before it in the map.
     */
    public final void initCameras(CameraRegistry cameraRegistry) throws InitializationException {
        synchronized (this.source) {
            try {
                for (String cameraId : new LinkedHashSet<String>(cameraRegistry.cameraIds)) {
                    CameraLogger.info("CameraRepository", "Added camera: " + cameraId);
                    ((Map) this.sink).put(cameraId, cameraRegistry.getCamera(cameraId));
                }
            } catch (CameraUnavailableException e) {
                throw new InitializationException(e);
            }
        }
    }

    /**
     * Copies the values under the same lock, so callers can iterate them without holding it.
     */
    public final LinkedHashSet snapshotValues() {
        LinkedHashSet values;
        synchronized (this.source) {
            values = new LinkedHashSet(((Map) this.sink).values());
        }
        return values;
    }

    @Override
    public final Object getOrThrow() {
        z0_2.w(this.source);
        throw null;
    }

    /**
     * Kinds 9, 12, 14 and 16 leave all three fields null. The default branch builds the lock
     * object, map and set that `initCameras` and `snapshotValues` need.
     */
    public RalbeVanHolder(int kind, int variant) {
        this.kind = kind;
        switch (kind) {
            case 9:
            case 12:
            case 14:
            case 16:
                return;
            case 17:
                this.sink = Empties.EMPTY;
                // An Object array with 0 rows and 2 columns.
                this.holder = (Object[][]) Array.newInstance((Class<?>) Object.class, 0, 2);
                return;
            case 19:
                this.source = IdParser.parse(UUID.randomUUID().toString());
                this.sink = DefaultValue.DEFAULT;
                this.holder = new ArrayList();
                return;
            default:
                this.source = new Object();
                this.sink = new LinkedHashMap();
                this.holder = new HashSet();
                return;
        }
    }

    public final Object queryCommands(Continuation2 continuation) {
        // The query is acquired with zero bind arguments and selects the oldest `cloud_command`
        // row by `received_at`.
        RoomSqlQuery query = RoomSqlQuery.acquire(0, "SELECT * FROM cloud_command ORDER BY received_at ASC LIMIT 1");
        // Runs a kind 3 insert callable against the database with a fresh cancellation signal and
        // resumes `continuation` with the result.
        return com.bumptech.glide.d_2.j((RoomDatabase) this.source, new CancellationSignal(), new ApiErrorLogInsertCallable(3, this, query), continuation);
    }

    /**
     * Watch the order: `first` goes to `sink`, `second` to `holder` and `names` to `source`, all
     * at the same index.
     */
    public final void setArrays(int index, int[] first, int[] second, String[] names) {
        ((String[][]) this.source)[index] = names;
        ((int[][]) this.sink)[index] = first;
        ((int[][]) this.holder)[index] = second;
    }
}
