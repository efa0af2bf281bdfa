package app.auth;

import com.google.firebase.auth.FirebaseAuth;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Interceptor that wraps each new call in an AuthCall bound to this instance's auth and card
 * identifier.
 */
public final class AuthInterceptor implements ClientInterceptor {

    public static final Metadata.Key AUTHORIZATION_KEY;
    public static final Metadata.Key CARD_IDENTIFIER_KEY;
    public final FirebaseAuth firebaseAuth;
    public final String cardIdentifier;

    static {
        // Both header keys use plain string values.
        Metadata.AsciiMarshaller marshaller = Metadata.ASCII_STRING_MARSHALLER;
        AUTHORIZATION_KEY = Metadata.Key.of("authorization", marshaller);
        CARD_IDENTIFIER_KEY = Metadata.Key.of("card_identifier", marshaller);
    }

    public AuthInterceptor(FirebaseAuth firebaseAuth, String cardIdentifier) {
        this.firebaseAuth = firebaseAuth;
        this.cardIdentifier = cardIdentifier;
    }

    /**
     * The next channel creates the real call first; the wrapper only adds headers at start.
     */
    public final AuthCall interceptCall(MethodDescriptor method, CallOptions callOptions, Channel next) {
        Intrinsics.checkNotNullParameter(next, "next");
        ClientCall call = next.newCall(method, callOptions);
        return new AuthCall(this, call);
    }
}
