/*
 * Adapts one wrapped delegate object to many unrelated callback and factory interfaces, so a
 * single final class handles protobuf field writing, big-endian byte reading, consent-state
 * serialization, measurement event storage, menu dispatch, loader building and camera surface
 * handoff. Each constructor stores the delegate and sets kind. Every method casts delegate to the
 * type it expects, so calling a method on an instance built around a different delegate fails with
 * ClassCastException. Kind 27 instances hold an EnumMap of consent types that toString encodes and
 * fromSerialized decodes. logEvent stores a URI and timestamp that hasStoredTime and isTimedOut
 * later read.
 */
package app.wire;

import camera.ActivationCharterBinding;
import camera.CameraLogger;
import camera.Case0Continuation;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.ProcessingException;
import androidx.datastore.preferences.protobuf.b_2;
import androidx.datastore.preferences.protobuf.c0_2;
import androidx.datastore.preferences.protobuf.f1_2;
import androidx.datastore.preferences.protobuf.h_2;
import androidx.datastore.preferences.protobuf.n_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import config.Case4Continuation;
import config.ConfigOption;
import config.MutableConfig;
import config.MutableOptions;
import config.OptionsBundle;
import config.UseCaseConfig;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.gms.common.api.internal.g_2;

import client.ClientCallback;

import app.receivers.ActivityLogger;
import app.receivers.ToolbarClickHandler;

import listeners.UpdateProgressListener;

import emoji.CursorRowMapper;
import emoji.NamedThreadFactory;

import app.overlay.SignOnGlassListener;

import app.cloud.command.AgrBinder;
import app.cloud.command.AssetFetcherSource;
import app.cloud.command.AssetLoader;
import app.cloud.command.BaseQuestionFragment;
import app.cloud.command.LoaderRegistry;
import app.cloud.command.ParcelableState;
import app.cloud.command.PackageSource;
import app.cloud.command.RecordToLine;

import app.media.ByteReader;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import processing.OutputSurface;
import processing.SurfaceProcessor;

import menu.LineSequence;
import menu.CollectionJoiner;

import fragment.FragmentHost;
import fragment.LaunchedFragment;

import runnable.dispatch.LoadTripsTask;
import runnable.dispatch.MenuItemClickListener;

import menuhost.MenuProvider;

import accessibility.SignatureFlags;

import measurement.ConfigKeys;
import measurement.ConsentType;
import measurement.EventListener;
import measurement.EventService;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.ParcelableInfo;
import measurement.WorkerThread;

import app.events.Case1Continuation;
import app.events.LoaderTask;
import app.events.OutputTask;

import futures.FutureListener;
import result.ActivityResultHandler;
import profile.DiagnosticsCallback;
import profile.ProfileDiagnostics;
import factory.InstanceFactory;
import repo.Repository;
import options.ClientOptions;
import node.ProcessorHolder;
import tasks.TaggedTask;
import toolbar.ToolbarMenuListener;
import tracking.ChangeTracker;
import taskqueue.TaskExecutor;
import target.TargetConfig;
import loader.LoadCallback;
import pager.PagerAccessibility;
import quirks.QuirkEntry;
import quirks.QuirkRegistry;
import store.FragmentStore;
import font.FontInfo;

public final class TaggedAdapter implements LineSequence, Case4Continuation, FutureListener, UpdateProgressListener, CursorRowMapper, ActivityResultHandler, DiagnosticsCallback, SignatureFlags, InstanceFactory, RecordToLine, AssetFetcherSource, BaseQuestionFragment, ByteReader, SignOnGlassListener, com.google.android.gms.common.internal.b_2, EventListener {
    /**
     * Tag set at construction; build and toString switch on it, while most other methods ignore it
     * and rely only on what delegate is.
     */
    public int kind;
    /**
     * The one wrapped object; its runtime type must match whatever a called method casts it to,
     * e.g. an EnumMap for the consent methods or a ByteBuffer for the readers.
     */
    public Object delegate;

