/*
 * Packs many unrelated roles into one class. Each constructor sets kind and loads primary and
 * secondary with that role's state, and each method casts those fields to the types its role
 * expects, so a method fails its casts on an instance of another kind. Roles include an
 * agr_history writer (kind 0) and a grouped linked map made of a sentinel-headed circular list
 * plus a key index (kind 6). Others are an ordered ProviderEntry registry (kind 7), a
 * CameraManager wrapper (kind 2), a fragment lifecycle dispatcher (kind 4), a Messenger holder
 * (kind 8), a request summary (kind 16) and pre-quoted JSON strings (kind 5).
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.lifecycle.r0_2;

import bh.Token;
import bh.TokenSource;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import e0.CameraExecutor;

import app.ipc.MessengerHolder;

import el.AppFormats;

import fe.ResponseConverter;

import fh.TokenCollector;

import g5.GroupEntry;
import g5.PooledKey;

import gh.TokenCallback;

import h4.RequestBuilder;

import hd.DataReference;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import kk.ByteSequence;
import kk.ByteSequenceOptions;
import kk.DataBuffer;

import l2.BaseFragment;
import l2.FragmentCoordinator;
import l2.QuestionCallbacks;

import li.RequestUrl;

import ma.ObjectUtils;

import md.NodePath;

import pd.TreeVisitor;

import app.registry.ProviderEntry;

import sa.ComponentHandle;
import sa.HeaderList;

import td.DataNode;

import app.events.CameraAvailabilityListener;

import v.AvailabilityCallbackWrapper;
import v.CameraManagerParams;
import v.StateCallbackWrapper;

import w3.PageAdapter;

import x4.JsonEscapes;

import xg.HeaderSet;

import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

public class MultiPurposeHolder implements Continuation, TreeVisitor, TokenCallback {

    /**
     * Role selector set by every constructor, either fixed or taken from the caller; toString and
     * the meaning of primary and secondary depend on it.
     */
    public int kind;
    /**
     * Role state. It is not final because getWritableDb fills it on first use for kind 0, whose
     * constructor leaves it null.
     */
    public Object primary;
    /**
     * Second role object; Java requires each constructor path to assign it exactly once, and for
     * kind 9 it is the only role field set.
     */
    public final Object secondary;
    /**
     * Holds the kind 0 instance created by getInstance(Context) and is null until the first call.
     */
    public static MultiPurposeHolder instance;


    /**
     * Stores both objects as given with the caller's kind. The arguments come secondary first,
     * then primary, the reverse of the field order.
     */
    public MultiPurposeHolder(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public static MultiPurposeHolder quoteJsonStrings(String... values) {
        try {
            // Keeps the IOException handler below valid for the compiler.
            if (false) {
                throw (IOException) null;
            }
            ByteSequence[] byteStrings = new ByteSequence[values.length];
            DataBuffer data = new DataBuffer();

            for (int i = 0; i < values.length; i++) {
                String string = values[i];
                // Start of the run of unchanged characters not yet written. Every escape flushes
                // the run up to pos, writes the replacement and moves v past the escaped
                // character.
                int v = 0;

                // Write each string as a quoted string using backslash escapes.
                String[] REPLACEMENT_CHARACTERS = JsonEscapes.REPLACEMENT_CHARS;

                // 34 is the ASCII double quote that opens the quoted form.
                data.writeByte(34);

                // Copy unchanged runs and replace characters that need escaping.
                for (int pos = 0, len = string.length(); pos < len; pos++) {
                    char c = string.charAt(pos);

                    // Only characters below 0x80 are looked up, so the table index is always 0 to
                    // 127. A null entry keeps the character in the current run, with no write.
                    if (c < 0x80) {
                        String replacement = REPLACEMENT_CHARACTERS[c];

                        if (replacement == null) continue;

                        // Skipped when the escaped character starts the string or directly follows
                        // the previous escape, so no empty range is written.
                        if (pos > v) {
                            data.writeRange(v, pos, string);
                        }

                        data.writeRange(0, replacement.length(), replacement);
                        v = pos + 1;
                    } else if (c == '\u2028') {
                        // U+2028 lies above 0x80 and outside the table, so it has its own branch
                        // with the same flush-then-escape steps; U+2029 below follows the same
                        // pattern.
                        if (pos > v) {
                            data.writeRange(v, pos, string);
                        }

                        data.writeRange(0, "\\u2028".length(), "\\u2028");
                        v = pos + 1;
                    } else if (c == '\u2029') {
                        if (pos > v) {
                            data.writeRange(v, pos, string);
                        }

                        data.writeRange(0, "\\u2029".length(), "\\u2029");
                        v = pos + 1;
                    }
                }

                if (v < string.length()) {
                    data.writeRange(v, string.length(), string);
                }

                data.writeByte(34);
                // Drop the leading quote, keep the rest.
                data.readByte();
                byteStrings[i] = data.readByteSequence();
            }

            // clone() gives the holder its own array, so later writes to the caller's array don't
            // change primary.
            return new MultiPurposeHolder((String[]) values.clone(), ByteSequenceOptions.of(byteStrings), 5);
        } catch (IOException e) {
            throw new AssertionError(e); // No I/O writing to a Buffer.
        }
    }

    ////////////////////////////// Continuation
    @Override
    public final Object then(Task task) throws Exception {
        // Ignores the finished task and runs the Callable held in primary, returning its result;
        // an exception from call() propagates out of then().
        return ((Callable<?>) primary).call();
    }
    ///////////////////////////////// !Continuation

    @Override
    public final String toString() {
        // Only kinds 6, 11 and 16 have custom text, and all other kinds use Object's
        // class-name-and-hash form.
        switch (kind) {
            case 6:
                {
                    StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                    boolean hadAtLeastOneItem = false;
                    // Walks the circle from the sentinel's successor back to the sentinel,
                    // printing each group's key and how many values it holds. For example, groups
                    // k1 with three values and k2 with none give "GroupedLinkedMap( {k1:3}, {k2:0}
                    // )".
                    for (GroupEntry entry = ((GroupEntry) primary).next; !entry.equals((GroupEntry) primary); entry = entry.next) {
                        hadAtLeastOneItem = true;
                        sb.append('{').append(entry.key).append(':').append(entry.values != null ? entry.values.size() : 0).append("}, ");
                    }
                    if (hadAtLeastOneItem) {
                        // Removes the trailing ", " left by the last group; with no groups the
                        // result is "GroupedLinkedMap(  )".
                        sb.delete(sb.length() - 2, sb.length());
                    }
                    return sb.append(" )").toString();
                }
            case 11:
                {
                    StringBuilder sb = new StringBuilder("DataSnapshot { key = ").append(((DataReference) secondary).getKey()).append(", value = ");
                    ((DataNode) primary).getClass();
                    return sb.append((DataNode) primary).append(" }").toString();
                }
            case 16:
                return "Request{url=" + (RequestUrl) primary + "}";
            default:
                return super.toString();
        }
    }

    ////////////////////////////// GroupedLinkedMap
    public final Object acquire(PooledKey key) {
        // Kind 6 lookup. It finds the group for key, creating and indexing an empty one if none
        // exists, or hands the given key to offer() when the index already had an equal one. The
        // group then moves to the front, just after the sentinel, and the value added last to it
        // is removed and returned. An empty group yields null but stays linked and indexed. The
        // front therefore holds the most recently acquired group, while removeLastEntry takes from
        // the back.
        Map<PooledKey, GroupEntry> groups = (Map<PooledKey, GroupEntry>) secondary;
        GroupEntry entry = groups.get(key);
        if (entry == null) {
            entry = new GroupEntry(key);
            groups.put(key, entry);
        } else {
            key.offer();
        }

        // Move the entry to the head of the list.
        GroupEntry previous = entry.prev;
        // Unlinks before relinking, so the entry never appears twice in the circle.
        previous.next = entry.next;
        entry.next.prev = previous;
        GroupEntry head = (GroupEntry) primary;
        // Splices the entry between the sentinel and its old successor; the last two assignments
        // point both neighbours back at the entry.
        entry.prev = head;
        entry.next = head.next;
        entry.next.prev = entry;
        entry.prev.next = entry;

        ArrayList values = entry.values;
        int size;
        if (values != null) {
            size = values.size();
        } else {
            size = 0;
        }
        Object removed;
        // Values come back last-in, first-out within a group: after addToGroup stores a then b
        // under one key, acquire returns b, then a, then null.
        if (size > 0) {
            removed = entry.values.remove(size - 1);
        } else {
            removed = null;
        }
        return removed;
    }

    /**
     * Adds value under key. An unseen key gets a new group linked at the back, just before the
     * sentinel, and indexed in the map. A known key reuses its group and hands the given key to
     * offer(). The value list is created on the first add and grows at its end, which is where
     * acquire and removeLastEntry take from.
     */
    public final void addToGroup(PooledKey key, Object value) {
        Map<PooledKey, GroupEntry> secondary1 = ((Map<PooledKey, GroupEntry>) secondary);
        GroupEntry entry = secondary1.get(key);

        if (entry == null) {
            entry = new GroupEntry(key);
            entry.next = entry;
            entry.prev = entry;
            // Insert the new entry at the tail of the list.
            GroupEntry head = (GroupEntry) primary;
            // The sentinel's prev is the back of the circle, so the new group goes after it and
            // before the sentinel.
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            secondary1.put(key, entry);
        } else {
            key.offer();
        }

        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    /**
     * Evicts from the back. Starting at the group just before the sentinel, it returns the last
     * value of the first group that still has one. Each empty group passed on the way is unlinked,
     * removed from the index, and has its key handed to offer(). Example: a back group that is
     * empty, followed by one holding [a, b], gives b and drops the empty group. Returns null once
     * the walk reaches the sentinel, which means no group holds a value.
     */
    public final Object removeLastEntry() {
        GroupEntry entry = ((GroupEntry) primary).prev;
        while (true) {
            if (entry.equals((GroupEntry) primary)) {
                return null;
            }

            Object removed = null;
            ArrayList values = entry.values;
            int size;
            if (values != null) {
                size = values.size();
            } else {
                size = 0;
            }
            if (size > 0) {
                removed = entry.values.remove(size - 1);
            }
            if (removed != null) {
                return removed;
            }

            // The entry is empty: unlink it and drop its key.
            GroupEntry previous = entry.prev;
            previous.next = entry.next;
            entry.next.prev = previous;
            Object key = entry.key;
            ((Map) secondary).remove(key);
            ((PooledKey) key).offer();
            // Unlinking changes only the neighbours, so entry.prev still leads to the next group
            // toward the front.
            entry = entry.prev;
        }
    }
    ///////////////////////////////// !GroupedLinkedMap

    public static synchronized MultiPurposeHolder getInstance(Context context) {
        // Synchronized lazy creation of the single kind 0 holder; the application context keeps an
        // Activity from being retained.
        if (instance == null) {
            instance = new MultiPurposeHolder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds the container roles. Kind 6 gets a sentinel group and a key index, and kind 7 an
     * ordered key list and a map of ProviderEntry lists. Kind 14 gets two parallel lists for
     * addEntry, and any other value an r0_2 with a HashMap.
     */
    public MultiPurposeHolder(int i) {
        this.kind = i;

        if (this.kind == 6)  {
            // Sentinel with a null key. It is never put into the index, so no lookup reaches it,
            // and toString and removeLastEntry use it as their stop mark.
            this.primary = new GroupEntry(null);
            this.secondary = new HashMap<PooledKey, GroupEntry>();
        } else if (this.kind == 7) {
            this.primary = new ArrayList<>();
            this.secondary = new HashMap<String, List<ProviderEntry>>();
        } else if (this.kind == 14)  {
            this.primary = new ArrayList<>();
            this.secondary = new ArrayList<>();
        } else  {
            this.primary = new r0_2();
            this.secondary = new HashMap<Object, Object>();
        }

    }

    /**
     * Used by quoteJsonStrings with kind 5: primary holds the cloned value array and secondary the
     * ByteSequenceOptions.
     */
    public MultiPurposeHolder(Cloneable clonable, ByteSequenceOptions byteString, int i) {
        this.kind = i;
        this.primary = clonable;
        this.secondary = byteString;
    }


    ///////////////////////////////// MessengerClientCompatibilityIpc
    public MultiPurposeHolder(IBinder iBinder) throws RemoteException {
        // Kind 8. A binder that reports the IMessenger descriptor is kept as a platform Messenger
        // in primary. One with the compat descriptor is wrapped in a MessengerHolder in secondary,
        // and the other field stays null. Any other descriptor is logged and ends construction
        // with RemoteException, so no instance exists.
        this.kind = 8;
        String interfaceDescriptor = iBinder.getInterfaceDescriptor();
        if (ObjectUtils.equal(interfaceDescriptor, "android.os.IMessenger")) {
            this.primary = new Messenger(iBinder);
            this.secondary = null;
        } else if (ObjectUtils.equal(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.secondary = new MessengerHolder(iBinder);
            this.primary = null;
        } else {
            Log.w("MessengerIpcClient",
                    "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
            throw new RemoteException();
        }
    }
    ///////////////////////////////// !MessengerClientCompatibilityIpc

    public MultiPurposeHolder(ComponentHandle component) {
        // Kind 9 keeps only the component in secondary, and primary stays null.
        this.kind = 9;
        this.secondary = component;
    }

    public MultiPurposeHolder(Context context) {
        // Kind 0 database role. Secondary is the shared TmsDatabaseHelper, and primary stays null
        // until getWritableDb opens the database.
        this.kind = 0;
        this.secondary = TmsDatabaseHelper.getInstance(context);
    }

    public MultiPurposeHolder(RequestBuilder requestBuilder, int flags) {
        this(requestBuilder);
    }

    public MultiPurposeHolder(RequestBuilder requestBuilder) {
        // Kind 16. The request's URL goes into primary for toString and its headers into a
        // HeaderSet in secondary; calling getClass() on headers makes a null header list fail here
        // with NullPointerException.
        this.kind = 16;
        this.primary = (RequestUrl) requestBuilder.url;
        HeaderList headers = (HeaderList) requestBuilder.headers;
        headers.getClass();
        this.secondary = new HeaderSet(headers, 0);
    }

    public MultiPurposeHolder(FragmentCoordinator navigationView) {
        // Kind 4 lifecycle dispatcher. Secondary is the owning coordinator and primary the
        // registered callbacks. Copy-on-write iteration works on a snapshot, so detachFrame can
        // remove registrations while a loop over the list is still running.
        this.kind = 4;
        this.primary = new CopyOnWriteArrayList<QuestionCallbacks>();
        this.secondary = navigationView;
    }

    public MultiPurposeHolder(ResponseConverter responseBodyConverter) {
        // Kind 13 holds the converter in primary and a synchronized map in secondary, so each map
        // call runs under the map's own lock.
        this.kind = 13;
        this.secondary = DesugarCollections.synchronizedMap(new HashMap<>());
        this.primary = responseBodyConverter;
    }

    public MultiPurposeHolder(Context context, CameraManagerParams cameraManagerCompatDeviceIdFetcher) {
        // Kind 2 camera role. Primary is the system CameraManager from the "camera" service, and
        // secondary the params holding the callback cache and the handler for camera callbacks.
        this.kind = 2;
        this.primary = (CameraManager) context.getSystemService("camera");
        this.secondary = cameraManagerCompatDeviceIdFetcher;
    }

    /**
     * Looks up or creates one wrapper per listener under the cache map's lock, so registering the
     * same listener twice hands CameraManager the same wrapper object. The platform call itself
     * happens after the lock is released.
     */
    public void registerCameraCallback(CameraExecutor executor, CameraAvailabilityListener availabilityCallback) {
        AvailabilityCallbackWrapper callbackTransport;
        CameraManagerParams deviceIdFetcher = (CameraManagerParams) secondary;
        synchronized (deviceIdFetcher.callbackMap) { // Always lock on the cache map.
            callbackTransport = (AvailabilityCallbackWrapper) deviceIdFetcher.callbackMap.get(availabilityCallback);

            if (callbackTransport == null) {
                callbackTransport = new AvailabilityCallbackWrapper(executor, availabilityCallback);
                deviceIdFetcher.callbackMap.put(availabilityCallback, callbackTransport);
            }
        }
        ((CameraManager) primary).registerAvailabilityCallback(callbackTransport, deviceIdFetcher.handler);
    }

    /**
     * Takes the listener's wrapper out of the cache under the same lock as registerCameraCallback
     * and calls disable() on it before unregistering it from CameraManager.
     */
    public void unregisterCameraCallback(CameraAvailabilityListener availabilityCallback) {
        AvailabilityCallbackWrapper callbackTransport = null;

        if (availabilityCallback != null) {
            CameraManagerParams deviceIdFetcher = (CameraManagerParams) this.secondary;
            synchronized (deviceIdFetcher.callbackMap) {
                callbackTransport = (AvailabilityCallbackWrapper) deviceIdFetcher.callbackMap.remove(availabilityCallback);
            }
        }

        if (callbackTransport != null) {
            callbackTransport.disable();
        }

        ((CameraManager) primary).unregisterAvailabilityCallback(callbackTransport);
    }

    /**
     * Translates the platform CameraAccessException into the compat exception type through
     * toCameraAccessExceptionCompat.
     */
    public CameraCharacteristics getCameraCharacteristics2(String str) throws CameraAccessExceptionCompat {
        try {
            return ((CameraManager) primary).getCameraCharacteristics(str);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    public void openCamera2(String str, CameraExecutor executor, CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        // The getClass() calls reject a null executor or callback with NullPointerException before
        // any camera work. The callback is then wrapped with the executor, and the camera is
        // opened on the params' handler.
        executor.getClass();
        callback.getClass();
        StateCallbackWrapper wrappedCallback = new StateCallbackWrapper(executor, callback);
        CameraManagerParams deviceIdFetcher = (CameraManagerParams) secondary;
        try {
            ((CameraManager) primary).openCamera(str, wrappedCallback, deviceIdFetcher.handler);
        } catch (CameraAccessException e) {
            throw new CameraAccessExceptionCompat(e);
        }
    }

    public Set emptyCameraIds() throws CameraAccessExceptionCompat {
        return Collections.emptySet();
    }

    // Each dispatch first forwards to the parent fragment's dispatcher, then reaches the registered callbacks.
    public final void notifyDrawerP(boolean z) {
        // The call up the chain always passes true, so at the parent only registrations marked
        // recursive pass the filter; a null parentFragment ends the chain.
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerP(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            // A registration passes when z is false or when it is marked recursive. For example,
            // with z true and registrations A (recursive) and B (not), only A passes.
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Same two steps as notifyDrawerP: forwards to the parent's notifyDrawerM with true, then
     * filters the local registrations by z.
     */
    public final void notifyDrawerM(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerM(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent's notifyDrawerL first, then walks a snapshot of the local
     * registrations.
     */
    public final void notifyDrawerL(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerL(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Parent first through notifyDrawerK(true), then the local loop with the same recursive
     * filter.
     */
    public final void notifyDrawerK(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerK(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent's notifyDrawerJ with true, then filters the local registrations by z.
     */
    public final void notifyDrawerJ(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerJ(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Parent first through notifyDrawerI(true); the local loop then sees only recursive
     * registrations when z is true.
     */
    public final void notifyDrawerI(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerI(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent's notifyDrawerH with true, then runs the usual local filter.
     */
    public final void notifyDrawerH(boolean z) {
        FragmentCoordinator drawerLayoutManager = (FragmentCoordinator) secondary;
        Context context = drawerLayoutManager.host.context;
        BaseFragment slideMenuFragment = drawerLayoutManager.parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerH(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Parent first through notifyDrawerG(true), then the local loop.
     */
    public final void notifyDrawerG(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerG(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent's notifyDrawerF with true, then filters the local registrations by z.
     */
    public final void notifyDrawerF(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerF(true);
        }
        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Parent first through notifyDrawerE(true), then the local recursive filter.
     */
    public final void notifyDrawerE(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerE(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent's notifyDrawerD with true before the local loop.
     */
    public final void notifyDrawerD(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerD(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Parent first through notifyDrawerC(true), then the local loop with the same filter.
     */
    public final void notifyDrawerC(boolean z) {
        FragmentCoordinator drawerLayoutManager = (FragmentCoordinator) secondary;
        Context context = drawerLayoutManager.host.context;
        BaseFragment slideMenuFragment = drawerLayoutManager.parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerC(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Last of the notify chain: forwards to the parent's notifyDrawerB with true, then filters the
     * local registrations by z.
     */
    public final void notifyDrawerB(boolean z) {
        BaseFragment slideMenuFragment = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment != null) {
            slideMenuFragment.getCoordinator().lifecycleDispatcher.notifyDrawerB(true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                dialogCallbackValidator.callback.getClass();
            }
        }
    }

    /**
     * Forwards to the parent first. Then, for each registration passing the recursive filter whose
     * callback belongs to slideMenuFragment, it removes that registration from the coordinator's
     * dispatcher list and puts view into the callback's FrameLayout container through
     * PageAdapter.addViewToContainer.
     */
    public final void detachFrame(BaseFragment slideMenuFragment, View view, boolean z) {
        BaseFragment slideMenuFragment2 = ((FragmentCoordinator) secondary).parentFragment;
        if (slideMenuFragment2 != null) {
            slideMenuFragment2.getCoordinator().lifecycleDispatcher.detachFrame(slideMenuFragment, view, true);
        }

        for (QuestionCallbacks dialogCallbackValidator : (CopyOnWriteArrayList<QuestionCallbacks>) primary) {
            if (!z || dialogCallbackValidator.recursive) {
                AnswerDao dialogConfirmDao = dialogCallbackValidator.callback;
                FragmentCoordinator drawerLayoutManager = (FragmentCoordinator) secondary;

                // Compares by identity, so only the exact fragment instance matches.
                if (slideMenuFragment == (BaseFragment) dialogConfirmDao.fragment) {
                    // Unregister this callback, then put the view into its container.
                    MultiPurposeHolder n = drawerLayoutManager.lifecycleDispatcher;
                    CopyOnWriteArrayList<QuestionCallbacks> dialogCallbackValidatorList = ((CopyOnWriteArrayList<QuestionCallbacks>) n.primary);
                    // The lock makes the size read and the index-based removal one step against
                    // other code locking the same list. The break removes only the first
                    // registration for this callback.
                    synchronized (dialogCallbackValidatorList) {
                        int dialogComponentAccessorList = ((CopyOnWriteArrayList<QuestionCallbacks>) n.primary).size();
                        for (int i = 0; i < dialogComponentAccessorList; i++) {
                            if (((CopyOnWriteArrayList<QuestionCallbacks>) n.primary).get(i).callback == dialogConfirmDao) {
                                ((CopyOnWriteArrayList<QuestionCallbacks>) n.primary).remove(i);
                                break;
                            }
                        }
                    }

                    PageAdapter paneManager = (PageAdapter) dialogConfirmDao.adapter;
                    FrameLayout container = (FrameLayout) dialogConfirmDao.container;
                    // getClass() makes a null adapter fail before the static addViewToContainer
                    // call.
                    paneManager.getClass();
                    PageAdapter.addViewToContainer(view, container);
                }
            }
        }
    }

    /**
     * Kind 14. Appends to both lists together, so index i of primary holds the parts and index i
     * of secondary the name of the same entry; duplicates are kept.
     */
    public final void addEntry(String name, int[] profileParts) {
        ((List<Object>) primary).add(profileParts);
        ((List<Object>) secondary).add(name);
    }

    /**
     * Kind 0. Prunes old history, then inserts one agr_history row and returns
     * SQLiteDatabase.insert's row id, which is -1 when the insert fails. Booleans are stored as 1
     * or 0 and location is always "N/A". The timestamp is converted to UTC and formatted with
     * AppFormats.DATETIME.
     */
    public final long insertHistory(String vdm, boolean load, DateTime timestamp, String device,
                              double latitude, double longitude, int weight, boolean disturbance)
    {
        // The cutoff comes from SQLite's datetime('now','-2 weeks'), a UTC 'YYYY-MM-DD HH:MM:SS'
        // text that is compared with the stored date text; this prune runs on every insert.
        getWritableDb().delete("agr_history",
                "date < datetime('now','-2 weeks') ", null);

        ContentValues values = new ContentValues();
        values.put("vdm", vdm);
        values.put("load", load ? 1 : 0);
        // A null timestamp stores an empty string, which sorts before any datetime text, so such a
        // row is deleted by the next insert's prune.
        values.put("date",
                timestamp != null ? AppFormats.DATETIME.print(timestamp.withZone(DateTimeZone.UTC))
                        : "");
        values.put("device", device);
        values.put("location", "N/A");
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("weight", weight);
        values.put("disturbance", disturbance ? 1 : 0);

        return getWritableDb().insert("agr_history", null, values);
    }

    /**
     * Opens the writable database once and caches it in primary, and later calls reuse that
     * handle.
     */
    public final SQLiteDatabase getWritableDb() {
        if ((SQLiteDatabase) primary == null) {
            primary = ((TmsDatabaseHelper) secondary).getWritableDatabase();
        }
        return (SQLiteDatabase) primary;
    }

    /**
     * Kind 7. Records key in the ordered list on first sight, then returns the live list stored
     * for it, creating and storing an empty one if absent. Entries added to the returned list are
     * seen by findAssignableTypes. Both methods synchronize on the holder.
     */
    public final synchronized List getOrCreateList(String key) {
        if (!((List<String>) primary).contains(key)) {
            ((List<String>) primary).add(key);
        }

        List<ProviderEntry> item = ((Map<String, List<ProviderEntry>>) secondary).get(key);
        if (item == null) {
            item = new ArrayList<ProviderEntry>();
            ((Map<String, List<ProviderEntry>>) secondary).put(key, item);
        }
        return item;
    }

    /**
     * Scans keys in first-registration order and collects each distinct valueType from bindings
     * whose type is itemType or a supertype of it and whose valueType is valueType or a subtype of
     * it. Example: a binding with type Object and valueType String, queried with Integer and
     * CharSequence, passes both checks and adds String once.
     */
    public final synchronized ArrayList findAssignableTypes(Class itemType, Class valueType) {
        ArrayList<Class> list = new ArrayList<Class>();
        for (String key : (List<String>) primary) {
            List<ProviderEntry> bindings = ((Map<String, List<ProviderEntry>>) secondary).get(key);

            if (bindings == null) continue;

            for (ProviderEntry binding : bindings) {
                if (binding.type.isAssignableFrom(itemType)) {
                    if (valueType.isAssignableFrom(binding.valueType)) {
                        // The contains check keeps the result free of duplicates while keeping
                        // first-seen order.
                        if (! list.contains(binding.valueType)) {
                            list.add(binding.valueType);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Tree visit callback that appends each visited value to the list in primary, ignores path and
     * accumulator, and returns null.
     */
    @Override
    public final Object onNodeValue(NodePath path, Object value, Object accumulator) {
        ((ArrayList) primary).add(value);
        return null;
    }

    /**
     * Copies a token and its index into the collector in secondary only when the set in primary
     * contains it, and returns false for every token.
     */
    @Override
    public final boolean onToken(TokenSource source, Token token, int index) {
        if (((Set) primary).contains(token)) {
            ((TokenCollector) secondary).add(token, index);
        }
        return false;
    }

}
