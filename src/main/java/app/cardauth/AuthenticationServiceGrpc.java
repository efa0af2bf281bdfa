/*
 * Builds the WaitForCard descriptor lazily, at most once, and caches it in a volatile field so
 * every caller shares one instance.
 */
package app.cardauth;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * Method descriptors of the company-card server's AuthenticationService, as grpc-java's code
 * generator writes them: the unary WaitForCard call and the bidirectional Authenticate stream.
 */
public final class AuthenticationServiceGrpc {

    public static final String SERVICE_NAME = "com.renravik.remotedownload.AuthenticationService";

    /** Set once, lazily, by AuthenticatedChannel.openAuthenticateStream. */
    public static volatile MethodDescriptor<DataResponse, ApduResponse> authenticateMethod;

    private static volatile MethodDescriptor<EmptyMessage, CommandResult> waitForCardMethod;

    private AuthenticationServiceGrpc() {
    }

    public static MethodDescriptor<EmptyMessage, CommandResult> getWaitForCardMethod() {
        // One volatile read into a local; the lock is taken only while the descriptor is still
        // null.
        MethodDescriptor<EmptyMessage, CommandResult> method = waitForCardMethod;
        if (method == null) {
            synchronized (AuthenticationServiceGrpc.class) {
                // Read again under the lock, so two threads racing here build just one descriptor.
                method = waitForCardMethod;
                if (method == null) {
                    // The full name joins service and method with a slash:
                    // com.renravik.remotedownload.AuthenticationService/WaitForCard.
                    method = MethodDescriptor.<EmptyMessage, CommandResult>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "WaitForCard"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(EmptyMessage.defaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(CommandResult.defaultInstance()))
                            .build();
                    // Published only after build, so other threads never see a half-made
                    // descriptor.
                    waitForCardMethod = method;
                }
            }
        }
        return method;
    }
}
