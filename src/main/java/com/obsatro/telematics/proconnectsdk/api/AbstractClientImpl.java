package com.obsatro.telematics.proconnectsdk.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.BlockingCallback;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.ErrorCode;
import com.obsatro.telematics.proconnectsdk.commons.ErrorCodeException;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

/**
 * Abstract {@link Client} implementation for accessing the ProConnect Service.
 * 
 * @param <AIDL_SERVICE>
 *            The service that you wan't to access.
 */
abstract class AbstractClientImpl<AIDL_SERVICE> implements InitializableClient, ServiceConnection {

    /**
     * The information of the client
     */
    protected final CallerIdentity callerIdentity;

    /**
     * Callback that implements the onSucces and onFailure. This is called on the service is connected and unexpectedly is
     * disconnected.
     */
    private Callback<? extends InitializableClient> onClientConnected;

    /**
     * The service. During a call, make sure this is not a concurrently changing value
     */
    protected volatile AIDL_SERVICE service = null;

    /**
     * Constructor
     * 
     * @param identity
     *            The identity of the caller.
     */
    public AbstractClientImpl(final CallerIdentity identity) {
        // A client without an identity is rejected here, so every later call can pass
        // callerIdentity without checking it.
        callerIdentity = AssertTool.notNull(identity);
    }

    /**
     * Asynchronous form: the result goes to resultCallback, and this method returns as soon as the
     * call has been handed to the service.
     */
    public <T> void execute(final Callback<T> resultCallback, final AbstractClientImpl<AIDL_SERVICE>.ClientCall<T> clientCall) {
        // Checked before the initialized test, so a null callback fails even when the client is
        // not connected.
        AssertTool.notNull(resultCallback);

        if (isInitialized()) {
            try {
                // The null check on clientCall sits inside the try, so a null block is also
                // reported as UNEXPECTED.
                AssertTool.notNull(clientCall).doIt(callerIdentity, new OnResultStubImpl<T>(resultCallback));
            } catch (Exception ex) {
                Log.e(getClass().getName(), "Error while executing client call...", ex);
                // Any failure in the block, including RemoteException, is turned into an unchecked
                // ErrorCodeException with only the message kept.
                throw new ErrorCodeException(ErrorInfo.from(ErrorCode.UNEXPECTED, ex.getMessage()));
            }
        } else {
            Log.e(getClass().getName(), "Connection to remote service not initialized");
            throw new ErrorCodeException(ErrorInfo.from(ErrorCode.ILLEGAL_CALL_NOT_INITIALIZED));
        }
    }

    /**
     * Raw cast lets this client be passed to a callback typed for a subtype; the callback is
     * assumed to match the concrete class.
     */
    public void fireOnClientConnected() {
        ((Callback) onClientConnected).onResult(this);
    }

    public void fireOnClientFailure(final ErrorInfo errorInfo) {
        Log.w(getClass().getName(), "Calling '" + getClass().getSimpleName() + ".onFailure()': " + errorInfo);
        // Throws if setOnClientConnected was never called, because onClientConnected is still
        // null.
        onClientConnected.onFailure(errorInfo);
    }

    @Override
    public void initialize(final IBinder service) {
        Log.i(getClass().getName(), "Initializing client...");
        // service is volatile, so callers on other threads see the new proxy once it is written.
        this.service = createFrom(service);
    }

    @Override
    public void invalidate() {
        Log.i(getClass().getName(), "Invalidating client.");
        // Clearing service makes isInitialized false, so every later execute throws
        // ILLEGAL_CALL_NOT_INITIALIZED.
        service = null;
    }

    @Override
    public boolean isInitialized() {
        Log.d(getClass().getName(), "Client is " + ((service == null) ? "NOT " : "") + "intialized.");
        // Being initialized means only that service is non-null; the binder may still be dead.
        return service != null;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        Log.i(getClass().getName(), "Bound to '" + name + "', initializing client '" + getClass().getSimpleName() + "'");
        // Must come before the notification so the listener can already make calls on this client.
        initialize(service);
        fireOnClientConnected();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.e(getClass().getName(), "Unexpectedly disconnected from service, invaldating client '" + getClass().getSimpleName() + "'...");
        // Invalidated before the listener hears of the failure, so calls from the failure handler
        // are refused instead of reaching a dead binder.
        invalidate();
        // Requires setOnClientConnected to have been called before the service is bound.
        onClientConnected.onFailure(ErrorInfo.from(ErrorCode.DISCONNECTED_FROM_SERVICE));
    }

