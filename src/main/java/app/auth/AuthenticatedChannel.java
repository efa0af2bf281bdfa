package app.auth;

import com.google.firebase.auth.FirebaseAuth;
import com.google.protobuf.v_2;

import parcel.ParcelReader;

import rpc.BaseActivity;
import rpc.Case0Continuation;
import rpc.Channel;
import rpc.ChannelBuilder;
import rpc.ChannelProvider;
import rpc.ChannelProviderRegistry;
import rpc.CrashReporter;
import rpc.FlowEmitter;
import rpc.MethodType;
import rpc.RpcChannel;

import stub.StubBase;

import io.grpc.ManagedChannelProvider$ProviderNotFoundException;

import app.cardauth.ApduResponse;
import cardauth.AuthenticationStub;
import app.cardauth.BaseMessage;
import app.cardauth.DataResponse;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import text.PasswordHasher;

import dispatch.DefaultDispatcher;
import dispatch.DispatcherExecutor;
import dispatch.ExecutorDispatcher;

import scheduling.SchedulerDispatcher;

import priority.ProviderPriority;

import protocodec.ProtoCodecs;
import protocodec.ProtoMarshaller;

import streaming.BidiStreamCall;
import streaming.RequestSource;

import flow.Flow;

import checks.Intrinsics;

/**
 * Owns an intercepted channel to the address and a stub for the Authenticate stream; close shuts
 * the channel down.
 */
public final class AuthenticatedChannel implements Closeable {

    public final String host;
    public final String port;
    public final RpcChannel channel;
    public final AuthenticationStub stub;

    public AuthenticatedChannel(String address, String cardIdentifier) {
        Intrinsics.checkNotNullParameter(address, "address");
        // The address is split at the first colon, for example "host.example:443" gives host
        // "host.example" and port "443".
        host = PasswordHasher.substringBefore(address, ':');
        // With no colon the whole address is passed as the fallback, so the port part falls back
        // to the address itself.
        port = PasswordHasher.substringAfter(':', address, address);
        // The target uses the DNS name resolver scheme with the parsed host and port.
        String target = "dns:///" + host + ":" + port;
        Logger registryLogger = ChannelProviderRegistry.LOGGER;
        ChannelProviderRegistry registry;
        // Lazily builds the shared provider registry from the service loader.
        synchronized (ChannelProviderRegistry.class) {
            if (ChannelProviderRegistry.instance == null) {
                Class<ChannelProvider> providerClass = ChannelProvider.class;
                List knownClasses = ChannelProviderRegistry.providerClasses();
                ClassLoader classLoader = ChannelProvider.class.getClassLoader();
                ProviderPriority priority = new ProviderPriority();
                List loaded = BaseMessage.loadProviders(providerClass, (List) knownClasses, classLoader, priority);
                ChannelProviderRegistry.instance = new ChannelProviderRegistry();
                for (ChannelProvider candidate : (List<ChannelProvider>) loaded) {
                    ChannelProviderRegistry.LOGGER.fine("Service loader found " + candidate);
                    // Providers that report themselves unavailable are skipped and never
                    // registered.
                    if (candidate.isAvailable()) {
                        ChannelProviderRegistry.instance.addProvider(candidate);
                    }
                }
                // Refreshes the registry after every available provider has been added.
                ChannelProviderRegistry.instance.refresh();
            }
            registry = ChannelProviderRegistry.instance;
        }
        ChannelProvider provider = registry.provider();
        // Fails here when no available provider was found at all.
        if (provider == null) {
            throw new ManagedChannelProvider$ProviderNotFoundException("No functional channel service provider found. Try adding a dependency on the grpc-okhttp, grpc-netty, or grpc-netty-shaded artifact");
        }
        ChannelBuilder builder = provider.newBuilder(target).builder();
        BaseActivity[] interceptors = new BaseActivity[1];
        Object authorizationKey = AuthInterceptor.AUTHORIZATION_KEY;
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        // Every call on this channel gets the current Firebase user's token and this card
        // identifier.
        AuthInterceptor interceptor = new AuthInterceptor(instance, cardIdentifier);
        interceptors[0] = interceptor;
        ChannelBuilder intercepted = builder.intercept(interceptors);
        SchedulerDispatcher dispatcher = DefaultDispatcher.scheduler;
        ExecutorDispatcher executorDispatcher = null;
        // The default dispatcher's own executor is used when it has one; otherwise calls go
        // through a wrapper that hands work to the dispatcher.
        if (dispatcher instanceof ExecutorDispatcher) {
            executorDispatcher = dispatcher;
        }
        Executor executor = null;
        if (executorDispatcher != null) {
            executor = executorDispatcher.getExecutor();
        }
        if (executor == null) executor = new DispatcherExecutor(dispatcher);
        this.channel = ((ChannelBuilder) intercepted).executor(executor).build();
        Intrinsics.checkNotNullExpressionValue(this.channel, "channel");
        CrashReporter callOptions = CrashReporter.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(callOptions, "DEFAULT");
        this.stub = new AuthenticationStub(this.channel, callOptions);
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
    public final ParcelReader openAuthenticateStream(Flow observer) {
        StubBase holder = stub;
        FlowEmitter headers = new FlowEmitter();
        holder.getClass();
        Channel callChannel = (Channel) holder.channel;
        Intrinsics.checkNotNullExpressionValue(callChannel, "getChannel(...)");
        Case0Continuation type = BaseMessage.authenticateMethod;
        // Lazily creates the shared Authenticate method descriptor.
        if (type == null) {
            synchronized (BaseMessage.class) {
                type = BaseMessage.authenticateMethod;
                if (type == null) {
                    MethodType methodType = MethodType.BIDI_STREAMING;
                    String fullMethodName = Case0Continuation.fullMethodName(
                            "com.renravik.remotedownload.AuthenticationService", "Authenticate");
                    DataResponse request = DataResponse.getDefaultInstance();
                    v_2 protoRegistry = ProtoCodecs.registry;
                    ProtoMarshaller requestMarshaller = new ProtoMarshaller(request);
                    ApduResponse response = ApduResponse.getDefaultInstance();
                    ProtoMarshaller responseMarshaller = new ProtoMarshaller(response);
                    Case0Continuation descriptor =
                            new Case0Continuation(methodType, fullMethodName, requestMarshaller,
                                    responseMarshaller, true);
                    type = descriptor;
                    BaseMessage.authenticateMethod = descriptor;
                }
            }
        }
        CrashReporter callOptions = (CrashReporter) holder.callOptions;
        Intrinsics.checkNotNullExpressionValue(callOptions, "getCallOptions(...)");
        MethodType streamingType = MethodType.BIDI_STREAMING;
        // Guards against a descriptor of another method type reaching the streaming call.
        if (type.methodType != streamingType) {
            String s =
                    "Expected a bidi streaming method, but got " + type;
            throw new IllegalStateException(s.toString());
        }
        Flow dst =
                observer;
        RequestSource outboundObserver = new RequestSource(dst);
        BidiStreamCall call =
                new BidiStreamCall(callChannel, type, callOptions, headers, outboundObserver, null);
        return new ParcelReader(call);
    }
}
