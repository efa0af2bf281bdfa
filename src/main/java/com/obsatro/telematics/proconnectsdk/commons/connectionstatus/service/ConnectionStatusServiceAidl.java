/*
 * Carries the six connection status calls across processes using the standard Binder transaction
 * pattern. In the client, Proxy writes the interface token, an optional CallerIdentity and, for
 * non-removal calls, the OnResult callback binder, then sends a transaction code. In the service,
 * the Stub's onTransact checks the token, reads the same fields in the same order and calls the
 * abstract method that a service subclass implements. Results never travel in the reply: the
 * service sends them later through the OnResult binder, so the reply carries only the exception
 * status.
 */
package com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * The Binder contract of the connection status service.
 * Stub runs in the service process, Proxy in the client process; both sides must agree on
 * the descriptor and the transaction codes.
 */
public interface ConnectionStatusServiceAidl extends IInterface {
    void getLinkConnectionState(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void getCanBusConnectionState(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    abstract class Stub extends Binder implements ConnectionStatusServiceAidl {
        /**
         * Serves both as the interface token checked by enforceInterface and as the key that
         * queryLocalInterface matches on, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusServiceAidl";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, and Proxy and Stub share
         * these constants. Renumbering them would send calls to the wrong method when talking to a
         * peer that uses the old numbers.
         */
        static final int TRANSACTION_getLinkConnectionState = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setOnLinkConnectionStateChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeOnLinkConnectionStateChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCanBusConnectionState = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setOnCanBusConnectionStateChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeOnCanBusConnectionStateChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Registers this object under the descriptor, which is what lets asInterface hand it back
         * directly to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, a Proxy across processes, null for null.
         */
        public static ConnectionStatusServiceAidl asInterface(IBinder obj) {
            // A null binder, for example from a binding that delivered none, gives a null
            // interface instead of a Proxy around null.
            if (obj == null) {
                return null;
            }
            // In the same process the binder is this Stub, the cast succeeds, and calls become
            // plain method calls with no parceling. Across processes the lookup returns null and
            // the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ConnectionStatusServiceAidl) {
                return (ConnectionStatusServiceAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own Binder, so sending it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's query for the interface name, answered with the descriptor
                // without calling any service method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getLinkConnectionState: {
                    // Reads the token the Proxy wrote first and throws SecurityException if it
                    // does not match. This also consumes the token, so the fields that follow line
                    // up.
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the Proxy's writeOptional. A zero flag means the caller passed null,
                    // and nothing more is read for the identity. Otherwise the CallerIdentity's
                    // own parcel follows and its CREATOR rebuilds it.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The callback arrives as a raw binder and is wrapped into the OnResult
                    // interface the service later answers through.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getLinkConnectionState(callerIdentity, callback);
                    // Tells the Proxy's readException that the call completed normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnLinkConnectionStateChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnLinkConnectionStateChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnLinkConnectionStateChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Removal calls carry no callback, so only the identity follows the token.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnLinkConnectionStateChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCanBusConnectionState: {
                    // Same layout as the link case; only the transaction code tells the Stub which
                    // state is being asked for.
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getCanBusConnectionState(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnCanBusConnectionStateChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnCanBusConnectionStateChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnCanBusConnectionStateChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnCanBusConnectionStateChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which handles framework requests
            // such as dump and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ConnectionStatusServiceAidl {
            /**
             * The remote service's binder; every call below makes one transact on it.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so passing the interface on forwards
                // the original service.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getLinkConnectionState(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both parcels come from the framework's pool and go back in finally, whether the
                // call succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must come first, because the Stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here, identity then callback binder, must match the order
                    // the Stub reads in.
                    writeOptional(_data, callerIdentity);
                    // A null callback is sent as a null binder instead of being left out, which
                    // keeps the field count fixed.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes this a two-way call: the thread waits until the Stub has run
                    // the method and written its reply. If the service process has died, transact
                    // throws DeadObjectException, which is a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getLinkConnectionState, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply, and returns
                    // normally when there was none.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the pool gets them back even when transact or
                    // readException throws. Neither parcel may be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnLinkConnectionStateChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Only the identity follows the token, matching what the Stub's removal case
                    // reads.
                    mRemote.transact(Stub.TRANSACTION_removeOnLinkConnectionStateChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCanBusConnectionState(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The CAN bus calls use exactly the link layout; the transaction code alone
                    // selects the state.
                    mRemote.transact(Stub.TRANSACTION_getCanBusConnectionState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnCanBusConnectionStateChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnCanBusConnectionStateChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** A presence flag (0 or 1), then the parcelable when present. */
            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                // Example: a null identity writes the single int 0, while a present one writes 1
                // followed by whatever its writeToParcel emits, which the Stub reads back through
                // CallerIdentity.CREATOR.
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
