/*
 * Lets one class act as many small adapters: an int kind picks the role and an untyped payload
 * holds the object that role works on. Each constructor sets kind and payload together, and each
 * interface method casts payload to the type its role expects, so a method called on a wrapper of
 * another kind fails with ClassCastException. Roles include collecting bytes into a
 * ByteArrayOutputStream, copying streams into files and a network cache directory, bridging
 * ContentInfo, action-bar and menu callbacks, fragment result routing, camera config setup and
 * completing a Task. The only state is kind and payload, and nothing here synchronizes access to
 * them.
 */
package app.wrapper;

import a0.ActivationUseCase;
import a0.AppContainer;
import a0.CameraLogger;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.ViewGroup;

import c0.Case4Continuation;
import c0.ConfigOption;
import c0.ForwardContinuation;
import c0.MutableConfig;
import c0.MutableOptions;
import c0.OptionsBundle;
import c0.OutputConfig;
import c0.StopDetailHost;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.renravik.drivers.dao.AnswerDao;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.z0_2;

import d.ParcelableInfo;
import d.ParcelableItem;
import d.ResultCallback;

import d0.ViewFinder;

import d5.AgrBinder;
import d5.HeaderParser;
import d5.TranscodeOptions;
import d5.TypeReader;

import de.FontProviderHelper;

import e.DefaultValue;

import f0.CompleterResolver;
import f0.FutureChain;

import f1.Source;

import app.receivers.ActivityLogger;
import app.receivers.DrawerToggleDelegate;
import app.receivers.NavDestination;

import g0.TargetConfig;

import g2.Api28Impl;
import g2.BaseImpl;

import g5.ParcelReader;

import h.IndicatorDrawable;

import h4.UpdateProgressListener;

import app.cloud.command.ByteConverter;
import app.cloud.command.DetailImageCallback;
import app.cloud.command.LoaderRegistry;
import app.cloud.command.PackageSource;
import app.cloud.command.RecordToLine;

import app.cardauth.BaseMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.UUID;

import k.CacheDirProvider;

import l.CollectionJoiner;
import l.LineSequence;

import l2.CoroutineScopeHolder;
import l2.FragmentController;
import l2.IntentSenderRecord;
import l2.RouteContinuation;

import runnable.dispatch.ColorResolver;

import nl.filogic.drivers.R;

import p.Mapper;

import p1.BaseActivity;

import q1.LegacyNodeProvider;
import q1.LoadTripsTask;
import q1.NodeInfo;

import q5.ClientCallback;
import q5.PendingIntentParcel;

import sa.StringUtils;

import t0.Completer;
import t0.CursorRowMapper;

import x.DeviceQuirk;
import x.QuirkRegistry;

