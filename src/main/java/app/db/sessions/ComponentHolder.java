/*
 * Keeps four untyped slots whose meaning depends on the method called. Builders check the slots
 * and assemble a rollout parameter or a video spec, H resolves four providers into a w9.j_2, and
 * the WebSocket methods write the opening handshake request and check the server's reply. Other
 * methods use the slots as a listener list, a send counter with a worker scope, or inputs for a
 * spannable. Each method casts the slots to the types it expects, so a slot filled for a different
 * role fails with ClassCastException or NullPointerException.
 */
package app.db.sessions;

import app.util.w0_2;
import app.util.x1_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Range;
import android.util.Size;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import c0.b0_2;

import com.google.firebase.database.tubesock.WebSocketException;
import com.google.protobuf.z0_2;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.channels.ClosedSendChannelException;

import l2.o1_2;

import q.HandlerCallback;

// The four slots hold different values depending on the role the holder is used for;
// the constructor's kind picks the initial contents.
public final class ComponentHolder implements t9.b_2 {
    public static ComponentHolder instance;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Only kinds 4, 6 and 10 pre-fill slots, and any other kind leaves all four null. In kind 6,
     * first is a plain object that clearItems locks on.
     */
    public ComponentHolder(int kind) {
        switch (kind) {
            case 4:
                this.first = new ArrayMap();
                this.second = new SparseArray();
                this.third = new androidx.collection.d_2();
                this.fourth = new ArrayMap();
                break;
            case 6:
                this.first = new Object();
                this.second = new Handler(Looper.getMainLooper(), new HandlerCallback(this, 4));
                break;
            case 10:
                this.first = new LinkedList();
                this.second = new HashMap();
                this.third = new LinkedList();
                return;
        }
    }

    @Override
    public Object H() {
        // Each call asks all four providers again, in slot order, and a slot that is not a ui.a_2
        // fails the cast.
        Executor executor = (Executor) ((ui.a_2) this.first).H();
        x9.d_2 secondDependency = (x9.d_2) ((ui.a_2) this.second).H();
        w9.k_2 thirdDependency = (w9.k_2) ((ui.a_2) this.third).H();
        y9.b_2 fourthDependency = (y9.b_2) ((ui.a_2) this.fourth).H();
        return new w9.j_2(executor, secondDependency, thirdDependency, fourthDependency);
    }

    public void addListener(sc.b_2 listener) {
        ((List) this.third).add(listener);
    }

