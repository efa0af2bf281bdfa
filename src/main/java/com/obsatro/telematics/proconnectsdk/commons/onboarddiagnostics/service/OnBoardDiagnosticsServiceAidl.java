/*
 * Binder IPC plumbing for the diagnostics callback service. Stub is subclassed on the service side
 * and decodes incoming transactions into calls of the two abstract methods. Proxy runs on the
 * caller side and encodes each method call into a Parcel sent through the remote IBinder.
 * asInterface chooses between them, returning the local Stub when caller and service share a
 * process and a Proxy otherwise. Both sides must agree on the descriptor, the transaction codes
 * and the field order in each Parcel: the interface token, then a presence int plus the
 * CallerIdentity, then, for set only, the callback binder.
 */
package com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface OnBoardDiagnosticsServiceAidl extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements OnBoardDiagnosticsServiceAidl {
        /**
         * Identifies this interface on the wire. Proxy writes it as the interface token and
         * onTransact checks it with enforceInterface, so both sides must carry the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it and skip IPC for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl interface,
         * generating a proxy if needed.
         */
        public static com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with this same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl))) {
                return ((com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl)iin);
            }
            // The binder belongs to another process, so every call on the returned Proxy becomes a
            // transact round trip.
            return new com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnCurrentOnBoardDiagnosticsDataChangedCallback:
                {
                    // Throws SecurityException if the token does not match DESCRIPTOR, so a Parcel
                    // built for another interface is rejected before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity callerIdentity;
                    // Reads the presence flag the Proxy wrote: 1 means a CallerIdentity follows,
                    // and 0 means the caller passed null.
                    if ((0!=data.readInt())) {
                        callerIdentity = com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity.CREATOR.createFromParcel(data);
                    }
                    else {
                        callerIdentity = null;
                    }
                    com.obsatro.telematics.proconnectsdk.commons.callback.OnResult callback;
                    // The callback travels as a strong binder and is turned back into an OnResult
                    // through its own Stub.asInterface.
                    callback = com.obsatro.telematics.proconnectsdk.commons.callback.OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnCurrentOnBoardDiagnosticsDataChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnCurrentOnBoardDiagnosticsDataChangedCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity callerIdentity;
                    if ((0!=data.readInt())) {
                        callerIdentity = com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity.CREATOR.createFromParcel(data);
                    }
                    else {
                        callerIdentity = null;
                    }
                    this.removeOnCurrentOnBoardDiagnosticsDataChangedCallback(callerIdentity);
                    // Lets the Proxy's readException see that the call completed without error.
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes go to Binder, which handles its own system transactions and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
        public static class Proxy implements OnBoardDiagnosticsServiceAidl
        {
            private android.os.IBinder mRemote;
            public Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void setOnCurrentOnBoardDiagnosticsDataChangedCallback(com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity callerIdentity, com.obsatro.telematics.proconnectsdk.commons.callback.OnResult callback) throws android.os.RemoteException
            {
                // Parcels come from a pool and go back through recycle in the finally block, even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must be first in _data, because onTransact calls enforceInterface
                    // before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null is encoded as a single 0 int, and non-null as 1 followed by the
                    // CallerIdentity fields, matching the read in onTransact.
                    if ((callerIdentity!=null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // Flags 0 makes this a blocking two-way call, and the code must equal the case
                    // label the Stub switches on.
                    mRemote.transact(Stub.TRANSACTION_setOnCurrentOnBoardDiagnosticsDataChangedCallback, _data, _reply, 0);
                    // Rethrows here any exception the service wrote into the reply, and returns
                    // normally after writeNoException.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Uses the same encoding as the set call but writes no binder after the identity, so
             * the Stub's remove case reads only the flag and the CallerIdentity.
             */
            @Override public void removeOnCurrentOnBoardDiagnosticsDataChangedCallback(com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity packageIdentifier) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((packageIdentifier!=null)) {
                        _data.writeInt(1);
                        packageIdentifier.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_removeOnCurrentOnBoardDiagnosticsDataChangedCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Proxy and Stub both read these constants, so 1 and 2 stay in sync on both sides; these
         * are the only method codes onTransact handles.
         */
        static final int TRANSACTION_setOnCurrentOnBoardDiagnosticsDataChangedCallback = 1;
        static final int TRANSACTION_removeOnCurrentOnBoardDiagnosticsDataChangedCallback = 2;
    }

    void setOnCurrentOnBoardDiagnosticsDataChangedCallback(com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity callerIdentity, com.obsatro.telematics.proconnectsdk.commons.callback.OnResult callback) throws android.os.RemoteException;
    void removeOnCurrentOnBoardDiagnosticsDataChangedCallback(com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity packageIdentifier) throws android.os.RemoteException;
}
