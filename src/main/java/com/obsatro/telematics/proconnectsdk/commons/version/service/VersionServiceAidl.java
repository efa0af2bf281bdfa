/*
 * Moves one request, getVersion, over Binder. Proxy packs the caller identity and a callback
 * binder into a Parcel and transacts, and Stub.onTransact unpacks them in the same order and calls
 * the service's own getVersion. The answer does not travel in the reply parcel, which only reports
 * whether an exception happened; it comes back through the OnResult callback. asInterface chooses
 * between the local object and a Proxy.
 */
package com.obsatro.telematics.proconnectsdk.commons.version.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * The Binder contract of the version service.
 * Stub runs in the service process, Proxy in the client process; both sides must agree on
 * the descriptor and the transaction codes.
 */
public interface VersionServiceAidl extends IInterface {
    void getVersion(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    abstract class Stub extends Binder implements VersionServiceAidl {
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.version.service.VersionServiceAidl";
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it, which lets asInterface skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, a Proxy across processes, null for null.
         */
        public static VersionServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VersionServiceAidl) {
                return (VersionServiceAidl) iin;
            }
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
                    // Answers the framework's standard query for which interface this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR. The token
                    // is the first thing written, so it is checked before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The int is the presence flag that writeOptional writes. A value of 0 gives a
                    // null identity, and any other value means a CallerIdentity follows.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getVersion(callerIdentity, callback);
                    // The reply holds no result, only the no-exception marker that Proxy's
                    // readException checks.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements VersionServiceAidl {
            private final IBinder mRemote;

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
            public void getVersion(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call: it returns once onTransact has finished
                    // on the service side.
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    // Rethrows here any exception that the service side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** A presence flag (0 or 1), then the parcelable when present. */
            private static void writeOptional(Parcel data, android.os.Parcelable value) {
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
