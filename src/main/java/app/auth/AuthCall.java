package app.auth;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import io.grpc.ClientCall;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adds a bearer token and the card identifier to the headers before starting the wrapped call.
 */
public final class AuthCall extends ForwardingClientCall {

    public final AuthInterceptor authInterceptor;
    public final ClientCall delegate;

    public AuthCall(AuthInterceptor authInterceptor, ClientCall delegate) {
        this.authInterceptor = authInterceptor;
        this.delegate = delegate;
    }

    @Override
    public final void start(ClientCall.Listener responseListener, Metadata headers) {
        try {
            Intrinsics.checkNotNullParameter(headers, "headers");
            // With no signed-in user the call fails before any request goes out.
            FirebaseUser user = authInterceptor.firebaseAuth.getCurrentUser();
            if (user == null) {
                throw new Exception("user is not signed in");
            }
            // Blocks the calling thread until the token task finishes, so this must not run where
            // blocking is forbidden.
            String token = ((GetTokenResult) Tasks.await(user.getIdToken(false))).getToken();
            headers.put(AuthInterceptor.AUTHORIZATION_KEY, "Bearer " + token);
            headers.put(AuthInterceptor.CARD_IDENTIFIER_KEY, authInterceptor.cardIdentifier);
            // The delegate starts only after both headers are set, so it never sees a request
            // without them.
            delegate.start(responseListener, headers);
        } catch (Exception e) {
            // Rethrows unchanged, so checked exceptions from the token wait reach the caller as
            // they are.
            throw rethrow(e);
        }
    }

    @Override
    public final ClientCall delegate() {
        return delegate;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
