/*
 * Defines a Binder interface so a client can reach the driver service across processes. Stub is
 * the receiving side: a service extends it, and onTransact unpacks each incoming Parcel and calls
 * the matching method. Proxy is the sending side: it writes the arguments in the same order and
 * sends them through the remote IBinder. No result travels in the reply. getDriver and
 * setOnDriverChangedCallback pass an OnResult binder for the service to call back on. Both sides
 * must agree on the descriptor, the transaction codes and the argument layout.
 */
package com.obsatro.telematics.proconnectsdk.commons.driver.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface DriverServiceAidl extends IInterface {

    void setOnDriverChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnDriverChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void getDriver(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    public abstract static class Stub extends Binder implements DriverServiceAidl {

        /**
         * Transaction codes used by both Proxy and onTransact. Proxy sends them and onTransact
         * switches on them, so a changed value must still match on both ends.
         */
        static final int TRANSACTION_setOnDriverChangedCallback = 2;
        static final int TRANSACTION_getDriver = 1;
        static final int TRANSACTION_removeOnDriverChangedCallback = 3;

        /**
         * Proxy writes this as the interface token, and onTransact checks it with
         * enforceInterface, so a call carrying any other token is rejected.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.driver.service.DriverServiceAidl";

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, which is what lets
            // asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DriverServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // If the binder lives in this process, the Stub itself comes back here and calls go
            // straight to it without parceling.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof DriverServiceAidl) {
                return (DriverServiceAidl) iinterface;
            }
            // Otherwise the binder is remote, so each call is marshalled through a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query; no token is checked for this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnDriverChangedCallback: {
                    // The call is refused unless the Parcel begins with the token that Proxy
                    // wrote.
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity0;
                    CallerIdentity arg0;
                    // A leading int says whether an identity follows: 0 means null, and any other
                    // value means a CallerIdentity is read next.
                    if (0 != data.readInt()) {
                        callerIdentity0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        callerIdentity0 = null;
                    }
                    arg0 = callerIdentity0;
                    // The callback arrives as a raw binder and passes through
                    // OnResult.Stub.asInterface before the implementation sees it.
                    setOnDriverChangedCallback(arg0, OnResult.Stub.asInterface(data.readStrongBinder()));
                    // Marks the reply as successful; Proxy checks this with readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDriver: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity0;
                    CallerIdentity arg0;
                    if (0 != data.readInt()) {
                        callerIdentity0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        callerIdentity0 = null;
                    }
                    arg0 = callerIdentity0;
                    getDriver(arg0, OnResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnDriverChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity0;
                    CallerIdentity arg0;
                    if (0 != data.readInt()) {
                        callerIdentity0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        callerIdentity0 = null;
                    }
                    arg0 = callerIdentity0;
                    // This code carries no callback binder, matching what Proxy writes for it.
                    removeOnDriverChangedCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of a remote service. It keeps only the remote binder, and every call packs a
         * fresh Parcel.
         */
        public static class Proxy implements DriverServiceAidl {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setOnDriverChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the flag onTransact reads: 1 followed by the identity, or 0 alone
                    // for null.
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flags 0 makes this a blocking call that waits for the reply Parcel.
                    mRemote.transact(Stub.TRANSACTION_setOnDriverChangedCallback, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnDriverChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the identity is sent, since onTransact reads no callback for this code.
                    mRemote.transact(Stub.TRANSACTION_removeOnDriverChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getDriver(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_getDriver, _data, _reply, 0);
                    // The reply carries no driver; the result can reach the caller only through
                    // the callback binder.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
