/*
 * Holds several unrelated roles in one class: a kind tag and three untyped slots, first, second
 * and third, take a different meaning depending on the constructor used. Each method casts the
 * slots it needs, so a method meant for another role fails at its first cast. The main role, built
 * by getInstance, stores answers as key/value rows in the SQLite checkout table, scoped by
 * foreign_id, entity_flag, owner and client_id, and opens the database lazily from the helper in
 * second. Other instances read styled view attributes from a TypedArray, parse a settings HTTP
 * response, collect encoded query parameters, wrap an object pool, complete futures or forward
 * frame decoder calls to a listener.
 */
package com.renravik.drivers.dao;

import kotlin.jvm.internal.Intrinsics;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import animation.FrameInfo;
import callbacks.QuestionCallbacks;
import camera.CaptureValue;
import camera.RequestCancelledException;
import camera.SurfaceResult;
import clocks.TimeSource;
import closing.CloseUtils;
import colors.ColorResolver;

import app.compat.ComponentFactory;
import concurrent.ResultCompleter;
import coreutil.ObjectPool;
import coreutil.ValueConsumer;
import crashreport.BuildIdInfo;
import dates.DateFormats2;
import org.joda.time.format.DateTimeFormatter;
import fonts.FontResources;
import futures.ResultCallback;
import app.core3.ConnectionSession;
import app.core3.DataHolder;
import injection.InstanceFactory;
import inputcontent.ContentInfoSource;
import installations.InstallationIdManager;
import listeners.ConnectionListener;
import app.logging.MultiFieldState;
import logs.CrashLogger;
import messaging.MessagePart;
import net.HttpResult;
import pager.PageHost;
import pooling.PoolFactory;
import pooling.PoolableObject;
import producers.DeferredMessageProducer;
import providers.InstanceProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import resetters.ListResetter;
import app.cardauth.BaseMessage;
import rpc.AppThreadListener;
import rpc.BufferCloser;
import rpc.Case9Continuation;
import rpc.ClosingMessageProducer;
import rpc.DecoderTask;
import rpc.DeframeTask;
import rpc.FrameDecoder;
import rpc.FrameListener;
import rpc.LateMessageFilter;
import rpc.MessageFrameDecoder;
import rpc.StreamHandler;
import rpcapi.CallMetadata;
import rpcapi.CallStatus;
import rpcapi.DecodeListener;
import services.ServiceConnector;
import support.ValueSupplier;
import tasks.IndexedTask;
import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;
import transport.ContextFactory;
import ui.ActivationTypeMapper;
import ui.BaseFragment;
import urls.UrlCodec;
import widget.DrawableManager;
import widget.FontLoadCallback;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.protobuf.z0_2;

import j$.lang.Iterable$_EL;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each constructor sets the kind tag, but only deliverResult and onError read it, and there 3
 * selects the camera surface path. Everywhere else the role is implied by which constructor filled
 * the slots.
 */
public class AnswerDao implements ResultCallback, ContentInfoSource, ObjectPool, InstanceFactory, ValueSupplier, FrameDecoder {
    /**
     * Shared checkout store created once by getInstance; it is never reset, so contexts passed to
     * later getInstance calls are ignored.
     */
    public static AnswerDao instance;
    public int kind;
    /**
     * Untyped slots. For the checkout store, first caches the open database, second holds the
     * database helper and third holds a weak reference to the application context.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Builds the checkout store (kind 0); first stays null until getDatabase opens the database on
     * first use.
     */
    public AnswerDao(Context context) {
        this.kind = 0;
        this.second = TmsDatabaseHelper.getInstance(context);
        this.third = new WeakReference<>(context);
    }

