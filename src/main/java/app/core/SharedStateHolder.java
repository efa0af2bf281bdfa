/*
 * Holds the mutable state for many unrelated roles in one class, with the int kind recording which
 * constructor built the instance and so how the five untyped slots first to fifth are meant to be
 * read. The camera methods share one registry: first is a lock object, second maps camera keys to
 * cameras, third maps lifecycle observers to their sets of camera keys, fourth is a deque of
 * active lifecycle owners with the current one on top, and fifth is the last binding mode. Other
 * groups of methods read the slots as a navigation drawer, a reCAPTCHA task cache keyed by tenant,
 * an HTTP request builder (URL, method, header builder, body, tags), an icon text spanner, or a
 * set of converter lists. Several build methods check that their required slots are set and then
 * hand all five slots to a value constructor.
 */
package app.core;

import a0.b1_2;

import app.util.g1_2;
import app.util.n0_2;
import app.util.o1_2;
import app.util.p0_2;
import app.util.p1_2;
import app.util.s0_2;

import ak.c0_2;
import ak.r_2;
import ak.s_2;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.SparseArray;

import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.v_2;

import c0.x0_2;

import com.google.android.gms.internal.firebase_auth_api.zzag;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import com.google.protobuf.z0_2;

import fi.b0_2;

import h4.u_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l2.y_2;

import nl.filogic.drivers.R;

import auth.session.p_2;

import sa.p5_2;

import td.q_2;

/**
 * Holds the state of several unrelated roles; {@code kind} tells which role an instance plays
 * and how the five generic slots are used.
 */
public final class SharedStateHolder implements x7.a_2, pd.d_2 {
    /**
     * Static slot for a shared instance; nothing in this class reads or writes it.
     */
    public static SharedStateHolder instance;
    /**
     * Set by each constructor; only toString reads it, so methods from one role can still be
     * called on an instance built for another and would cast the slots wrongly.
     */
    public int kind;
    /**
     * Untyped slots whose meaning depends on kind; each method casts them to the types its role
     * expects, so a wrong kind shows up as a ClassCastException.
     */
    public Object first, second, third, fourth, fifth;

    /**
     * Kind 3: stores a module and four providers in the slots in argument order.
     */
    public SharedStateHolder(g5.c_2 module, s4.a_2 secondProvider, s4.a_2 thirdProvider, s4.a_2 fourthProvider,
            s4.a_2 fifthProvider) {
        this.kind = 3;
        this.first = module;
        this.second = secondProvider;
        this.third = thirdProvider;
        this.fourth = fourthProvider;
        this.fifth = fifthProvider;
    }

