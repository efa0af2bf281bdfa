package app.auth;

import com.google.firebase.auth.FirebaseAuth;

import headercodec.StringCodec;

import rpc.BaseActivity;
import rpc.Call;
import rpc.Case0Continuation;
import rpc.Channel;
import rpc.CrashReporter;
import rpc.FlowEmitter;
import rpc.HeaderKey;
import rpc.HeaderKeyChars;

import java.util.BitSet;

import checks.Intrinsics;

/**
 * Interceptor that wraps each new call in an AuthCall bound to this instance's auth and card
 * identifier.
 */
public final class AuthInterceptor implements BaseActivity {

    public static final HeaderKey AUTHORIZATION_KEY;
    public static final HeaderKey CARD_IDENTIFIER_KEY;
    public final FirebaseAuth firebaseAuth;
    public final String cardIdentifier;

    static {
        // Both header keys use plain string values.
        StringCodec marshaller = FlowEmitter.STRING_MARSHALLER;
        BitSet validChars = HeaderKeyChars.VALID_CHARS;
        AUTHORIZATION_KEY = new HeaderKey("authorization", marshaller);
        CARD_IDENTIFIER_KEY = new HeaderKey("card_identifier", marshaller);
    }

    public AuthInterceptor(FirebaseAuth firebaseAuth, String cardIdentifier) {
        this.firebaseAuth = firebaseAuth;
        this.cardIdentifier = cardIdentifier;
    }

    /**
     * The next channel creates the real call first; the wrapper only adds headers at start.
     */
    public final AuthCall createCall(Case0Continuation method, CrashReporter callOptions, Channel next) {
        Intrinsics.checkNotNullParameter(next, "next");
        Call call = next.newCall(method, callOptions);
        return new AuthCall(this, call);
    }
}