    /**
     * Synchronized so two threads calling at once cannot build two stores. The application context
     * is kept rather than the caller's, so an activity passed in is not retained.
     */
    public static synchronized AnswerDao getInstance(Context context) {
        if (instance == null) {
            instance = new AnswerDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Copies the app build fields into a string map. count is written in decimal, so 4 becomes
     * "4", and the instance entry is added only when the name is neither null nor empty.
     */
    public static HashMap<String, String> appInfoMap(MultiFieldState multiFieldState) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", (String) multiFieldState.extra);
        hashMap.put("display_version", (String) multiFieldState.result);
        hashMap.put("source", Integer.toString(multiFieldState.count));
        String instanceName = (String) multiFieldState.fourth;
        if (!TextUtils.isEmpty(instanceName)) {
            hashMap.put("instance", instanceName);
        }
        return hashMap;
    }

    /**
     * Reads the styled attributes with no default style resource and wraps them in a kind 2
     * reader. The caller must call recycle when done, because the TypedArray is a pooled platform
     * object.
     */
    public static AnswerDao obtain(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr) {
        return new AnswerDao(
                context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0));
    }

    /**
     * Attribute reader: first is the context used to load resources, second is the TypedArray
     * every attr getter reads, and third is a TypedValue that getFont creates on demand.
     */
    public AnswerDao(Context context, TypedArray typedArray) {
        this.kind = 2;
        this.first = context;
        this.second = typedArray;
    }

    /**
     * Query builder (kind 19): first collects encoded names and second collects encoded values at
     * matching indexes. third, the charset used for encoding, starts null.
     */
    public AnswerDao() {
        this.kind = 19;
        this.first = new ArrayList<>();
        this.second = new ArrayList<>();
        this.third = null;
    }

    /**
     * Kinds 12 and 14 leave every slot null. Any kind other than 12, 14 and 19 gets a fresh
     * FrameInfo for fillAndResolve to fill.
     */
    public AnswerDao(int kind) {
        this.kind = kind;
        if (kind == 19) {
            // same state as the no-argument constructor
            this.first = new ArrayList<>();
            this.second = new ArrayList<>();
            this.third = null;
        } else if (kind != 12 && kind != 14) {
            this.first = new FrameInfo();
            this.third = null;
        }
    }

    /**
     * Kind 7 keeps the callbacks in third, which is what resolve hands back for every frame.
     */
    public AnswerDao(QuestionCallbacks questionCallbacks) {
        this.kind = 7;
        this.first = new FrameInfo();
        this.third = questionCallbacks;
    }