    /**
     * Set the callback for when the binding of the service to the client is complete.
     * 
     * @param onClientConnected
     */
    public void setOnClientConnected(final Callback<? extends InitializableClient> onClientConnected) {
        // Null is rejected, so the connect and disconnect handlers can dereference the callback.
        this.onClientConnected = AssertTool.notNull(onClientConnected);
    }

    /**
     * Execute the specified {@link ClientCallWithoutResult} block.
     * 
     * @param clientCall
     *            The {@link ClientCallWithoutResult} block to execute.
     */
    public void execute(final AbstractClientImpl<AIDL_SERVICE>.ClientCallWithoutResult clientCall) {
        // Fire-and-forget: no callback is passed and nothing waits for the service.
        if (isInitialized()) {
            try {
                AssertTool.notNull(clientCall).doIt(callerIdentity);
            } catch (Exception ex) {
                Log.e(getClass().getName(), "Error while executing client call...", ex);
                throw new ErrorCodeException(ErrorInfo.from(ErrorCode.UNEXPECTED, ex.getMessage()));
            }
        } else {
            Log.e(getClass().getName(), "Connection to remote service not initialized");
            throw new ErrorCodeException(ErrorInfo.from(ErrorCode.ILLEGAL_CALL_NOT_INITIALIZED));
        }
    }

    /**
     * Execute the specified {@link ClientCall} block and return the result. This block needs to call the OnResultStub in
     * the aidl with the result.
     * 
     * @param clientCall
     *            The {@link ClientCall} block too execute.
     * @return The result, may return null.
     */
    public <T> T execute(final ClientCall<T> clientCall) {
        // Created before the initialized check so the result stub can be bound to it.
        final BlockingCallback<T> blockingCallback = BlockingCallback.create();

        if (isInitialized()) {
            try {
                // service is read again inside the block, so an invalidate in between can still
                // make the block fail.
                AssertTool.notNull(clientCall).doIt(callerIdentity, new OnResultStubImpl<T>(blockingCallback));
            } catch (Exception ex) {
                Log.e(getClass().getName(), "Error while executing client call...", ex);
                throw new ErrorCodeException(ErrorInfo.from(ErrorCode.UNEXPECTED, ex.getMessage()));
            }
        } else {
            Log.e(getClass().getName(), "Connection to remote service not initialized");
            throw new ErrorCodeException(ErrorInfo.from(ErrorCode.ILLEGAL_CALL_NOT_INITIALIZED));
        }

        // Blocks the calling thread until the stub delivers a result, so it should not run on a
        // thread the result depends on.
        return blockingCallback.waitForResult();
    }

    /**
     * Create the specified client from the specified service. The service should be initialized when you call this.
     * 
     * @param service
     *            The service.
     * @return The specified service.
     */
    public abstract AIDL_SERVICE createFrom(final IBinder service);

    /**
     * Wrapper method for Aidl remote calls that do not return a result.
     * 
     */
    public abstract class ClientCallWithoutResult {

        /**
         * Perform the call with the callbacks that are specified in the call.
         * 
         * @param callerIdentity
         *            The identity of the caller.
         */
        public abstract void doIt(final CallerIdentity callerIdentity) throws RemoteException;
    }

    /**
     * Wrapper method for Aidl remote calls
     * 
     * @param <T>
     *            The type of the result.
     */
    public abstract class ClientCall<T> {

        /**
         * Perform the call with the callbacks that are specified in the call.
         * 
         * @param callerIdentity
         *            The identity of the caller.
         * @param resultCallback
         *            The callback that is called on result.
         */
        public abstract void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<T> resultCallback) throws RemoteException;
    }
}
