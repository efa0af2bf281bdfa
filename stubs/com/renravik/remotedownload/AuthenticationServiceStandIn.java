package com.renravik.remotedownload;

import com.google.common.io.ByteStreams;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import io.grpc.InsecureServerCredentials;
import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.ManagedChannelRegistry;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the company-card authentication server: the gRPC service
 * com.renravik.remotedownload.AuthenticationService that the app reaches at the address in the
 * setting remote_download_authentication_host. It listens on this machine (plain HTTP/2 on a free
 * port, no TLS) and plays a company card in a reader. WaitForCard answers at once that a card is
 * present; Authenticate answers each APDU that the app relays from the tachograph with the card's
 * answer (data, then SW1 SW2), or with a CARD_NOT_INSERTED error when the card gives none. Calls
 * without the bearer token and card identifier headers are refused as UNAUTHENTICATED. The device
 * reaches the real server over TLS; the stand-in's first start registers a channel provider ahead of
 * the default one that gives plaintext channels, as a test certificate on the device would let TLS
 * through.
 */
public final class AuthenticationServiceStandIn implements Closeable {

    public static final String SERVICE_NAME = "com.renravik.remotedownload.AuthenticationService";

    private static final Metadata.Key<String> AUTHORIZATION =
            Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> CARD_IDENTIFIER =
            Metadata.Key.of("card_identifier", Metadata.ASCII_STRING_MARSHALLER);

    private static final MethodDescriptor.Marshaller<byte[]> BYTES = new MethodDescriptor.Marshaller<byte[]>() {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                return ByteStreams.toByteArray(stream);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };

    /** The authorization header of every call that was let in. */
    public final List<String> authorizations = new CopyOnWriteArrayList<>();
    /** The card_identifier header of every call that was let in. */
    public final List<String> cardIdentifiers = new CopyOnWriteArrayList<>();
    /** Every APDU command that reached the card. */
    public final List<byte[]> commands = new CopyOnWriteArrayList<>();

    private final Function<byte[], byte[]> card;
    private final Server server;

    /**
     * Starts the server on a free port. card maps an APDU command to the card's answer (data
     * followed by SW1 SW2), or to null when no card answers.
     */
    public static AuthenticationServiceStandIn start(Function<byte[], byte[]> card) throws IOException {
        trustStandInServer();
        return new AuthenticationServiceStandIn(card);
    }

    private static boolean registered;

    private static synchronized void trustStandInServer() {
        if (registered) {
            return;
        }
        ManagedChannelRegistry.getDefaultRegistry().register(new ManagedChannelProvider() {
            @Override
            protected boolean isAvailable() {
                return true;
            }

            @Override
            protected int priority() {
                return 10;
            }

            @Override
            protected ManagedChannelBuilder<?> builderForAddress(String name, int port) {
                return OkHttpChannelBuilder.forAddress(name, port).usePlaintext();
            }

            @Override
            protected ManagedChannelBuilder<?> builderForTarget(String target) {
                return OkHttpChannelBuilder.forTarget(target).usePlaintext();
            }

            @Override
            protected Collection<Class<? extends SocketAddress>> getSupportedSocketAddressTypes() {
                return Collections.singleton(InetSocketAddress.class);
            }
        });
        registered = true;
    }

    private AuthenticationServiceStandIn(Function<byte[], byte[]> card) throws IOException {
        this.card = card;
        ServerServiceDefinition service = ServerServiceDefinition.builder(SERVICE_NAME)
                .addMethod(method(MethodDescriptor.MethodType.UNARY, "WaitForCard"),
                        ServerCalls.asyncUnaryCall((request, answer) -> {
                            answer.onNext(encode(out -> out.writeBool(1, true)));
                            answer.onCompleted();
                        }))
                .addMethod(method(MethodDescriptor.MethodType.BIDI_STREAMING, "Authenticate"),
                        ServerCalls.asyncBidiStreamingCall(this::authenticate))
                .build();
        server = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create())
                .addService(ServerInterceptors.intercept(service, new HeaderCheck()))
                .build()
                .start();
    }

    /** The address to put in the setting remote_download_authentication_host. */
    public String address() {
        return "localhost:" + server.getPort();
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    private StreamObserver<byte[]> authenticate(StreamObserver<byte[]> answers) {
        return new StreamObserver<byte[]>() {
            @Override
            public void onNext(byte[] request) {
                byte[] command = readBytesField(request);
                commands.add(command);
                byte[] response = card.apply(command);
                if (response == null || response.length < 2) {
                    // type ERROR, error { type CARD_NOT_INSERTED, message }
                    byte[] error = encode(out -> {
                        out.writeEnum(1, 2);
                        out.writeString(2, "no company card in the reader");
                    });
                    answers.onNext(encode(out -> {
                        out.writeEnum(1, 2);
                        out.writeByteArray(4, error);
                    }));
                    return;
                }
                // type DATA, sw, data
                answers.onNext(encode(out -> {
                    out.writeEnum(1, 1);
                    out.writeByteArray(2, Arrays.copyOfRange(response, response.length - 2, response.length));
                    out.writeByteArray(3, Arrays.copyOfRange(response, 0, response.length - 2));
                }));
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                answers.onCompleted();
            }
        };
    }

    private static MethodDescriptor<byte[], byte[]> method(MethodDescriptor.MethodType type, String name) {
        return MethodDescriptor.newBuilder(BYTES, BYTES)
                .setType(type)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, name))
                .build();
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] encode(Writer writer) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writer.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Field 1 (bytes) of a DataResponse: the APDU command. */
    private static byte[] readBytesField(byte[] message) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(message);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == ((1 << 3) | 2)) {
                    return in.readByteArray();
                }
                in.skipField(tag);
            }
            return new byte[0];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final class HeaderCheck implements ServerInterceptor {
        @Override
        public <Q, A> ServerCall.Listener<Q> interceptCall(ServerCall<Q, A> call, Metadata headers,
                ServerCallHandler<Q, A> next) {
            String authorization = headers.get(AUTHORIZATION);
            String cardIdentifier = headers.get(CARD_IDENTIFIER);
            if (authorization == null || !authorization.startsWith("Bearer ") || cardIdentifier == null) {
                call.close(Status.UNAUTHENTICATED.withDescription("bearer token and card identifier required"),
                        new Metadata());
                return new ServerCall.Listener<Q>() {
                };
            }
            authorizations.add(authorization);
            cardIdentifiers.add(cardIdentifier);
            return next.startCall(call, headers);
        }
    }
}