    /**
     * Generic constructors store the slots as given; the next one takes the kind first and the
     * third slot before first and second.
     */
    public AnswerDao(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public AnswerDao(int kind, Object third, Object first, Object second) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * The listener is registered with the connector's client before the constructor returns, so it
     * can be called while this object is still being built; third keeps a reference to it.
     */
    public AnswerDao(ServiceConnector connector, ConnectionSession session) {
        this.kind = 11;
        this.first = session;
        this.second = connector;
        ConnectionListener listener = new ConnectionListener(this, 1);
        this.third = listener;
        connector.client.registerListener(listener);
    }

    /**
     * Kind 6 holds the page host in third, the fragment in first and its container in second.
     */
    public AnswerDao(PageHost pageHost, BaseFragment baseFragment, FrameLayout frameLayout) {
        this.kind = 6;
        this.third = pageHost;
        this.first = baseFragment;
        this.second = frameLayout;
    }

    /**
     * The variant is ignored; this builds the same kind 17 result as the three-argument
     * constructor.
     */
    public AnswerDao(CallStatus status, Object value, CallMetadata metadata, int variant) {
        this(status, value, metadata);
    }

    public AnswerDao(String url, ComponentFactory componentFactory) {
        this(url, componentFactory, 0);
    }

    /**
     * Settings loader (kind 13). The variant is ignored and a null url is rejected at once. The
     * default logger is stored for parseSettings, which also names the url in its log messages.
     */
    public AnswerDao(String url, ComponentFactory componentFactory, int variant) {
        CrashLogger logger = CrashLogger.defaultLogger;
        this.kind = 13;
        if (url == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        this.third = logger;
        this.second = componentFactory;
        this.first = url;
    }

    /**
     * Takes the first three parts of the array. Fewer than three throws
     * ArrayIndexOutOfBoundsException, and any parts beyond three are ignored.
     */
    public AnswerDao(MessagePart[] messages) {
        this.kind = 16;
        this.first = messages[0];
        this.second = messages[1];
        this.third = messages[2];
    }

    /**
     * The status goes through a non-null check labeled status; value and metadata are stored as
     * given.
     */
    public AnswerDao(CallStatus status, Object value, CallMetadata metadata) {
        this.kind = 17;
        CloseUtils.requireNonNull(status, "status");
        this.first = status;
        this.second = value;
        this.third = metadata;
    }

    /**
     * Wires the decoder's output through two layers. The graph stream is wrapped in a
     * LateMessageFilter kept in first, which is wrapped with the resume point in an
     * AppThreadListener kept in second, and the decoder in third is pointed at that outer
     * listener. The FrameDecoder methods below post their work to first or change the decoder
     * directly.
     */
    public AnswerDao(StreamHandler graphChangeStream, StreamHandler resumePoint, MessageFrameDecoder taskObservers) {
        this.kind = 18;
        LateMessageFilter rawChangeStream = new LateMessageFilter(graphChangeStream);
        this.first = rawChangeStream;
        AppThreadListener changeStream = new AppThreadListener(rawChangeStream, resumePoint);
        this.second = changeStream;
        taskObservers.frameListener = changeStream;
        this.third = taskObservers;
    }

    /**
     * Both parts are canonicalized with the same set of reserved characters and the charset in
     * third, then appended to the parallel lists so the pair shares one index. A null name or
     * value throws before either list changes.
     */
    public final void addEncodedQueryParam(String key, String value) {
        if (key == null) {
            throw new NullPointerException("name == null");
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        Charset charset = (Charset) this.third;
        ((List) this.first).add(UrlCodec.canonicalize(key, 0, key.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, charset));
        ((List) this.second).add(UrlCodec.canonicalize(value, 0, value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, charset));
    }

    /**
     * Ignores the frame and returns the third slot.
     */
    public Object resolve(FrameInfo frameInfo) {
        return this.third;
    }

    /**
     * Writes all seven values into the single FrameInfo held in first instead of allocating a new
     * one. The object resolve receives is therefore overwritten by the next call and must not be
     * kept.
     */
    public final Object fillAndResolve(float startFrame, float endFrame, Object startValue, Object endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        FrameInfo frameInfo = (FrameInfo) this.first;
        frameInfo.startFrame = startFrame;
        frameInfo.endFrame = endFrame;
        frameInfo.startValue = startValue;
        frameInfo.endValue = endValue;
        frameInfo.linearProgress = linearProgress;
        frameInfo.interpolatedProgress = interpolatedProgress;
        frameInfo.overallProgress = overallProgress;
        return resolve(frameInfo);
    }

    /**
     * Opens the writable database on the first call and caches it in first; later calls return the
     * cached handle as it is.
     */
    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase database = (SQLiteDatabase) this.first;
        if (database == null) {
            this.first = ((TmsDatabaseHelper) this.second).getWritableDatabase();
        }
        return (SQLiteDatabase) this.first;
    }

    /**
     * Answers belong to the driver number when the app setting asks for per-driver saving,
     * otherwise to the literal owner device. The preference result is returned unchanged, and
     * insertCheckout replaces a null owner with device.
     */
    public static String getOwner(Context context) {
        String owner;
        if (AppSettings.current.isSaveCheckoutForDriver()) {
            owner = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
        } else {
            owner = "device";
        }
        return owner;
    }

    /**
     * Returns null when the attribute has no font resource or the context is restricted. The
     * TypedValue is created once and reused as scratch space by later calls.
     */
    public final Typeface getFont(int index, int style, FontLoadCallback callback) {
        int resourceId = ((TypedArray) second).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if ((TypedValue) this.third == null) {
            this.third = new TypedValue();
        }
        TypedValue typedValue = (TypedValue) this.third;
        Context context = (Context) this.first;
        return context.isRestricted() ? null : FontResources.loadFont(context, resourceId, typedValue, style, callback, true, false);
    }

    /**
     * Statuses 200 to 203 count as success and the body is parsed as JSON; any other status, such
     * as 204 or 404, only logs and returns null. A body that fails to parse logs the url, the
     * error and the raw body, then also yields null.
     */
    public final JSONObject parseSettings(HttpResult response) {
        JSONObject jsonObject;
        int statusCode = response.iconResId;
        ((CrashLogger) this.third).debug("Settings response code was: " + statusCode);
        if ((statusCode != 200 && statusCode != 201 && statusCode != 202 && statusCode != 203) ? false : true) {
            Object body = response.payload;
            try {
                jsonObject = new JSONObject((String) body);
            } catch (Exception e) {
                ((CrashLogger) this.third).error("Failed to parse settings JSON from " + ((String) this.first), e);
                ((CrashLogger) this.third).error("Settings response " + ((String) body), null);
                jsonObject = null;
            }
            return jsonObject;
        }
        CrashLogger logger = (CrashLogger) this.third;
        StringBuilder message = ActivationTypeMapper.startBuilder("Settings request failed; (status: ", statusCode, ") from ");
        message.append((String) this.first);
        // Level 6 is Log.ERROR, so the failure line is written only when the logger allows error
        // output.
        if (logger.canLog(6)) {
            Log.e("FirebaseCrashlytics", message.toString(), null);
        }
        return null;
    }

    /**
     * Skips null values, so an unknown field leaves the header out instead of sending it empty. A
     * second call with the same name replaces the first value.
     */
    public static void putHeader(DataHolder request, String name, String value) {
        if (value != null) {
            ((Map) request.third).put(name, value);
        }
    }

    /**
     * Adds the fixed client headers plus the app, device, OS and installation fields; putHeader
     * drops any field that is null.
     */
    public static void addAppHeaders(DataHolder request, MultiFieldState multiFieldState) {
        putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", multiFieldState.name);
        putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "18.6.0");
        putHeader(request, "Accept", "application/json");
        putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", multiFieldState.tag);
        putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", (String) multiFieldState.first);
        putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", (String) multiFieldState.second);
        putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", ((InstallationIdManager) multiFieldState.third).fetchIds().installationId);
    }

    /**
     * Returns null without querying when foreignId or owner is null. Otherwise it returns the
     * value from the first matching row, or null when no row matches. The cursor is closed on both
     * the normal and the failing path.
     */
    public final String queryValue(String foreignId, String entityFlag, String key, String owner, int clientId) {
        if (foreignId == null || owner == null) {
            return null;
        }
        Cursor cursor = getDatabase().rawQuery(
                "SELECT value FROM checkout WHERE foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=? ORDER BY key ASC",
                new String[]{foreignId, entityFlag, owner, String.valueOf(clientId), key});
        String result = null;
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
            return result;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    /**
     * Replaces the stored value for one key: the matching row under the current owner and client
     * is deleted, then a new row stamped with the current time is inserted. Returns the new row
     * id, and a missing owner is stored as device.
     */
    public final long insertCheckout(String foreignId, String entityFlag, String key, String value) {
        String owner = getOwner((Context) ((WeakReference) this.third).get());
        int clientId = AppPreferences.getClientId((Context) ((WeakReference) this.third).get());
        if (owner == null) {
            owner = "device";
        }
        String checkoutOwner = owner;
        // For a signoff on the entity flag stored as the stop flag (compared ignoring case), stop
        // status message 23 goes out only when no signoff value is stored yet; an empty stored
        // value counts as none. This check must run before the delete below, or the earlier value
        // would already be gone and every signoff would resend the message.
        if (Intrinsics.areEqual(key, "signoff") && entityFlag.equalsIgnoreCase(PreferencesUtil.getString((Context) ((WeakReference) this.third).get(), "PREF_STOP_FLAG")) && TextUtils.isEmpty(queryValue(foreignId, entityFlag, key, checkoutOwner, clientId))) {
            ServerQueueService.sendStopStatusMessage((Context) ((WeakReference) this.third).get(), 23, foreignId);
        }
        SQLiteDatabase database = getDatabase();
        database.delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=? ", new String[]{foreignId, entityFlag, checkoutOwner, String.valueOf(clientId), key});
        if (foreignId == null) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("foreign_id", foreignId);
        contentValues.put("entity_flag", entityFlag);
        contentValues.put("owner", checkoutOwner);
        contentValues.put("client_id", Integer.valueOf(clientId));
        contentValues.put("key", key);
        contentValues.put("value", value);
        DateTime now = DateTime.now(DateTimeZone.ZONE);
        DateTimeFormatter dateFormatter = DateFormats2.DEFAULT;
        contentValues.put("created_at", dateFormatter.format(now));
        return database.insert("checkout", null, contentValues);
    }

    /**
     * Returns every key and value for one entity under the current owner and client, ordered by
     * key. An empty map comes back when foreignId is null or no driver number is stored, even when
     * the owner in effect is device.
     */
    public final ArrayMap<String, String> queryAllValues(String foreignId, String entityFlag, boolean stripSuffixes) {
        if (foreignId == null || PreferencesUtil.getString((Context) ((WeakReference) this.third).get(), "PREF_DRIVER_NR") == null) {
            return new ArrayMap<>();
        }
        Cursor cursor = getDatabase().rawQuery("SELECT key, value FROM checkout WHERE foreign_id=? AND entity_flag=? AND owner=? AND client_id=? ORDER BY key ASC", new String[]{foreignId, entityFlag, getOwner((Context) ((WeakReference) this.third).get()), String.valueOf(AppPreferences.getClientId((Context) ((WeakReference) this.third).get()))});
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // If several rows share a key, the later row overwrites the earlier one in the
                    // map.
                    arrayMap.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                    cursor.moveToNext();
                }
            }
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
        cursor.close();
        if (stripSuffixes) {
            // Each key is handed, with the map, to a KeySuffixStripper for every entry of
            // Question.INTERNAL_KEY_SUFFIXES. The loop rereads the map size on each pass, so it
            // follows any change the stripper makes.
            for (int index = 0; index < arrayMap.entrySet().size(); index++) {
                String keyAt = arrayMap.keyAt(index);
                Iterable$_EL.forEach(Question.INTERNAL_KEY_SUFFIXES, new KeySuffixStripper(arrayMap, keyAt));
            }
        }
        return arrayMap;
    }

