/*
 * Binder plumbing for one remote call, getSessionToken, which hands a caller identity and a token
 * request to a service along with an OnResult binder for the answer. A client gets an
 * implementation through Stub.asInterface, which returns the local object in the same process or
 * wraps the remote binder in Proxy. Proxy marshals the arguments into a Parcel and calls transact.
 * On the service side, Stub.onTransact unmarshals them in the same order and calls the concrete
 * getSessionToken. The method returns void, so the result reaches the caller only through the
 * OnResult callback.
 */
package com.obsatro.telematics.proconnectsdk.commons.authentication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable.SessionTokenRequest;
import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface AuthenticationServiceAidl extends IInterface {
    void getSessionToken(CallerIdentity callerIdentity, SessionTokenRequest sessionTokenRequest, OnResult onResult) throws RemoteException;

    abstract class Stub extends Binder implements AuthenticationServiceAidl {
        /**
         * Must be identical on both sides: Proxy writes it as the interface token and onTransact
         * checks it with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.authentication.service.AuthenticationServiceAidl";
        static final int TRANSACTION_getSessionToken = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it and
            // asInterface can skip the proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AuthenticationServiceAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof AuthenticationServiceAidl) {
                return (AuthenticationServiceAidl)iInterface;
            } else {
                return new AuthenticationServiceAidl.Stub.Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            CallerIdentity callerIdentity;
            SessionTokenRequest sessionTokenRequest;

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSessionToken: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each parcelable argument is preceded by an int flag, 1 for present and 0 for
                    // null, matching what Proxy writes.
                    if ((0 != data.readInt())) {
                        callerIdentity = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        callerIdentity = null;
                    }
                    if ((0 != data.readInt())) {
                        sessionTokenRequest = SessionTokenRequest.CREATOR.createFromParcel(data);
                    } else {
                        sessionTokenRequest = null;
                    }
                    // The callback binder is turned back into an OnResult, which is a Proxy when
                    // it lives in another process. A null binder gives null.
                    getSessionToken(callerIdentity, sessionTokenRequest, OnResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements AuthenticationServiceAidl {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void getSessionToken(CallerIdentity callerIdentity, SessionTokenRequest sessionTokenRequest, OnResult onResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Parcel layout is: interface token, caller-identity flag and body, request
                    // flag and body, then the callback binder. onTransact reads these in exactly
                    // this order.
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (callerIdentity != null) {
                        data.writeInt(1);
                        callerIdentity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (sessionTokenRequest != null) {
                        data.writeInt(1);
                        sessionTokenRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder(onResult != null ? onResult.asBinder() : null);

                    // Flags 0 makes this a two-way call that blocks until onTransact returns.
                    // readException then rethrows any exception the service wrote into the reply.
                    this.mRemote.transact(TRANSACTION_getSessionToken, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