    public TaggedAdapter(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public TaggedAdapter(Set set) {
        kind = 0;
        // Kind 0 builds a HashMap keyed by the provider key class.
        this.delegate = new HashMap();
        // Every binding is stored under the same key ProviderKey.class, so the map ends with at
        // most one entry, holding the target of the last binding the iteration visits; an empty
        // set leaves the map empty.
        for (Binding binding : (Set<Binding>) set) {
            Map bindings = (Map) delegate;
            // Dereferences the element so a null binding in the set throws NullPointerException
            // before anything is stored.
            binding.getClass();
            bindings.put(ProviderKey.class, binding.target);
        }
    }

    // Parses the '1'-prefixed form written by toString(); anything else yields an empty map.
    public static TaggedAdapter fromSerialized(String s) {
        // A null string throws NullPointerException at the length check; characters past the last
        // consent type's position are never read.
        EnumMap map = new EnumMap(ConsentType.class);
        // Requires the leading '1' and more characters than consent types; a shorter or
        // differently prefixed string falls back to an empty consent map of kind 27.
        if (s.length() > ConsentType.values().length && s.charAt(0) == '1') {
            ConsentType[] types = ConsentType.values();
            // Index starts at 1 to skip the prefix, so the string must hold one character per type
            // after it.
            int index = 1;
            for (ConsentType type : types) {
                int next = index + 1;
                char charAt = s.charAt(index);
                ParcelableInfo[] sources = ParcelableInfo.values();
                int length = sources.length;
                int j = 0;
                ParcelableInfo source;
                // Linear search for the source whose code equals this character; an unrecognised
                // character falls through to UNSET rather than failing.
                while (true) {
                    if (j >= length) {
                        source = ParcelableInfo.UNSET;
                        break;
                    }
                    source = sources[j];
                    if (source.code == charAt) {
                        break;
                    }
                    j++;
                }
                map.put(type, source);
                index = next;
            }
            // The EnumMap constructor copies these entries into its own map and marks the result
            // kind 27.
            return new TaggedAdapter(map);
        }
        // The int constructor with 27 gives an empty EnumMap, so every type later serializes as
        // UNSET.
        return new TaggedAdapter(27);
    }

    /**
     * Brackets the message between two J0 calls carrying 3 and 4, which match protobuf's
     * start-group and end-group wire types. output.c, set to this adapter by the n_2 constructor,
     * is what the schema receives for nested writes.
     */
    public final void writeGroupField(int fieldNumber, f1_2 schema, Object obj) throws IOException {
        n_2 output = (n_2) delegate;
        output.J0(fieldNumber, 3);
        schema.i((b_2) obj, output.c);
        output.J0(fieldNumber, 4);
    }

    @Override
    public final com.bumptech.glide.load.data.k_2 buildFetcher(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.k_2(assetManager, str, 0);
    }

    /**
     * Only logs; the failure is not rethrown or passed on.
     */
    @Override
    public final void onFailure(Throwable th) {
        CameraLogger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", th);
    }

    /**
     * Same call as writeInt32Field; the two are interchangeable.
     */
    public final void writeInt32(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).D0(fieldNumber, value);
    }