public class TaggedWrapper
        implements DrawerToggleDelegate,
        LineSequence,
        CompleterResolver,
        Case4Continuation,
        CursorRowMapper,
        BaseActivity,
        Mapper,
        ResultCallback,
        AgrBinder,
        ByteConverter,
        TypeReader,
        RecordToLine,
        com.bumptech.glide.load.data.g_2,
        PendingIntentParcel,
        Continuation {
    // The role of this instance and the type of payload depend on kind.
    public int kind;
    /**
     * Each constructor sets this, and its runtime type must match the methods the caller uses; for
     * example, kind 27 holds the ByteArrayOutputStream that writeBytes, writeHex, writeRaw and
     * toByteArray all write to or read from.
     */
    public Object payload;

    /**
     * Builds the payload from kind alone for kinds 6, 8, 9, 13 and 27; every other kind falls
     * through to DefaultValue.INSTANCE.
     */
    public TaggedWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.payload = (DeviceQuirk) QuirkRegistry.INSTANCE.get(DeviceQuirk.class);
                break;
            case 13:
                // On API 26 and later the payload is a LoadTripsTask, below that a
                // LegacyNodeProvider; both are given this wrapper.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.payload = new LoadTripsTask(this);
                } else {
                    this.payload = new LegacyNodeProvider(this);
                }
                break;
            case 27:
                this.payload = new ByteArrayOutputStream();
                break;
            case 8:
                this.payload = new LinkedHashSet<>();
                break;
            case 9:
                // Kind 9 starts from fresh, empty options and applies the same defaults as the
                // MutableOptions constructor.
                initConfig(MutableOptions.create());
                break;
            default:
                this.payload = DefaultValue.INSTANCE;
                break;
        }
    }

    public TaggedWrapper(ViewGroup viewGroup) {
        this.kind = 18;
        // Kind 18 keeps the group's overlay, not the group itself.
        this.payload = viewGroup.getOverlay();
    }

    public TaggedWrapper(Source obj) {
        this.kind = 11;
        this.payload = obj;
    }

    public TaggedWrapper(LinkedHashSet linkedHashSet) {
        this.kind = 8;
        // The copy means later addLensFacing calls change only this wrapper's set, not the one
        // passed in.
        this.payload = new LinkedHashSet<>(linkedHashSet);
    }

    public TaggedWrapper(ContentInfo contentInfo) {
        this.kind = 12;
        // Calling getClass() dereferences the argument, so a null ContentInfo throws
        // NullPointerException here instead of in a later accessor.
        contentInfo.getClass();
        this.payload = (ContentInfo) contentInfo;
    }

    public TaggedWrapper(MutableOptions config) {
        this.kind = 9;
        initConfig(config);
    }

    /**
     * The caller must pass a payload of the type that the chosen kind's methods cast to.
     */
    public TaggedWrapper(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }

    public TaggedWrapper() {
        this.kind = 14;
        // API 28 and later get Api28Impl; older releases get BaseImpl.
        this.payload = Build.VERSION.SDK_INT >= 28 ? new Api28Impl() : new BaseImpl();
    }

    // Stores the config and fills in the target class and target name options.
    private void initConfig(MutableOptions config) {
        Class cls;
        this.payload = config;
        ConfigOption classOption = TargetConfig.OPTION_TARGET_CLASS;
        Object targetName = null;
        try {
            // An IllegalArgumentException from the lookup is treated the same as an unset class.
            cls = (Class) config.retrieveOption(classOption);
        } catch (IllegalArgumentException unused) {
            cls = null;
        }
        // Only an unset class or ActivationUseCase is accepted; any other class reaches the throw
        // at the end. On acceptance the class option is written back to ActivationUseCase.
        if (cls == null || cls.equals(ActivationUseCase.class)) {
            ((MutableOptions) this.payload).insertOption(TargetConfig.OPTION_TARGET_CLASS, ActivationUseCase.class);
            OptionsBundle options = (MutableOptions) this.payload;
            ConfigOption nameOption = TargetConfig.OPTION_TARGET_NAME;
            options.getClass();
            try {
                targetName = options.retrieveOption(nameOption);
            } catch (IllegalArgumentException unused2) {
            }
            // An existing target name is kept; without one, a unique name is built as the
            // canonical class name, a dash and a random UUID.
            if (targetName == null) {
                Class useCaseClass = ActivationUseCase.class;
                String format = useCaseClass.getCanonicalName() + "-" + UUID.randomUUID();
                ((MutableOptions) this.payload).insertOption(TargetConfig.OPTION_TARGET_NAME, format);
            }
            ConfigOption modeOption = OutputConfig.OPTION_OUTPUT_MODE;
            // config and this.payload are the same object here, so output mode 2 lands in the
            // stored options for every accepted config.
            config.insertOption(modeOption, 2);
            return;
        }
        // The message includes this wrapper's toString(), which for kind 9 is the default Object
        // form.
        throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
    }

    public static String cacheFileName(String str, FileExtension fileExtension, boolean temp) {
        // Every run of non-word characters is removed before the prefix is added, so the key "a/b
        // c" becomes "lottie_cache_abc"; temp files then get ".temp" followed by the extension,
        // and others get the extension alone.
        String prefix = "lottie_cache_" + str.replaceAll("\\W+", "");
        return temp ? prefix + ".temp" + fileExtension.extension : prefix + fileExtension.extension;
    }

    /**
     * Because T is erased, the cast does nothing at run time and the checked Throwable leaves
     * undeclared; the RuntimeException return type only lets callers write throw
     * rethrowUnchecked(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final void b() {
    }

    @Override
    public final boolean encodeStream(Object obj, File file, TranscodeOptions transcodeOptions) {
        InputStream inputStream = (InputStream) obj;
        byte[] buffer = (byte[]) ((ParcelReader) this.payload).get(byte[].class, 65536);
        boolean encoded = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            encoded = true;
        } catch (IOException e2) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e2);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
            ((ParcelReader) this.payload).put(buffer);
        }
        return encoded;
    }

    /**
     * Collects every signature of the provider's package as bytes into one list, wraps it as a
     * single-element list, and pairs it with the authority, package name and the fixed query
     * string; a failed package lookup surfaces as the declared NameNotFoundException.
     */
    public final ColorResolver buildFontRequest(ProviderInfo providerInfo, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        String str = providerInfo.authority;
        String str2 = providerInfo.packageName;
        FontProviderHelper fontProviderHelper = (FontProviderHelper) this.payload;
        Signature[] signatures = fontProviderHelper.getSignatures(packageManager, str2);
        ArrayList arrayList = new ArrayList();
        for (Signature signature : signatures) {
            arrayList.add(signature.toByteArray());
        }
        return new ColorResolver(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList));
    }

    public NodeInfo findPlaceholder(int i) {
        return null;
    }

    @Override
    public final boolean hasFlag() {
        NavDestination navDestination = (NavDestination) this.payload;
        // ensureActionBar must run before actionBar is read; the result is true only when a bar
        // exists and its display options include bit value 4.
        navDestination.ensureActionBar();
        ViewFinder viewFinder = navDestination.actionBar;
        return viewFinder != null && (viewFinder.getDisplayOptions() & 4) != 0;
    }

    public boolean onPerformAction(int i, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public final void onMenuModeChange(CollectionJoiner menuBuilder) {
        // With the overflow menu showing, panel 108 is closed; otherwise it is opened only if
        // onPreparePanel for panel 0 returns true, so a refused prepare leaves the menu shut.
        if (((ActivityLogger) this.payload).decorToolbar.toolbar.isOverflowMenuShowing()) {
            ((ActivityLogger) this.payload).windowCallback.onPanelClosed(108, menuBuilder);
        } else if (((ActivityLogger) this.payload).windowCallback.onPreparePanel(0, null, menuBuilder)) {
            ((ActivityLogger) this.payload).windowCallback.onMenuOpened(108, menuBuilder);
        }
    }

    public NodeInfo lookupFallback(int i) {
        return null;
    }

    public final File getNetworkCacheDir() {
        CacheDirProvider provider = (CacheDirProvider) this.payload;
        provider.getClass();
        File file = new File(provider.context.getCacheDir(), "lottie_network_cache");
        // A plain file at the cache path is deleted first so that mkdirs can make a directory of
        // the same name; an existing directory is reused as is.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public final void onFragmentResult(Object obj) {
        ParcelableItem intentSenderResult = (ParcelableItem) obj;
        // Records are taken oldest first, so results are matched to IntentSender launches in
        // launch order. With no record, or no active fragment for the record's who, a warning is
        // logged and the result is dropped.
        IntentSenderRecord pollFirst = (IntentSenderRecord) ((FragmentController) this.payload).launchedIntentSenders.pollFirst();
        if (pollFirst == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        UpdateProgressListener store = ((FragmentController) this.payload).fragmentStore;
        String str = pollFirst.who;
        RouteContinuation fragment = store.findActiveFragment(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + str);
            return;
        }
        fragment.onActivityResult(pollFirst.requestCode, intentSenderResult.resultCode, intentSenderResult.data);
    }

    @Override
    public final void onOpenFailure(Throwable th) {
        CameraLogger.error("ProcessingCaptureSession", "open session failed ", th);
        z0_2.w(this.payload);
        throw null;
    }

    @Override
    public final MutableConfig asConfig() {
        // Returns the stored object itself, so changes made through the result also change this
        // wrapper's config.
        return (MutableOptions) this.payload;
    }

    @Override
    public final Drawable getHomeIcon() {
        Context context = getContext();
        int[] attrs = {R.attr.homeAsUpIndicator};
        // The homeAsUpIndicator attribute is resolved against the themed context from getContext,
        // and the styled attributes are recycled right after index 0 is read.
        AnswerDao typedArray = new AnswerDao(context, context.obtainStyledAttributes(null, attrs));
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }

    @Override
    public final StopDetailHost wrapConfig() {
        return new StopDetailHost(OptionsBundle.from((MutableOptions) this.payload));
    }

    @Override
    public final boolean onMenuItemClick(CollectionJoiner menuBuilder, MenuItem menuItem) {
        return false;
    }

    @Override
    public final Object n() {
        ((Buffer) (ByteBuffer) this.payload).position(0);
        return (ByteBuffer) this.payload;
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType(HeaderParser parser) throws IOException {
        try {
            // The payload stream must support reset; the finally block rewinds it even when
            // parsing throws, so the next reader sees the same bytes.
            return parser.getType((InputStream) this.payload);
        } finally {
            ((InputStream) this.payload).reset();
        }
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
        // The trySet calls leave an already completed source unchanged instead of throwing; a
        // successful result is cast to Location, and either branch returns null.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult((Location) task.getResult());
            return null;
        }
        Exception exception = task.getException();
        CameraLogger.checkNotNull(exception);
        taskCompletionSource.trySetException(exception);
        return null;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override
    public final int getContentFlags() {
        return ((ContentInfo) this.payload).getFlags();
    }

    @Override
    public final ClipData getClipData() {
        return ((ContentInfo) this.payload).getClip();
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.payload;
    }

    @Override
    public final String toString() {
        // Kinds 12 and 25 include their payload in the text; every other kind uses the default
        // Object form.
        switch (this.kind) {
            case 12:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            case 25:
                return super.toString() + "{fragment=" + ((ClientCallback) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final PackageSource createDataFetcher(LoaderRegistry registry) {
        // The registry is ignored; the payload must be a Context, passed on with the value 1.
        return new DetailImageCallback((Context) this.payload, 1);
    }

    @Override
    public final Context getContext() {
        return ((NavDestination) this.payload).getThemedContext();
    }

    @Override
    public final Object apply(Object obj) {
        Void unused = (Void) obj;
        // The incoming Void is ignored; the registry comes from the host's activity when the host
        // is a ParcelableInfo, and otherwise from requireActivity().
        RouteContinuation fragment = (RouteContinuation) this.payload;
        CoroutineScopeHolder host = fragment.host;
        return host instanceof ParcelableInfo ? host.activity.resultRegistry : fragment.requireActivity().resultRegistry;
    }

    @Override
    public final void applyAction(IndicatorDrawable drawable, int i) {
        NavDestination navDestination = (NavDestination) this.payload;
        // If no action bar exists after ensureActionBar, both the indicator and the description
        // are skipped without error.
        navDestination.ensureActionBar();
        ViewFinder actionBar = navDestination.actionBar;
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(i);
        }
    }

    @Override
    public final void setProgress(int i) {
        NavDestination navDestination = (NavDestination) this.payload;
        // Only the content description is updated, and only when an action bar exists.
        navDestination.ensureActionBar();
        ViewFinder actionBar = navDestination.actionBar;
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(i);
        }
    }

    @Override
    public final Object setResult(Completer completer) {
        com.bumptech.glide.c_2.p("The result can only set once!", ((FutureChain) this.payload).completer == null);
        ((FutureChain) this.payload).completer = completer;
        return "FutureChain[" + ((FutureChain) this.payload) + "]";
    }

    public final void writeBytes(int b) {
        ((ByteArrayOutputStream) this.payload).write(b);
    }

    public final AppContainer build() {
        Object obj = AppContainer.DEFAULT;
        LinkedHashSet linkedHashSet = (LinkedHashSet) this.payload;
        AppContainer container = new AppContainer();
        // The set is stored without copying, so later addLensFacing calls on this wrapper also
        // change the container's filters.
        container.filters = linkedHashSet;
        return container;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
    }

    public final void writeBytes(byte... bytes) {
        // OutputStream.write(byte[]) declares IOException; rethrowUnchecked passes any Throwable
        // on unchanged without this method having to declare it.
        try {
            ((ByteArrayOutputStream) this.payload).write(bytes);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The hex string is turned into bytes and appended after the payload's existing contents; any
     * Throwable from parsing or writing is rethrown unchanged.
     */
    public final void writeHex(String str) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.payload;
            StringUtils.checkNotNullParameter(str, "hexString");
            byteArrayOutputStream.write(BaseMessage.hexToBytes(str));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void writeRaw(byte[] bytes) {
        try {
            StringUtils.checkNotNullParameter(bytes, "bytes");
            ((ByteArrayOutputStream) this.payload).write(bytes);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void addLensFacing(int i) {
        com.bumptech.glide.c_2.p("The specified lens facing is invalid.", i != -1);
        ((LinkedHashSet) this.payload).add(new ForwardContinuation(i));
    }

    @Override
    public final Object toInputStream(byte[] bytes) {
        // ByteArrayInputStream reads the given array directly, so later changes to the array show
        // through the stream.
        return new ByteArrayInputStream(bytes);
    }

    public final byte[] toByteArray() {
        // ByteArrayOutputStream.toByteArray returns a new copy, so later writes to the wrapper do
        // not change the returned array.
        byte[] byteArray = ((ByteArrayOutputStream) this.payload).toByteArray();
        StringUtils.checkNotNullValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    public final File writeCacheFile(String str, InputStream inputStream, FileExtension fileExtension) throws IOException {
        // The copy goes to the temp-named file inside the network cache directory in 1 KiB chunks.
        // The nested finally blocks close the output and then the input even when a read or write
        // throws, and the IOException still reaches the caller.
        String cacheFileName = cacheFileName(str, fileExtension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }
}