    public w0_2 buildRolloutParam() {
        // A leading space is added to each missing name, so with first and second null the message
        // reads "Missing required properties: rolloutVariant parameterKey". Every slot is checked
        // before the exception is thrown.
        String missing = this.first == null ? " rolloutVariant" : "";
        if (this.second == null) {
            missing = missing.concat(" parameterKey");
        }
        if (this.third == null) {
            missing = o1_2.t(missing, " parameterValue");
        }
        if (this.fourth == null) {
            missing = o1_2.t(missing, " templateVersion");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new w0_2((x1_2) this.first, (String) this.second, (String) this.third, (Long) this.fourth);
    }

    public c0.f_2 buildVideoSpec() {
        String missingProperties = this.first == null ? " resolution" : "";
        if (this.second == null) {
            missingProperties = missingProperties.concat(" dynamicRange");
        }
        if (this.third == null) {
            missingProperties = o1_2.t(missingProperties, " expectedFrameRateRange");
        }
        if (!missingProperties.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missingProperties));
        }
        // fourth is never checked, so the spec can be built with a null b0_2.
        return new c0.f_2((Size) this.first, (a0.v_2) this.second, (Range) this.third, (b0_2) this.fourth);
    }

    public byte[] buildHandshakeRequest() {
        // The request target is the URI path, followed by "?query" only when the URI has a query.
        String resource = o1_2.v(((URI) this.first).getPath()).append(((URI) this.first).getQuery() == null ? "" : "?".concat(((URI) this.first).getQuery())).toString();
        String host = ((URI) this.first).getHost();
        // URI.getPort returns -1 when no port was given, so Host carries the port only when one is
        // written explicitly.
        if (((URI) this.first).getPort() != -1) {
            host = z0_2.t(host, ":").append(((URI) this.first).getPort()).toString();
        }
        // LinkedHashMap keeps insertion order, so the fixed headers are written first and in this
        // order.
        LinkedHashMap headers = new LinkedHashMap();
        headers.put("Host", host);
        headers.put("Upgrade", "websocket");
        headers.put("Connection", "Upgrade");
        headers.put("Sec-WebSocket-Version", "13");
        headers.put("Sec-WebSocket-Key", (String) this.third);
        if (this.second != null) {
            headers.put("Sec-WebSocket-Protocol", (String) this.second);
        }
        if (this.fourth != null) {
            for (String key : (Set<String>) ((Map) this.fourth).keySet()) {
                // An extra header from fourth never replaces one set above. The match is by exact
                // key, so a name in different case becomes a second line.
                if (!headers.containsKey(key)) {
                    headers.put(key, (String) ((Map) this.fourth).get(key));
                }
            }
        }
        StringBuilder sb = o1_2.v(a0.r_2.y("GET ", resource, " HTTP/1.1\r\n"));
        String headerLines = new String();
        for (String name : (Set<String>) headers.keySet()) {
            headerLines = z0_2.q(new StringBuilder().append(headerLines).append(name).append(": "), (String) headers.get(name), "\r\n");
        }
        // The final CRLF adds the blank line that closes the header block.
        String finalContent = o1_2.t(sb.append(headerLines).toString(), "\r\n");
        byte[] bytes = finalContent.getBytes(Charset.defaultCharset());
        byte[] buffer = new byte[bytes.length];
        System.arraycopy(bytes, 0, buffer, 0, bytes.length);
        return buffer;
    }

    /**
     * Keys are looked up in lower case and the values are compared exactly, so a header stored
     * under any other case is read as missing and fails.
     */
    public static void checkHandshakeHeaders(HashMap headers) {
        if (!"websocket".equals(headers.get("upgrade"))) {
            throw new WebSocketException("connection failed: missing header field in server handshake: Upgrade");
        }
        if (!"upgrade".equals(headers.get("connection"))) {
            throw new WebSocketException("connection failed: missing header field in server handshake: Connection");
        }
    }

    public static void checkStatusLine(String statusLine) {
        // Characters 9 to 11 hold the code after "HTTP/1.1 ", so "HTTP/1.1 101 Switching
        // Protocols" gives 101, the only code that returns normally. A line shorter than 12
        // characters, or a code that is not a number, throws from substring or parseInt.
        int status = Integer.parseInt(statusLine.substring(9, 12));
        if (status != 407) {
            if (status == 404) {
                throw new WebSocketException("connection failed: 404 not found");
            } else if (status != 101) {
                throw new WebSocketException(z0_2.k("connection failed: unknown status code ", status));
            }
            return;
        }
        throw new WebSocketException("connection failed: proxy authentication not supported");
    }

    public void sendElement(a2.p_2 element) {
        try {
            Object result = ((sj.i_2) this.third).i(element);
            // If closed, rethrow the cause (or a normal-close exception)
            if (result instanceof sj.j_2) {
                Throwable cause = sj.l_2.a(result);
                // If close cause exists, it must be rethrown; otherwise produce a generic closed-channel error.
                throw (cause != null)
                        ? cause
                        : new ClosedSendChannelException("Channel was closed normally");
            }
            // The send must not have failed.
            if (!(!(result instanceof sj.k_2))) {
                throw new IllegalStateException("Check failed.".toString());
            }

            // Launch the worker only when this is the first pending element.
            if (((AtomicInteger) this.fourth).getAndIncrement() == 0) {
                // With the counter at 0, the call moves it to 1 and starts the worker. At 2, it
                // only moves it to 3.
                fb.a_2.o((qj.a_2) this.first, null, 0, new a2.m_2(this, null), 3);
            }
        } catch (Throwable e) {
            // Every throwable, including the close cause thrown above, leaves unwrapped. The throw
            // keyword only satisfies the compiler, because rethrow always throws.
            throw rethrow(e);
        }
    }

    public b0.i_2 createSpannable(CharSequence input) {
        SpannableString spannable = new SpannableString(input.toString());
        // The constructor gets fourth as the Context, third and first as lists, and second as a
        // HashMap, which matches the kind 10 layout once fourth is set.
        return new b0.i_2((Context) this.fourth, (List) this.third, spannable, (List) this.first, (HashMap) this.second);
    }

    public void clearItems() {
        synchronized(this.first) {
            z0_2.w(this.third);
        }
    }

    /**
     * Leaves every slot null, so the caller must fill the slots a method reads before calling it.
     */
    public ComponentHolder() {}

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked throwables escape without a throws clause.
        throw (T) thrown;
    }
}