    /**
     * Deletes one key for the entity under the current owner and client, and returns how many rows
     * were removed (0 when none matched).
     */
    public final int deleteCheckout(String foreignId, String entityFlag, String key) {
        return getDatabase().delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=?", new String[]{foreignId, entityFlag, getOwner((Context) ((WeakReference) this.third).get()), String.valueOf(AppPreferences.getClientId((Context) ((WeakReference) this.third).get())), key});
    }

    /**
     * Clears every answer for the entity except the arrival key, under the current owner and
     * client.
     */
    public final void deleteOthers(String foreignId, String entityFlag) {
        getDatabase().delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key!=?", new String[]{foreignId, entityFlag, getOwner((Context) ((WeakReference) this.third).get()), String.valueOf(AppPreferences.getClientId((Context) ((WeakReference) this.third).get())), "arrival"});
    }

    /**
     * Reads under the owner and client in effect now, so a value saved before a driver or client
     * change is not found.
     */
    public final String getValueFor(String foreignId, String entityFlag, String key) {
        return queryValue(foreignId, entityFlag, key, getOwner((Context) ((WeakReference) this.third).get()), AppPreferences.getClientId((Context) ((WeakReference) this.third).get()));
    }

    /**
     * This wrapper and the next take the foreign id and flag from the entity.
     */
    public final void saveForEntity(Entity entity, String key, String inValue) {
        String foreignId = entity.getForeignId();
        String flag = entity.getFlag();
        insertCheckout(foreignId, flag, key, inValue);
    }