    @Override
    public final int getUInt16() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // Java evaluates the left operand first, so the first byte read becomes the high byte:
        // bytes 0x12 then 0x34 give 0x1234 (4660). With only one byte left, that byte is consumed
        // before the second read throws.
        return (getUInt8() << 8) | getUInt8();
    }

    /**
     * Same call as writeUInt64, so signed and unsigned 64-bit values are passed through unchanged.
     */
    public final void writeInt64(int fieldNumber, long value) throws IOException {
        ((n_2) delegate).M0(fieldNumber, value);
    }

    public final void writeMessageField(int fieldNumber, f1_2 schema, Object obj) throws IOException {
        ((n_2) delegate).F0(fieldNumber, (b_2) obj, schema);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).z0(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        ((n_2) delegate).B0(fieldNumber, value);
    }

    /**
     * Zigzag-maps the signed value before the same K0 call writeUInt32 uses: -3 gives (-1) ^ (-6)
     * = 5 and 3 gives 0 ^ 6 = 6, so small magnitudes of either sign stay small.
     */
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).K0(fieldNumber, (value >> 31) ^ (value << 1));
    }

    /**
     * 64-bit zigzag: the arithmetic shift by 63 yields all ones for negatives and zero otherwise,
     * so -1 maps to 1 and 1 maps to 2.
     */
    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        ((n_2) delegate).M0(fieldNumber, (value >> 63) ^ (value << 1));
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).K0(fieldNumber, value);
    }

    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        ((n_2) delegate).M0(fieldNumber, value);
    }

    /**
     * The worker-thread checks come before the disabled test, so they apply even when the service
     * is disabled.
     */
    public final void logEvent(String str, Bundle bundle) {
        WorkerThread worker = ((MeasurementService) delegate).worker;
        MeasurementService.ensureActive(worker);
        worker.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) delegate;
        if (service.isDisabled()) {
            return;
        }
        String uri;
        // An empty bundle produces no URI, and the early return below then leaves the saved URI
        // and time untouched.
        if (bundle.isEmpty()) {
            uri = null;
        } else {
            // A null or empty event name becomes the path auto, and each bundle key becomes a
            // query parameter with its getString value: name purchase with {item: shoe} gives
            // purchase?item=shoe.
            String path = str == null || str.isEmpty() ? "auto" : str;
            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            uri = builder.build().toString();
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.ensureInitialized(prefs);
        // The URI is stored before the timestamp, and that timestamp is what hasStoredTime and
        // isTimedOut read.
        prefs.savedUri.set(uri);
        MeasurementPrefs prefs1 = ((MeasurementService) delegate).prefs;
        MeasurementService.ensureInitialized(prefs1);
        ((MeasurementService) delegate).clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        prefs1.savedTime.set(currentTimeMillis);
    }

    /**
     * Maps numeric codes: -20 and 0 give API, -10 gives MANIFEST, 30 gives INITIALIZATION, and any
     * other value stores UNSET. An existing entry for the type is overwritten; the delegate must
     * be a kind 27 consent map.
     */
    public final void setConsentFromCode(ConsentType type, int code) {
        ParcelableInfo source = ParcelableInfo.UNSET;
        if (code != -20) {
            if (code == -10) {
                source = ParcelableInfo.MANIFEST;
            } else if (code != 0) {
                if (code == 30) {
                    source = ParcelableInfo.INITIALIZATION;
                }
            } else {
                source = ParcelableInfo.API;
            }
        } else {
            source = ParcelableInfo.API;
        }
        ((EnumMap) delegate).put(type, source);
    }

    /**
     * Overwrites any earlier source for the type; the delegate must be the consent EnumMap of a
     * kind 27 instance.
     */
    public final void setConsent(ConsentType type, ParcelableInfo source) {
        ((EnumMap) delegate).put(type, source);
    }

    /**
     * A stored time of zero or below counts as none, so nothing is stored until logEvent writes a
     * timestamp.
     */
    public final boolean hasStoredTime() {
        MeasurementPrefs prefs = ((MeasurementService) delegate).prefs;
        MeasurementService.ensureInitialized(prefs);
        return prefs.savedTime.get() > 0;
    }

    /**
     * Without a stored time this reports false, meaning not timed out.
     */
    public final boolean isTimedOut() {
        if (!hasStoredTime()) {
            return false;
        }
        MeasurementService service = (MeasurementService) delegate;
        service.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.ensureInitialized(prefs);
        // Elapsed time must strictly exceed the configured TIMEOUT: saved at 1000 ms, now 5000 ms,
        // timeout 3000 gives 4000 > 3000, so true; with timeout 4000 it is false.
        return currentTimeMillis - prefs.savedTime.get() > service.config.getLong(null, ConfigKeys.TIMEOUT);
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle) {
        // Only an empty or null origin is accepted, and any other origin throws
        // IllegalStateException. Accepted events are logged under origin auto with the current
        // wall-clock time.
        if (!TextUtils.isEmpty(str)) {
            ((EventService) delegate).service.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        EventService eventService = (EventService) delegate;
        eventService.getClock().getClass();
        eventService.logEventInternal("auto", str2, bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final long skip(long count) {
        // Clamps to the bytes remaining, so the returned count can be less than requested:
        // remaining 10 and count 50 skip and return 10. The int cast cannot overflow because
        // remaining() is already an int.
        int skipped = (int) Math.min(((ByteBuffer) delegate).remaining(), count);
        ByteBuffer byteBuffer = (ByteBuffer) delegate;
        ((Buffer) byteBuffer).position(byteBuffer.position() + skipped);
        return skipped;
    }

    @Override
    public final void c(int cause) {
        ((g_2) delegate).c(cause);
    }

    @Override
    public final Object create() {
        // Builds a new ClientCallback on each call from the continuation's repository and options.
        Case1Continuation continuation = (Case1Continuation) delegate;
        return new ClientCallback((Repository) continuation.repository, (ClientOptions) continuation.options);
    }

    @Override
    public final void d(Bundle bundle) {
        ((g_2) delegate).d(bundle);
    }

    @Override
    public final void load(LoadCallback callback) {
        // With zero core threads, at most one thread and an unbounded queue, tasks run one at a
        // time on a single thread that ends after 15 idle seconds. The executor is handed to the
        // LoaderTask along with this adapter and the callback.
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new LoaderTask(10, this, callback, threadPoolExecutor));
    }

    @Override
    public final boolean onMenuItemSelected(CollectionJoiner menu, MenuItem menuItem) {
        // Nothing is handled when the menu view's E0 listener is null; otherwise dispatch stops at
        // the first handler that accepts the item.
        LoadTripsTask listener = ((ActionMenuView) delegate).E0;
        if (listener != null) {
            ToolbarMenuListener toolbarListener = (ToolbarMenuListener) listener;
            // Menu providers get the item first, in list order; the CopyOnWriteArrayList iterates
            // a snapshot, so providers added or removed during dispatch do not disturb the loop.
            for (MenuProvider provider : (CopyOnWriteArrayList<MenuProvider>) ((Toolbar) toolbarListener.toolbar).K0.c) {
                if (provider.handleMenuItem(menuItem)) {
                    return true;
                }
            }
            MenuItemClickListener clickListener = ((Toolbar) toolbarListener.toolbar).M0;
            // Falls back to the click listener, which forwards to the owner's window callback with
            // feature id 0; false from there leaves the item unhandled.
            if (clickListener != null && ((ActivityLogger) ((ToolbarClickHandler) clickListener).owner).windowCallback.onMenuItemSelected(0, menuItem)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final PackageSource build(LoaderRegistry registry) {
        // Kind 20 expects an AssetManager delegate and kind 21 a ChangeTracker, which the kind 21
        // int constructor supplies; every other kind yields a ParcelableState over this adapter.
        switch (kind) {
            case 20:
                return new AssetLoader((AssetManager) delegate, this);
            case 21:
                return new AgrBinder((ChangeTracker) delegate, 1);
            default:
                return new ParcelableState(this);
        }
    }

    @Override
    public final int getWeight(Object obj) {
        return ((FontInfo) obj).weight;
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontInfo) obj).italic;
    }

    @Override
    public final UseCaseConfig getUseCaseConfig() {
        // Builds the use-case config from the current options through OptionsBundle.from.
        return new UseCaseConfig(OptionsBundle.from((MutableOptions) delegate));
    }

    @Override
    public final boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerAccessibility accessibility = (PagerAccessibility) delegate;
        // Targets the item after the view's current one, and moves only when the pager's v0 flag
        // is set; the method returns true in either case.
        int nextItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 pager = accessibility.pager;
        if (pager.v0) {
            pager.b(nextItem, true);
        }
        return true;
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((n_2) delegate).v0(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, h_2 value) throws IOException {
        ((n_2) delegate).x0(fieldNumber, value);
    }

    public final void writeDouble(int fieldNumber, double value) throws IOException {
        n_2 output = (n_2) delegate;
        output.getClass();
        // Writes the raw IEEE 754 bits through the same B0 call as writeFixed64, e.g. 1.0 becomes
        // 0x3FF0000000000000.
        output.B0(fieldNumber, Double.doubleToRawLongBits(value));
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Turns each permission result into 0 for granted and -1 for denied, the PackageManager
        // values: {CAMERA=true, RECORD_AUDIO=false} gives [0, -1]. Keys and values come from the
        // same map, so their orders match.
        Map<String, Boolean> map = (Map) obj;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        FragmentHost host = (FragmentHost) delegate;
        // Takes the oldest pending request, so results must arrive in the order the requests were
        // launched; with none pending, the result is only logged.
        LaunchedFragment launched = (LaunchedFragment) host.launchedFragments.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        FragmentStore store = host.store;
        String who = launched.who;
        // An unknown fragment is only logged; the method ends either way.
        if (store.findFragment(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Case0Continuation output = (Case0Continuation) obj;
        output.getClass();
        try {
            // Lets the catch below name the checked exception the processor call used to declare.
            if (false) {
                throw (ProcessingException) null;
            }
            ProcessorHolder holder = (ProcessorHolder) delegate;
            SurfaceProcessor processor = (SurfaceProcessor) holder.processor;
            // If the processor has already been released, the output is closed here instead of
            // being handed on, so it is not left open.
            if (processor.released.get()) {
                ((OutputSurface) output).close();
            } else {
                // Otherwise the output goes to the processor's execute, wrapped in an OutputTask
                // and a TaggedTask of kind 16.
                processor.execute(new OutputTask(21, processor, output), new TaggedTask(output, 16));
            }
        } catch (ProcessingException e) {
            CameraLogger.error("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 buildUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2(1, (ContentResolver) delegate, uri);
    }

    @Override
    public final MutableConfig getMutableConfig() {
        // Returns the delegate itself, so changes through the returned config act on this
        // adapter's options.
        return (MutableOptions) delegate;
    }

    @Override
    public final void onDiagnostic() {
        // Forwards to the shared static ProfileDiagnostics callback.
        ProfileDiagnostics.callback.onDiagnostic();
    }

    @Override
    public final void onMenuModeChange(CollectionJoiner menu) {
        // Forwards only when the menu view's z0 callback is set; otherwise the change is ignored.
        LineSequence callback = ((ActionMenuView) delegate).z0;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public final short getUInt8() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // Throws when empty; the mask turns a signed byte into 0..255, e.g. stored byte -1 reads
        // as 255.
        if (((ByteBuffer) delegate).remaining() < 1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return (short) (((ByteBuffer) delegate).get() & 255);
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 27:
                // Kind 27 encodes as 1 followed by one code character per consent type in enum
                // order, with missing types written as UNSET's code; fromSerialized reads this
                // format. Every other kind uses Object.toString, which also appears in
                // applyTargetDefaults' error message.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType type : ConsentType.values()) {
                    ParcelableInfo source = (ParcelableInfo) ((EnumMap) delegate).get(type);
                    if (source == null) {
                        source = ParcelableInfo.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final void onResult(int code, Object obj) {
        // Reports to the shared diagnostics callback first, then sets the result code on the
        // wrapped receiver.
        ProfileDiagnostics.callback.onResult(code, obj);
        ((ProfileInstallReceiver) delegate).setResultCode(code);
    }

    public final void writeInt32Field(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).D0(fieldNumber, value);
    }

    public final void writeFixed32Field(int fieldNumber, int value) throws IOException {
        ((n_2) delegate).z0(fieldNumber, value);
    }

    public final void writeFixed64Field(int fieldNumber, long value) throws IOException {
        ((n_2) delegate).B0(fieldNumber, value);
    }

    public final void writeFloat(int fieldNumber, float value) throws IOException {
        n_2 output = (n_2) delegate;
        output.getClass();
        // Uses the same z0 call as writeFixed32, passing raw float bits: 1.0f becomes 0x3F800000.
        output.z0(fieldNumber, Float.floatToRawIntBits(value));
    }

    public TaggedAdapter(EnumMap enumMap) {
        kind = 27;
        // Copies into a fresh EnumMap, so later changes to the caller's map do not reach this
        // adapter.
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.delegate = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public TaggedAdapter(n_2 output) {
        this.kind = 12;
        Charset charset = c0_2.a;
        // Rejects null with a NullPointerException naming output. A non-null output gets this
        // adapter in its c field, which writeGroupField reads back.
        if (output != null) {
            this.delegate = output;
            output.c = this;
        } else {
            throw new NullPointerException("output");
        }
    }

    public TaggedAdapter(Context context) {
        kind = 13;
        // Keeps the application context rather than the one passed in.
        this.delegate = context.getApplicationContext();
    }

    public TaggedAdapter(ByteBuffer buffer) {
        kind = 23;
        this.delegate = buffer;
        // Big-endian order here; getUInt16 also assembles its bytes high first on its own.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public TaggedAdapter(Context context, TaskExecutor executor, int flags) {
        kind = 11;
        this.delegate = new ChangeTracker(context, executor);
    }

    public TaggedAdapter(Context context, TaskExecutor executor) {
        kind = 11;
        this.delegate = new ChangeTracker(context, executor);
    }

    public TaggedAdapter(int kind) {
        this.kind = kind;
        // Kind 7 must assign delegate before applyTargetDefaults, which writes through
        // this.delegate.
        if (kind == 7) {
            MutableOptions options = MutableOptions.create();
            this.delegate = options;
            applyTargetDefaults(options);
            return;
        }
        if (kind == 21) {
            // Kind 21 builds a ChangeTracker around this adapter, the delegate type build expects
            // for kind 21.
            this.delegate = new ChangeTracker(this, 23);
            return;
        }
        // Kind 25 keeps a null delegate and kind 27 gets an empty consent map; any other unlisted
        // kind takes the QuirkEntry from the registry.
        if (kind != 25) {
            if (kind != 27) {
                QuirkEntry quirk = (QuirkEntry) QuirkRegistry.registry.get(QuirkEntry.class);
                this.delegate = quirk;
                return;
            } else {
                this.delegate = new EnumMap(ConsentType.class);
                return;
            }
        }
        this.delegate = null;
    }

    public TaggedAdapter(MutableOptions options) {
        this.kind = 7;
        this.delegate = options;
        // delegate is assigned first because applyTargetDefaults inserts through this.delegate,
        // which must be the same options object.
        applyTargetDefaults(options);
    }

    // Ensures the target class matches and a unique target name is present.
    private void applyTargetDefaults(MutableOptions options) {
        ConfigOption classOption = TargetConfig.OPTION_TARGET_CLASS;
        Object targetName = null;
        Object targetClass = null;
        // retrieveOption throws IllegalArgumentException for a missing option, which is treated
        // the same as no value.
        try {
            targetClass = options.retrieveOption(classOption);
        } catch (IllegalArgumentException e) {
        }
        Class cls = (Class) targetClass;
        // A different preset class is rejected. An absent class or ActivationCharterBinding
        // passes, and the class is then set to ActivationCharterBinding.
        if (cls != null && !cls.equals(ActivationCharterBinding.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }
        ((MutableOptions) this.delegate).insertOption(TargetConfig.OPTION_TARGET_CLASS, ActivationCharterBinding.class);
        OptionsBundle bundle = (MutableOptions) this.delegate;
        ConfigOption nameOption = TargetConfig.OPTION_TARGET_NAME;
        bundle.getClass();
        try {
            targetName = bundle.retrieveOption(nameOption);
        } catch (IllegalArgumentException e) {
        }
        // A name is generated only when none is set, as the canonical class name plus a hyphen and
        // a random UUID, so an existing name is kept.
        if (targetName == null) {
            String str = ActivationCharterBinding.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptions) this.delegate).insertOption(TargetConfig.OPTION_TARGET_NAME, str);
        }
    }
}