    /**
     * Builds a role from kind alone; kinds that only return leave all five slots null for later
     * setters to fill.
     */
    public SharedStateHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                return;
            case 2:
                // Kind 2 sets up the camera registry: first is the monitor every camera method
                // synchronizes on, second and third are the key-to-camera and observer-to-keys
                // maps, fourth is the stack of active owners.
                this.first = new Object();
                this.second = new HashMap();
                this.third = new HashMap();
                this.fourth = new ArrayDeque();
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                // The slots are already null on a new object, so these assignments only make the
                // kind 8 start state explicit.
                this.first = null;
                this.second = null;
                this.third = null;
                this.fourth = null;
                this.fifth = null;
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 14:
                return;
            case 18:
                return;
            case 19:
                // Kind 19 request defaults: no tags, method GET, and a header builder in third.
                this.fifth = Collections.emptyMap();
                this.second = "GET";
                this.third = new x0_2(3);
                return;
            case 20:
                this.second = new ArrayList();
                this.third = new ArrayList();
                this.fourth = new ArrayList();
                this.first = sk.f_2.p;
                return;
            case 21:
                // Kind 21 keeps five converter lists of 6, 7, 5, 5 and 3 entries;
                // getInstantConverter searches first and toString reports the five lengths.
                this.first = new cl.e_2(new cl.c_2[]{cl.l_2.a, cl.p_2.a, cl.b_2.a, cl.f_2.a, cl.h_2.a, cl.i_2.a});
                this.second = new cl.e_2(new cl.c_2[]{cl.n_2.a, cl.l_2.a, cl.p_2.a, cl.b_2.a, cl.f_2.a, cl.h_2.a, cl.i_2.a});
                this.third = new cl.e_2(new cl.c_2[]{cl.k_2.a, cl.m_2.a, cl.p_2.a, cl.h_2.a, cl.i_2.a});
                this.fourth = new cl.e_2(new cl.c_2[]{cl.k_2.a, cl.o_2.a, cl.m_2.a, cl.p_2.a, cl.i_2.a});
                this.fifth = new cl.e_2(new cl.c_2[]{cl.m_2.a, cl.p_2.a, cl.i_2.a});
                return;
            default:
                // Any other kind, including 3, 4, 5, 9 and the others set by the typed
                // constructors, gets an empty HashSet here, but those constructors assign kind
                // directly instead of calling this one.
                this.first = new HashSet();
                this.second = null;
                return;
        }
    }

    /**
     * Delegates with a default qb.e_2 built from 15.
     */
    public SharedStateHolder(fc.h_2 app, FirebaseAuth auth) {
        this(app, auth, new qb.e_2(15));
    }

    public SharedStateHolder(fc.h_2 app, FirebaseAuth auth, qb.e_2 factory) {
        this.kind = 9;
        // Kind 9: first is the reCAPTCHA task cache read by fetchRecaptchaTask, keyed by tenant or
        // "*"; fourth is the FirebaseAuth the tasks are created from; second stays null.
        this.first = new HashMap();
        this.third = app;
        this.fourth = auth;
        this.fifth = factory;
    }

    public SharedStateHolder(f3.f0_2 database) {
        this.kind = 4;
        this.first = database;
        // Kind 4: the helpers in second and fifth receive this instance as well as the database,
        // so they are built after first is set.
        this.second = new h4.b_2(this, database, 7);
        this.third = new x7.b_2(database, 0);
        this.fourth = new x7.b_2(database, 1);
        this.fifth = new u_2(this, database, 1);
    }

    public SharedStateHolder(String primary, String secondary, EnumSet options) {
        // Kind 15: primary goes in third, secondary in fourth and options in fifth, while first
        // and second start null.
        this.kind = 15;
        this.third = primary;
        this.second = null;
        this.first = null;
        this.fourth = secondary;
        this.fifth = options;
    }

    public SharedStateHolder(y_2 source) {
        this.kind = 5;
        this.first = new IntentFilter();
        this.fifth = new y3.b0_2();
        // Kind 5: first is an empty IntentFilter, fifth a new y3.b0_2, and fourth the value
        // source.s() returns.
        this.fourth = source.s();
        // Prints a fixed banner to standard output each time this constructor runs.
        System.out.println("*******************PFUSSBROADCASTMANAGER CREATED***********************");
    }

    public SharedStateHolder(oh.i_2 drawer) {
        this.kind = 17;
        // Kind 17: the drawer in first is what updateItem, replaceItems, selectItem, refresh and
        // getItemStore act on.
        this.first = drawer;
    }

    public SharedStateHolder(c0_2 request) {
        // Kind 19 from an existing request, so the builder can change a copy: URL, method and body
        // come across directly, and third gets the header builder from request.c.e().
        this.kind = 19;
        this.fifth = Collections.emptyMap();
        this.first = request.a;
        this.second = request.b;
        this.fourth = request.d;
        Map tags = request.e;
        // An empty tag map keeps the shared empty map; otherwise it is copied into a new
        // LinkedHashMap so puts through putTyped do not change the request's map.
        this.fifth = tags.isEmpty() ? Collections.emptyMap() : new LinkedHashMap(tags);
        this.third = request.c.e();
    }

    public SharedStateHolder(Context context, List fonts, SpannableString text, List styles, HashMap stylesByIcon) {
        // Kind 16: the inputs for buildSpannedText, with the font list in fifth and the text in
        // second.
        this.kind = 16;
        this.first = context;
        this.fifth = fonts;
        this.second = text;
        this.third = styles;
        this.fourth = stylesByIcon;
    }

    public SharedStateHolder(id.h_2 handler, pd.e_2 target, ArrayList results, md.e_2 left, q_2 right) {
        // Kind 13: M reads target, left and right and adds its results to the list in second.
        this.kind = 13;
        this.fifth = handler;
        this.first = target;
        this.second = results;
        this.third = left;
        this.fourth = right;
    }

    /**
     * True when any of second, fourth or fifth is set; the casts do not change the result.
     */
    public final boolean hasPendingState() {
        return this.second != null || (List) this.fourth != null || (Bundle) this.fifth != null;
    }

    /**
     * Stores value under its class in the tag map held in fifth, or removes the tag when value is
     * null; type.cast throws ClassCastException if value is not an instance of type.
     */
    public final void putTyped(Object value, Class type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        if (value == null) {
            ((Map) this.fifth).remove(type);
        } else {
            // fifth may still hold the shared empty map from the constructors, which cannot be
            // written to, so the first put swaps in a LinkedHashMap.
            if (((Map) this.fifth).isEmpty()) {
                this.fifth = new LinkedHashMap();
            }
            ((Map) this.fifth).put(type, type.cast(value));
        }
    }

    /**
     * Calls v() on each camera registered for the owner that has use cases (r() non-empty); the
     * owner must already be registered, because its key is used to fetch the set.
     */
    public final void suspendLifecycleCameras(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            n0.c_2 findLifecycleCameraKey = findLifecycleCameraKey(lifecycleOwner);
            for (n0.a_2 key : (Set<n0.a_2>) ((Map) this.third).get(findLifecycleCameraKey)) {
                n0.b_2 cameraManager = (n0.b_2) ((Map) this.second).get(key);
                // getClass() here only forces a NullPointerException if the key has no camera.
                cameraManager.getClass();
                if (!cameraManager.r().isEmpty()) {
                    cameraManager.v();
                }
            }
        }
    }

    /**
     * Finds the drawer item with this identifier in the item store; if it is a rh.b_2, clears its
     * k field and writes it back through updateItem, and otherwise does nothing.
     */
    public final void unbindUseCase(long identifier) {
        sh.a_2 item;
        o1.c_2 entry = getItemStore().s(identifier);
        if (entry != null) {
            item = (sh.a_2) entry.a;
        } else {
            item = null;
        }
        if (item instanceof rh.b_2) {
            rh.b_2 drawerItem = (rh.b_2) item;
            drawerItem.k = null;
            updateItem(drawerItem);
        }
    }

    /**
     * Replaces the drawer item whose identifier matches item.a with item, then notifies the
     * adapter of that one position.
     */
    public final void updateItem(rh.b_2 item) {
        long identifier = item.a;
        oh.i_2 drawer = (oh.i_2) this.first;
        int offset = 0;
        int position;
        // position stays -1 unless an item with the same identifier is found
        search: {
            if (identifier != -1L) {
                // Linear scan over the f entries of drawer.b() for the first entry with the same
                // identifier.
                for (position = 0; position < drawer.b().f; position++) {
                    if (((rh.c_2) drawer.b().r(position)).a == identifier) {
                        break search;
                    }
                }
            }
            // Reached when the identifier is -1 or no entry matched.
            position = -1;
        }
        if (((oh.i_2) this.first).b().r(position) != null) {
            ch.c_2 itemAdapter = ((oh.i_2) this.first).D;
            ((ve.h_2) itemAdapter.d).getClass();
            if (item != null) {
                // When the adapter's f flag is set, the item goes to the id distributor e, or to
                // the default bh.h_2.k if e is null, before it is stored.
                if (itemAdapter.f) {
                    bh.h_2 idDistributor = itemAdapter.e;
                    ((ae.c_2) (idDistributor == null ? bh.h_2.k : idDistributor)).a(item);
                }
                bh.d_2 fastAdapter = itemAdapter.a;
                // f is nonzero when adapter offsets are in use; the offset is the greatest key in
                // e that is not above position, so position - offset indexes this adapter's own
                // list.
                if (fastAdapter.f != 0) {
                    SparseArray adapterOffsets = fastAdapter.e;
                    int indexOfKey = adapterOffsets.indexOfKey(position);
                    // Example: keys {0, 5} and position 7 give indexOfKey = -3, ~(-3) - 1 = 1,
                    // keyAt(1) = 5, so the item is stored at list index 2.
                    offset = adapterOffsets.keyAt(indexOfKey < 0 ? ~indexOfKey - 1 : indexOfKey);
                }
                gh.c_2 itemList = (gh.c_2) itemAdapter.c;
                itemList.getClass();
                itemList.b.set(position - offset, item);
                bh.d_2 listAdapter = itemList.a;
                if (listAdapter != null) {
                    // Tells the list adapter that one item at position changed.
                    listAdapter.w(position, 1);
                }
                bh.d_2 adapter = itemAdapter.a;
                if (adapter.d == null) {
                    // The tag holder is created on first use.
                    adapter.d = new vc.e_2(12);
                }
                SparseArray tags = (SparseArray) adapter.d.a;
                // Stores the item under the primary drawer item id only if no tag is there yet, so
                // an earlier tag is kept.
                if (tags.indexOfKey(R.id.material_drawer_item_primary) < 0) {
                    tags.put(R.id.material_drawer_item_primary, item);
                }
            }
        }
    }

    /**
     * Returns a task for the tenant's reCAPTCHA setup, reusing a cached task unless forceRefresh
     * is true, and chains a p5_2 continuation for the given action onto it.
     */
    public final Task fetchRecaptchaTask(String tenant, Boolean forceRefresh, RecaptchaAction action) {
        boolean useDefault = zzag.zzc(tenant);
        String key = "*";
        // A tenant that zzag.zzc accepts is looked up under the wildcard key "*".
        if (useDefault) {
            tenant = "*";
        }
        Task task = (Task) ((Map) this.first).get(tenant);
        if (forceRefresh || task == null) {
            // key stays "*" in that case and otherwise becomes the tenant, so the second lookup
            // and the new task both use the same key.
            if (!zzag.zzc(tenant)) {
                key = tenant;
            }
            if (forceRefresh || (task = (Task) ((Map) this.first).get(key)) == null) {
                FirebaseAuth auth = (FirebaseAuth) this.fourth;
                // The new task comes from auth.e.zza for "RECAPTCHA_ENTERPRISE" and is continued
                // with p_2, which gets this instance and the key; this method does not put it in
                // the cache itself.
                task = auth.e.zza(auth.i, "RECAPTCHA_ENTERPRISE").continueWithTask(new p_2(this, key));
            }
        }
        return task.continueWithTask(new p5_2(4, action));
    }

    @Override
    public final Object M(md.e_2 key, Object value, Object accumulator) {
        if (((pd.e_2) this.first).o(key) == null) {
            ((List) this.second).add(new pd.f_2(((md.e_2) this.third).l(key), ((q_2) this.fourth).p(key)));
        }
        return null;
    }

    /**
     * Requires fourth (signal) and fifth (binaries); first, second and third may be null.
     */
    public final n0_2 buildBinaries() {
        // Each missing name is appended after a leading space, so with both missing the message is
        // "Missing required properties: signal binaries".
        String concat = this.fourth == null ? "".concat(" signal") : "";
        if (this.fifth == null) {
            concat = concat.concat(" binaries");
        }
        if (concat.isEmpty()) {
            return new n0_2((List) this.first, (o1_2) this.second, (g1_2) this.third, (p1_2) this.fourth, (List) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    /**
     * Requires type in first, frames in third and overflowCount in fifth; second and fourth are
     * optional.
     */
    public final p0_2 buildFrame() {
        String concat = this.first == null ? "".concat(" type") : "";
        if (this.third == null) {
            concat = concat.concat(" frames");
        }
        if (this.fifth == null) {
            concat = l2.o1_2.t(concat, " overflowCount");
        }
        if (concat.isEmpty()) {
            return new p0_2((String) this.first, (String) this.second, (List) this.third, (o1_2) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    /**
     * Requires pc, symbol, offset and importance in first, second, fourth and fifth; the file name
     * in third is optional.
     */
    public final s0_2 buildSymbol() {
        String concat = this.first == null ? "".concat(" pc") : "";
        if (this.second == null) {
            concat = concat.concat(" symbol");
        }
        if (this.fourth == null) {
            concat = l2.o1_2.t(concat, " offset");
        }
        if (this.fifth == null) {
            concat = l2.o1_2.t(concat, " importance");
        }
        if (concat.isEmpty()) {
            return new s0_2((Long) this.first, (String) this.second, (String) this.third, (Long) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    /**
     * Only the URL is checked here; the request is built from this holder's slots by the c0_2
     * constructor.
     */
    public final c0_2 buildRequest() {
        if (((s_2) this.first) != null) {
            return new c0_2(this);
        }
        throw new IllegalStateException("url == null");
    }

    /**
     * Replaces tokens such as {abc-name} in the text with glyphs from the icon fonts, keeps the
     * text's existing spans at their shifted places, and applies per-icon or shared character
     * styles.
     */
    public final SpannableString buildSpannedText() {
        HashMap fonts = new HashMap();
        // Fonts are indexed by their mapping prefix, the three characters that follow '{' in a
        // token.
        for (lh.b_2 font : (List<lh.b_2>) this.fifth) {
            fonts.put(font.getMappingPrefix(), font);
        }
        Context context = (Context) this.first;
        Spanned text = (Spanned) this.second;
        List styles = (List) this.third;
        HashMap stylesByIcon = (HashMap) this.fourth;
        // jh.a_2.a(context) runs before jh.a_2.b is read, which is used when no fonts were
        // supplied.
        jh.a_2.a(context);
        if (fonts.size() == 0) {
            fonts = jh.a_2.b;
        }
        LinkedList iconSpans = new LinkedList();
        LinkedList existingSpans = new LinkedList();
        // A span that is both a ParcelableSpan and a CharacterStyle is picked up by both loops and
        // recorded twice.
        for (ParcelableSpan parcelableSpan : text.getSpans(0, text.length(), ParcelableSpan.class)) {
            int spanStart = text.getSpanStart(parcelableSpan);
            int spanEnd = text.getSpanEnd(parcelableSpan);
            int spanFlags = text.getSpanFlags(parcelableSpan);
            mh.b_2 spanInfo = new mh.b_2();
            spanInfo.a = spanStart;
            spanInfo.b = spanEnd;
            spanInfo.e = parcelableSpan;
            spanInfo.g = spanFlags;
            existingSpans.add(spanInfo);
        }
        for (CharacterStyle characterStyle : text.getSpans(0, text.length(), CharacterStyle.class)) {
            int spanStart = text.getSpanStart(characterStyle);
            int spanEnd = text.getSpanEnd(characterStyle);
            int spanFlags = text.getSpanFlags(characterStyle);
            mh.b_2 spanInfo = new mh.b_2();
            spanInfo.a = spanStart;
            spanInfo.b = spanEnd;
            spanInfo.f = characterStyle;
            spanInfo.g = spanFlags;
            existingSpans.add(spanInfo);
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableStringBuilder token = new SpannableStringBuilder();
        int removedChars = 0;
        for (int index = 0; index < text.length(); index++) {
            Character character = text.charAt(index);
            // '{' starts a new token; anything gathered so far, such as an unclosed earlier token,
            // is copied out as plain text.
            if (character.charValue() == '{') {
                result.append(token);
                token = new SpannableStringBuilder();
                token.append(character.charValue());
            } else if (character.charValue() == '}') {
                token.append(character.charValue());
                // Tokens of five characters or fewer, braces included, are copied through
                // unchanged.
                if (token.length() > 5) {
                    mh.b_2 iconSpan;
                    // leaves with iconSpan set when the token names a known icon, otherwise keeps the raw token
                    parse: {
                        if (token.length() >= 6) {
                            // For "{faw-home}" the icon name is "faw_home" and the font id is
                            // "faw".
                            String iconName = token.subSequence(1, token.length() - 1).toString().replace("-", "_");
                            String fontId = token.subSequence(1, 4).toString();
                            try {
                                lh.b_2 font = (lh.b_2) fonts.get(fontId);
                                if (font != null) {
                                    lh.a_2 icon = font.getIcon(iconName);
                                    if (icon != null) {
                                        // The icon text from icon.a() is appended, and the span
                                        // covers only the last character of result.
                                        result.append(icon.a());
                                        int iconStart = result.length() - 1;
                                        int iconEnd = result.length();
                                        lh.b_2 iconFont = (lh.b_2) fonts.get(fontId);
                                        iconSpan = new mh.b_2();
                                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted
                                        // at either end of the glyph is not styled.
                                        iconSpan.g = 33;
                                        iconSpan.a = iconStart;
                                        iconSpan.b = iconEnd;
                                        iconSpan.c = iconName;
                                        iconSpan.d = iconFont;
                                        break parse;
                                    }
                                    Log.e("a", "Wrong icon name: " + iconName);
                                } else {
                                    Log.e("a", "Wrong fontId: " + iconName);
                                }
                            } catch (IllegalArgumentException unused) {
                                Log.e("a", "Wrong icon name: " + iconName);
                            }
                        }
                        result.append(token);
                        iconSpan = null;
                    }
                    if (iconSpan != null) {
                        iconSpans.add(iconSpan);
                        for (mh.b_2 spanInfo : (LinkedList<mh.b_2>) existingSpans) {
                            int spanStart = spanInfo.a;
                            // Spans after this point move left by token length minus one, the
                            // characters the token lost; removedChars turns the original index
                            // into the shifted coordinates.
                            int position = index - removedChars;
                            if (spanStart > position) {
                                // Example: "{faw-home}" is 10 characters replaced by one, so a
                                // span that began later moves back by 9.
                                spanInfo.a = spanStart - token.length() + 1;
                            }
                            int spanEnd = spanInfo.b;
                            if (spanEnd > position) {
                                spanInfo.b = spanEnd - token.length() + 1;
                            }
                        }
                        removedChars = token.length() - 1 + removedChars;
                    }
                } else {
                    result.append(token);
                }
                token = new SpannableStringBuilder();
            } else if (token.length() == 0) {
                result.append(character.charValue());
            } else {
                token.append(character.charValue());
            }
        }
        // Text from an unclosed trailing token is kept as plain text.
        result.append(token);
        // Icon spans come first in the list, so they are set before the original spans.
        iconSpans.addAll(existingSpans);
        com.renravik.drivers.dao.MessageChannelHolder messageChannelHolder = new com.renravik.drivers.dao.MessageChannelHolder(result, iconSpans);
        SpannableString spannable = SpannableString.valueOf(result);
        for (mh.b_2 spanInfo : (LinkedList<mh.b_2>) messageChannelHolder.spans) {
            CharacterStyle style = spanInfo.f;
            int flags = spanInfo.g;
            // A recorded CharacterStyle is set again at its new range; a ParcelableSpan only if
            // there is no style; otherwise the entry is an icon and gets an mh.a_2 span with the
            // font's typeface.
            if (style != null) {
                spannable.setSpan(style, spanInfo.a, spanInfo.b, flags);
            } else {
                ParcelableSpan parcelableSpan = spanInfo.e;
                if (parcelableSpan != null) {
                    spannable.setSpan(parcelableSpan, spanInfo.a, spanInfo.b, flags);
                } else {
                    Typeface typeface = spanInfo.d.getTypeface(context);
                    spannable.setSpan(new mh.a_2(typeface), spanInfo.a, spanInfo.b, 33);
                }
            }
            String iconName = spanInfo.c;
            // Icon names are null for original spans, so those get the shared styles unless
            // stylesByIcon has a null key; wrap creates a new object for each range, because one
            // style instance can be attached to only one range.
            if (stylesByIcon != null && stylesByIcon.containsKey(iconName)) {
                for (CharacterStyle iconStyle : (List<CharacterStyle>) stylesByIcon.get(iconName)) {
                    spannable.setSpan(CharacterStyle.wrap(iconStyle), spanInfo.a, spanInfo.b, flags);
                }
            } else if (styles != null) {
                for (CharacterStyle commonStyle : (List<CharacterStyle>) styles) {
                    spannable.setSpan(CharacterStyle.wrap(commonStyle), spanInfo.a, spanInfo.b, flags);
                }
            }
        }
        return spannable;
    }

    /**
     * Requires surface, sharedSurfaces, surfaceGroupId and dynamicRange; third may be null.
     */
    public final c0.e_2 buildSurfaceConfig() {
        String concat = this.first == null ? "".concat(" surface") : "";
        if (this.second == null) {
            concat = concat.concat(" sharedSurfaces");
        }
        if (this.fourth == null) {
            concat = l2.o1_2.t(concat, " surfaceGroupId");
        }
        if (this.fifth == null) {
            concat = l2.o1_2.t(concat, " dynamicRange");
        }
        if (concat.isEmpty()) {
            return new c0.e_2((c0.d0_2) this.first, (List) this.second, (String) this.third, (Integer) this.fourth, (a0.v_2) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    /**
     * The first three slots are passed to m9.a_2.l with their names, and m9.a_2.p gets whether at
     * least one of channelRef and subchannelRef is null.
     */
    public final fi.c0_2 buildLogRecord() {
        m9.a_2.l((String) this.first, "description");
        m9.a_2.l((b0_2) this.second, "severity");
        m9.a_2.l((Long) this.third, "timestampNanos");
        m9.a_2.p("at least one of channelRef and subchannelRef must be null", ((fi.f0_2) this.fourth) == null || ((fi.f0_2) this.fifth) == null);
        return new fi.c0_2((String) this.first, (b0_2) this.second, (Long) this.third, (fi.f0_2) this.fourth, (fi.f0_2) this.fifth);
    }

    /**
     * Binds useCases to camera under the registry lock and stores mode for activateLifecycle; when
     * the owner's lifecycle is at least STARTED, it is activated straight away.
     */
    public final void bindCameras(n0.b_2 camera, List useCases, List newBinding, m.r_2 mode) {
        synchronized (this.first) {
            com.bumptech.glide.c_2.i(!newBinding.isEmpty());
            this.fifth = mode;
            d0_2 lifecycleOwner = camera.q();
            n0.c_2 findLifecycleCameraKey = findLifecycleCameraKey(lifecycleOwner);
            Set set = (Set) ((Map) this.third).get(findLifecycleCameraKey);
            // Unless mode.b is 2, any other camera of the same owner that already has use cases
            // makes the bind fail.
            if ((mode == null || mode.b != 2)) {
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    n0.b_2 registered = (n0.b_2) ((Map) this.second).get((n0.a_2) it.next());
                    registered.getClass();
                    if (!registered.equals(camera) && !registered.r().isEmpty()) {
                        throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                    }
                }
            }
            try {
                // The adapter calls H() and F(useCases) before camera.p(newBinding); a
                // CameraException is rethrown as an IllegalArgumentException with the same
                // message.
                camera.c.H();
                camera.c.F(useCases);
                camera.p(newBinding);
            } catch (CameraUseCaseAdapter.CameraException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            if (((f0_2) lifecycleOwner.getLifecycle()).d.compareTo(v_2.STARTED) >= 0) {
                activateLifecycle(lifecycleOwner);
            }
        }
    }

    /**
     * Creates and registers a camera for the owner and the camera id in cameraConfig.d; a second
     * one for the same pair, or an owner whose lifecycle is DESTROYED, is refused.
     */
    public final n0.b_2 createLifecycleCamera(d0_2 lifecycleOwner, g0.f_2 cameraConfig) {
        n0.b_2 camera;
        synchronized (this.first) {
            g0.d_2 cameraId = cameraConfig.d;
            n0.a_2 key = new n0.a_2(lifecycleOwner, cameraId);
            com.bumptech.glide.c_2.h("LifecycleCamera already exists for the given LifecycleOwner and set of cameras", ((Map) this.second).get(key) == null);
            if (((f0_2) lifecycleOwner.getLifecycle()).d == v_2.DESTROYED) {
                throw new IllegalArgumentException("Trying to create LifecycleCamera with destroyed lifecycle.");
            }
            camera = new n0.b_2(lifecycleOwner, cameraConfig);
            if (((ArrayList) cameraConfig.z()).isEmpty()) {
                // A camera whose config z() list is empty gets t(), the call stopLifecycleCameras
                // makes, before it is registered.
                camera.t();
            }
            registerCamera(camera);
        }
        return camera;
    }

    public final bh.d_2 getItemStore() {
        return ((oh.i_2) this.first).B;
    }

    /**
     * com.bumptech.glide.d_2.e() runs first, then the reader in third must be set; the count is
     * d.Q() minus b, read under the reader's own lock.
     */
    public final int getImageCount() {
        com.bumptech.glide.d_2.e();
        com.bumptech.glide.c_2.p("The ImageReader is not initialized.", ((b1_2) this.third) != null);
        b1_2 imageReader = (b1_2) this.third;
        synchronized (imageReader.a) {
            return imageReader.d.Q() - imageReader.b;
        }
    }

    public final cl.g_2 getInstantConverter(Object obj) {
        // The converter list in first is searched by the object's class, or by null for a null
        // object; with no match the message names the class or says "null".
        cl.g_2 converterForType = (cl.g_2) ((cl.e_2) this.first).b(obj == null ? null : obj.getClass());
        if (converterForType != null) {
            return converterForType;
        }
        throw new IllegalArgumentException("No instant converter found for type: ".concat(obj == null ? "null" : obj.getClass().getName()));
    }

    /**
     * Linear scan of the observers in third for the one whose owner b equals lifecycleOwner;
     * returns null if the owner has no cameras yet; Java locks are reentrant, so callers that
     * already hold first can call it.
     */
    public final n0.c_2 findLifecycleCameraKey(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            Iterator it = ((Map) this.third).keySet().iterator();
            while (it.hasNext()) {
                n0.c_2 observer = (n0.c_2) it.next();
                if (lifecycleOwner.equals(observer.b)) {
                    return observer;
                }
            }
            return null;
        }
    }

    public final Collection getLifecycleCameras() {
        synchronized (this.first) {
            // Unmodifiable view over the live map values, so cameras registered later also show
            // through it.
            return Collections.unmodifiableCollection(((Map) this.second).values());
        }
    }

    /**
     * True only if the owner is registered and at least one of its cameras has a non-empty r().
     */
    public final boolean hasActiveCameras(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            n0.c_2 findLifecycleCameraKey = findLifecycleCameraKey(lifecycleOwner);
            if (findLifecycleCameraKey == null) {
                return false;
            }
            for (n0.a_2 key : (Set<n0.a_2>) ((Map) this.third).get(findLifecycleCameraKey)) {
                n0.b_2 cameraManager = (n0.b_2) ((Map) this.second).get(key);
                cameraManager.getClass();
                if (!cameraManager.r().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rejects a null or empty method, a body for a method that fb.a_2.q does not accept, and a
     * null body for POST, PUT, PATCH, PROPPATCH or REPORT.
     */
    public final void setMethod(String method, ak.f0_2 body) {
        if (method == null) {
            throw new NullPointerException("method == null");
        } else if (method.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        } else {
            if (body != null && !fb.a_2.q(method)) {
                throw new IllegalArgumentException(a0.r_2.y("method ", method, " must not have a request body."));
            } else if (body != null || (!method.equals("POST") && !method.equals("PUT") && !method.equals("PATCH") && !method.equals("PROPPATCH") && !method.equals("REPORT"))) {
                this.second = method;
                this.fourth = body;
            } else {
                throw new IllegalArgumentException(a0.r_2.y("method ", method, " must have a request body."));
            }
        }
    }

    /**
     * position is not used; each call just runs drawer.c().
     */
    public final void refresh(int position) {
        oh.i_2 drawer = (oh.i_2) this.first;
        drawer.c();
    }

    /**
     * Adds the camera under its owner and camera id key; the first camera for an owner also
     * creates an observer, maps it to the new key set and adds it to the owner's lifecycle.
     */
    public final void registerCamera(n0.b_2 camera) {
        synchronized (this.first) {
            d0_2 lifecycleOwner = camera.q();
            g0.d_2 cameraId = camera.c.d;
            n0.a_2 key = new n0.a_2(lifecycleOwner, cameraId);
            n0.c_2 findLifecycleCameraKey = findLifecycleCameraKey(lifecycleOwner);
            // An existing set is changed in place, so it needs no put back into third.
            Set hashSet = findLifecycleCameraKey != null ? (Set) ((Map) this.third).get(findLifecycleCameraKey) : new HashSet();
            hashSet.add(key);
            ((Map) this.second).put(key, camera);
            if (findLifecycleCameraKey == null) {
                n0.c_2 observer = new n0.c_2(lifecycleOwner, this);
                ((Map) this.third).put(observer, hashSet);
                lifecycleOwner.getLifecycle().a(observer);
            }
        }
    }

    /**
     * Passes the value to g on the header builder in third.
     */
    public final void setTarget(String target) {
        ((x0_2) this.third).g(target);
    }

    public final void clearDeviceManager() {
        Context context = (Context) this.fourth;
        try {
            // Calls a static getDeviceManager(int, Context) on m9.a_2 through reflection, passing
            // 4150 and the context from fourth, and hands the result to z0_2.w.
            z0_2.w(m9.a_2.class.getMethod("getDeviceManager", int.class, Context.class).invoke(null, 4150, context));
        } catch (Exception e) {
            // Any failure, including the method not being found, is printed to standard error and
            // not rethrown.
            System.err.println(e);
        }
        // second is cleared whether or not the call succeeded.
        this.second = null;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 21:
                // Counts from the kind 21 constructor give "ConverterManager[6 instant,7 partial,5
                // duration,5 period," before u.v_2.e adds the interval count.
                StringBuilder builder = new StringBuilder("ConverterManager[");
                builder.append(((cl.e_2) this.first).a.length);
                builder.append(" instant,");
                builder.append(((cl.e_2) this.second).a.length);
                builder.append(" partial,");
                builder.append(((cl.e_2) this.third).a.length);
                builder.append(" duration,");
                builder.append(((cl.e_2) this.fourth).a.length);
                builder.append(" period,");
                return u.v_2.e(builder, ((cl.e_2) this.fifth).a.length, " interval]");
            default:
                return super.toString();
        }
    }

    /**
     * For an owner with cameras in use, makes it the top of the active stack and calls v() on its
     * cameras; an owner without active cameras is ignored.
     */
    public final void activateLifecycle(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            if (hasActiveCameras(lifecycleOwner)) {
                if (((ArrayDeque) this.fourth).isEmpty()) {
                    ((ArrayDeque) this.fourth).push(lifecycleOwner);
                } else {
                    m.r_2 mode = (m.r_2) this.fifth;
                    // When mode.b is 2 several owners may be active, so the current top is neither
                    // stopped nor replaced, and this owner is not pushed.
                    if (mode == null || mode.b != 2) {
                        d0_2 activeOwner = (d0_2) ((ArrayDeque) this.fourth).peek();
                        if (!lifecycleOwner.equals(activeOwner)) {
                            // The top owner's cameras get t() before this owner is moved to the
                            // top; remove then push keeps each owner in the stack once.
                            stopLifecycleCameras(activeOwner);
                            ((ArrayDeque) this.fourth).remove(lifecycleOwner);
                            ((ArrayDeque) this.fourth).push(lifecycleOwner);
                        }
                    }
                }
                suspendLifecycleCameras(lifecycleOwner);
            }
        }
    }

    /**
     * Removes the owner from the active stack and calls t() on its cameras; the owner now on top,
     * if any, gets v() on its cameras.
     */
    public final void deactivateLifecycle(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            ((ArrayDeque) this.fourth).remove(lifecycleOwner);
            stopLifecycleCameras(lifecycleOwner);
            if (!((ArrayDeque) this.fourth).isEmpty()) {
                suspendLifecycleCameras((d0_2) ((ArrayDeque) this.fourth).peek());
            }
        }
    }

    /**
     * Sets the URL that buildRequest requires.
     */
    public final void setUrl(s_2 url) {
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        this.first = url;
    }

    public final void setUrlFromString(String str) {
        if (str == null) {
            throw new NullPointerException("url == null");
        }
        if (str.regionMatches(true, 0, "ws:", 0, 3)) {
            str = "http:" + str.substring(3);
        } else if (str.regionMatches(true, 0, "wss:", 0, 4)) {
            str = "https:" + str.substring(4);
        }
        r_2 urlBuilder = new r_2();
        // r_2.d(null, str) parses the string and b() builds the URL, which setUrl then checks and
        // stores.
        urlBuilder.d(null, str);
        setUrl(urlBuilder.b());
    }

    /**
     * Replaces all drawer items: converts them with itemAdapter.b, gives them ids when the f flag
     * is set, clears an active filter, then stores a copy of the list and notifies the list
     * adapter.
     */
    public final void replaceItems(List items) {
        ch.c_2 itemAdapter = ((oh.i_2) this.first).D;
        ArrayList converted = itemAdapter.b(items);
        if (itemAdapter.f) {
            bh.h_2 idDistributor = itemAdapter.e;
            if (idDistributor == null) {
                idDistributor = bh.h_2.k;
            }
            ((ae.c_2) idDistributor).c(converted);
        }
        ch.b_2 filter = itemAdapter.g;
        if (filter.b != null) {
            // Filtering with null runs only when the filter's b is set.
            filter.performFiltering(null);
        }
        itemAdapter.c(converted);
        gh.c_2 itemList = (gh.c_2) itemAdapter.c;
        itemList.getClass();
        itemList.b = new ArrayList(converted);
        bh.d_2 listAdapter = itemList.a;
        if (listAdapter != null) {
            listAdapter.v();
        }
    }

    public final void selectItem(long id) {
        // Does nothing if the item store has no select extension; otherwise m() runs before z() is
        // called with a fh.a_2 for the id, 0 and true.
        fh.b_2 selectExtension = (fh.b_2) getItemStore().g.get(fh.b_2.class);
        if (selectExtension != null) {
            selectExtension.m();
            selectExtension.a.z(new fh.a_2(selectExtension, id), 0, true);
            o1.c_2 entry = getItemStore().s(id);
            if (entry != null) {
                Integer position = (Integer) entry.b;
                // The drawer refreshes only when the id is found in the store; a null position is
                // passed as -1.
                refresh(position != null ? position.intValue() : -1);
            }
        }
    }

    /**
     * Calls t() on every camera registered to the owner; an unknown owner is a no-op.
     */
    public final void stopLifecycleCameras(d0_2 lifecycleOwner) {
        synchronized (this.first) {
            n0.c_2 findLifecycleCameraKey = findLifecycleCameraKey(lifecycleOwner);
            if (findLifecycleCameraKey == null) {
                return;
            }
            for (n0.a_2 key : (Set<n0.a_2>) ((Map) this.third).get(findLifecycleCameraKey)) {
                n0.b_2 cameraManager = (n0.b_2) ((Map) this.second).get(key);
                cameraManager.getClass();
                cameraManager.t();
            }
        }
    }
}