    public final String getValueForEntity(String key, Entity entity) {
        String foreignId = entity.getForeignId();
        String flag = entity.getFlag();
        return getValueFor(foreignId, flag, key);
    }

    /**
     * Counts rows for every owner and client. Returns 0 when the database is not open, when the
     * table is empty or when the query fails; a failure is recorded and logged instead of thrown.
     */
    public final int countCheckouts() {
        SQLiteDatabase database = getDatabase();
        int count = 0;
        if (database.isOpen()) {
            try {
                Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM checkout", null);
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        // A failure while closing is attached to the original error, so the
                        // original error is the one rethrown.
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
                cursor.close();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppLogger.errorMessage("selectAllCount() Exception", "" + e.getMessage());
            }
        }
        return count;
    }

    /**
     * These attr getters read the TypedArray in second directly and are valid only before recycle.
     */
    public final int getResourceIdAttr(int index, int defValue) {
        return ((TypedArray) second).getResourceId(index, defValue);
    }

    public final String getStringAttr(int index) {
        return ((TypedArray) second).getString(index);
    }

    /**
     * Resolves the three providers on every call and returns a new ContextFactory built from the
     * context and the two clocks.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((InstanceProvider) this.first).get();
        TimeSource clock = (TimeSource) ((InstanceProvider) this.second).get();
        TimeSource secondClock = (TimeSource) ((InstanceProvider) this.third).get();
        return new ContextFactory(context, clock, secondClock);
    }

    /**
     * Collects the names of all missing fields before failing. For example, when only the library
     * name is null, the message reads Missing required properties: libraryName.
     */
    public final BuildIdInfo build() {
        String missing;
        if (((String) this.first) == null) {
            missing = " arch";
        } else {
            missing = "";
        }
        if (((String) this.second) == null) {
            missing = missing.concat(" libraryName");
        }
        if (((String) this.third) == null) {
            missing = ActivationTypeMapper.join(missing, " buildId");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new BuildIdInfo((String) this.first, (String) this.second, (String) this.third);
    }

    @Override
    public final ClipDescription getClipDescription() {
        return (ClipDescription) this.second;
    }

    /**
     * No content info is attached, so callers always get null.
     */
    @Override
    public final Object getContentInfo() {
        return null;
    }

    /**
     * Sets the decoder's stopped flag directly on the calling thread, then hands the remaining
     * close work, a DecoderTask in mode 1, to the listener in first.
     */
    @Override
    public final void close() {
        ((MessageFrameDecoder) this.third).stopped = true;
        ((FrameListener) this.first).onMessagesAvailable(new DeferredMessageProducer(this, new DecoderTask(this, 1), 0));
    }

    /**
     * Listener and version changes go straight to the decoder rather than through the listener in
     * first.
     */
    @Override
    public final void setListener(DecodeListener listener) {
        ((MessageFrameDecoder) this.third).setListener(listener);
    }

    @Override
    public final void setVersion(int version) {
        ((MessageFrameDecoder) this.third).version = version;
    }

    /**
     * Pairs the deframe task with a BufferCloser for the same buffer and hands both to the
     * listener in first.
     */
    @Override
    public final void submitRequest(Case9Continuation buffer) {
        ((FrameListener) this.first).onMessagesAvailable(new ClosingMessageProducer(this, new DeframeTask(1, this, buffer), new BufferCloser(buffer)));
    }

    /**
     * A resource id is loaded through the app loader with the stored context. With no id, as for
     * an inline color, the TypedArray's own drawable is used instead.
     */
    public final Drawable getDrawableAttr(int index) {
        if (((TypedArray) second).hasValue(index)) {
            int resourceId = ((TypedArray) second).getResourceId(index, 0);
            if (resourceId != 0) {
                return BaseMessage.loadDrawable((Context) this.first, resourceId);
            }
        }
        return ((TypedArray) second).getDrawable(index);
    }

    @Override
    public final Uri getUri() {
        return (Uri) this.first;
    }

    @Override
    public final void requestPermission() {}

    @Override
    public final Uri getFallbackUri() {
        return (Uri) this.third;
    }

    public final boolean hasAttr(int index) {
        return ((TypedArray) second).hasValue(index);
    }

    public final boolean getBooleanAttr(int index, boolean defValue) {
        return ((TypedArray) second).getBoolean(index, defValue);
    }

    /**
     * Prefers the resolver's list for a resource id, and falls back to the TypedArray when there
     * is no id or the resolver returns null.
     */
    public final ColorStateList getColorStateListAttr(int index) {
        if (((TypedArray) second).hasValue(index)) {
            int resourceId = ((TypedArray) second).getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResolver.getColorStateList((Context) this.first, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return ((TypedArray) second).getColorStateList(index);
    }

    public final int getIntAttr(int index, int defValue) {
        return ((TypedArray) second).getInt(index, defValue);
    }

    /**
     * Unlike getDrawableAttr, this has no fallback and returns null when the attribute has no
     * resource id. The lookup holds the shared manager's lock.
     */
    public final Drawable getCachedDrawable(int index) {
        if (((TypedArray) second).hasValue(index)) {
            int resourceId = ((TypedArray) second).getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager drawableManager = DrawableManager.get();
                Context context = (Context) this.first;
                Drawable drawable;
                synchronized (drawableManager) {
                    drawable = drawableManager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Never returns normally: if the preceding call returns, throw null raises a
     * NullPointerException.
     */
    @Override
    public final Object unsupported() {
        z0_2.w(this.first);
        throw null;
    }

    public final CharSequence getTextAttr(int index) {
        return ((TypedArray) second).getText(index);
    }

    public final int getDimensionSizeAttr(int index, int defValue) {
        return ((TypedArray) second).getDimensionPixelSize(index, defValue);
    }

    public final int getDimensionOffsetAttr(int index, int defValue) {
        return ((TypedArray) second).getDimensionPixelOffset(index, defValue);
    }

    /**
     * After this the TypedArray must not be read again, so no attr getter may be called on this
     * object.
     */
    public final void recycle() {
        ((TypedArray) this.second).recycle();
    }

    /**
     * Takes an object from the pool in third; when the pool returns null, creates one with the
     * factory in first and logs the creation at verbose level. Poolable objects are marked as not
     * released, the flag that release sets again.
     */
    @Override
    public final Object acquire() {
        Object obj = ((ObjectPool) this.third).acquire();
        if (obj == null) {
            obj = ((PoolFactory) this.first).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + obj.getClass());
            }
        }
        if (obj instanceof PoolableObject) {
            ((PoolableObject) obj).getVerifier().released = false;
        }
        return obj;
    }

    /**
     * Kind 3 passes the surface in second to the consumer in first with result code 0. Every other
     * kind completes the completer in first with the value in second.
     */
    public final void deliverResult() {
        switch (this.kind) {
            case 3:
                ((ValueConsumer) this.first).accept(new SurfaceResult(0, (Surface) this.second));
                break;
            default:
                ((ResultCompleter) this.first).set((CaptureValue) this.second);
                break;
        }
    }

    /**
     * The success value is unused; the stored result is delivered instead.
     */
    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        deliverResult();
    }

    /**
     * Kind 3 reports result code 1 with the same surface to the consumer, while every other kind
     * fails the completer with the error.
     */
    @Override
    public final void onError(Throwable throwable) {
        switch (this.kind) {
            case 3:
                com.bumptech.glide.c_2.p("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + throwable, throwable instanceof RequestCancelledException);
                ((ValueConsumer) this.first).accept(new SurfaceResult(1, (Surface) this.second));
                break;
            default:
                ((ResultCompleter) this.first).setException(throwable);
                break;
        }
    }

    /**
     * Posts a DecoderTask in mode 0 to the listener in first.
     */
    @Override
    public final void cancelAll() {
        ((FrameListener) this.first).onMessagesAvailable(new DeferredMessageProducer(this, new DecoderTask(this, 0), 0));
    }

    /**
     * Like cancelAll, but the posted task is an IndexedTask that carries count.
     */
    @Override
    public final void cancelItem(int count) {
        ((FrameListener) this.first).onMessagesAvailable(new DeferredMessageProducer(this, new IndexedTask(count, 4, this), 0));
    }

    /**
     * Marks poolable objects as released before they go back, then clears them as lists unless the
     * resetter in second has kind 12; in every other case obj must be a List. Returns whatever the
     * pool in third returns.
     */
    @Override
    public final boolean release(Object obj) {
        if (obj instanceof PoolableObject) {
            ((PoolableObject) obj).getVerifier().released = true;
        }
        if (((ListResetter) this.second).kind != 12) {
            ((List) obj).clear();
        }
        return ((ObjectPool) this.third).release(obj);
    }
}
