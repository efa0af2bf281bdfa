package app.auth;

import com.google.firebase.auth.FirebaseAuth;
import io.grpc.kotlin.ClientCalls;

import io.grpc.protobuf.lite.ProtoLiteUtils;

import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;
import io.grpc.Channel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.ManagedChannel;

import io.grpc.stub.AbstractStub;

import app.cardauth.ApduResponse;
import app.cardauth.AuthenticationServiceGrpc;
import app.cardauth.CardAuthClient;
import app.cardauth.DataResponse;

import java.io.Closeable;
import java.util.concurrent.Executor;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.internal.Intrinsics;

/**
 * Owns an intercepted channel to the address and a stub for the Authenticate stream; close shuts
 * the channel down.
 */
public final class AuthenticatedChannel implements Closeable {

    public final String host;
    public final String port;
    public final ManagedChannel channel;
    public final CardAuthClient stub;

    public AuthenticatedChannel(String address, String cardIdentifier) {
        Intrinsics.checkNotNullParameter(address, "address");
        // The address is split at the first colon, for example "host.example:443" gives host
        // "host.example" and port "443".
        host = StringsKt.substringBefore(address, ':', address);
        // With no colon the whole address is passed as the fallback, so the port part falls back
        // to the address itself.
        port = StringsKt.substringAfter(address, ':', address);
        // The target uses the DNS name resolver scheme with the parsed host and port.
        String target = "dns:///" + host + ":" + port;
        ManagedChannelBuilder builder = ManagedChannelBuilder.forTarget(target);
        ClientInterceptor[] interceptors = new ClientInterceptor[1];
        Object authorizationKey = AuthInterceptor.AUTHORIZATION_KEY;
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        // Every call on this channel gets the current Firebase user's token and this card
        // identifier.
        AuthInterceptor interceptor = new AuthInterceptor(instance, cardIdentifier);
        interceptors[0] = interceptor;
        ManagedChannelBuilder intercepted = builder.intercept(interceptors);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        ExecutorCoroutineDispatcher executorDispatcher = null;
        // The default dispatcher's own executor is used when it has one; otherwise calls go
        // through a wrapper that hands work to the dispatcher.
        if (dispatcher instanceof ExecutorCoroutineDispatcher) {
            executorDispatcher = (ExecutorCoroutineDispatcher) dispatcher;
        }
        Executor executor = null;
        if (executorDispatcher != null) {
            executor = executorDispatcher.getExecutor();
        }
        if (executor == null) executor = ExecutorsKt.asExecutor(dispatcher);
        this.channel = ((ManagedChannelBuilder) intercepted).executor(executor).build();
        Intrinsics.checkNotNullExpressionValue(this.channel, "channel");
        CallOptions callOptions = CallOptions.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(callOptions, "DEFAULT");
        this.stub = new CardAuthClient(this.channel, callOptions);
    }

    @Override
    public void close() {
        // Begins an orderly shutdown; calls already running may still finish.
        channel.shutdown();
    }

    /**
     * Opens a bidirectional Authenticate stream; responses go to the observer and the returned
     * reader wraps the call.
     */
    public final Flow openAuthenticateStream(Flow observer) {
        AbstractStub holder = stub;
        Metadata headers = new Metadata();
        holder.getClass();
        Channel callChannel = (Channel) holder.getChannel();
        Intrinsics.checkNotNullExpressionValue(callChannel, "getChannel(...)");
        MethodDescriptor type = AuthenticationServiceGrpc.authenticateMethod;
        // Lazily creates the shared Authenticate method descriptor.
        if (type == null) {
            synchronized (AuthenticationServiceGrpc.class) {
                type = AuthenticationServiceGrpc.authenticateMethod;
                if (type == null) {
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.BIDI_STREAMING;
                    String fullMethodName = MethodDescriptor.generateFullMethodName(
                            "com.renravik.remotedownload.AuthenticationService", "Authenticate");
                    DataResponse request = DataResponse.getDefaultInstance();
                    MethodDescriptor.Marshaller requestMarshaller = ProtoLiteUtils.marshaller(request);
                    ApduResponse response = ApduResponse.getDefaultInstance();
                    MethodDescriptor.Marshaller responseMarshaller = ProtoLiteUtils.marshaller(response);
                    MethodDescriptor descriptor =
                            MethodDescriptor.newBuilder(requestMarshaller, responseMarshaller).setType(methodType)
                                    .setFullMethodName(fullMethodName).setSampledToLocalTracing(true).build();
                    type = descriptor;
                    AuthenticationServiceGrpc.authenticateMethod = descriptor;
                }
            }
        }
        CallOptions callOptions = (CallOptions) holder.getCallOptions();
        Intrinsics.checkNotNullExpressionValue(callOptions, "getCallOptions(...)");
        MethodDescriptor.MethodType streamingType = MethodDescriptor.MethodType.BIDI_STREAMING;
        // Guards against a descriptor of another method type reaching the streaming call.
        if (type.getType() != streamingType) {
            String s =
                    "Expected a bidi streaming method, but got " + type;
            throw new IllegalStateException(s.toString());
        }
        Flow dst =
                observer;
        return ClientCalls.INSTANCE.bidiStreamingRpc(callChannel, type, dst, callOptions, headers);
    }
}
