/*
 * Defines a Binder IPC contract through which clients send, fetch, delete and list custom binary
 * data, and attach or detach per-caller listeners for new-data, quota-status, sent and deleted
 * events. Stub is the service side: onTransact reads a transaction code, checks the interface
 * token, reads the arguments in a fixed order and calls the matching abstract method. Proxy is the
 * client side: it writes the same arguments in the same order and sends them through the remote
 * IBinder. asInterface chooses between a same-process Stub and a new Proxy. Every method returns
 * void, so results come back through the OnResult binders passed in.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.DeleteCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.SendCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * A service extends Stub and implements the twelve operations declared below; the Stub object is
 * itself the Binder that remote clients reach, and onTransact routes each incoming call to those
 * implementations.
 */
public interface CustomBinaryDataServiceAidl extends IInterface {  public abstract static class Stub extends Binder implements CustomBinaryDataServiceAidl {
         /**
          * The interface token. Proxy writes it first in every request and onTransact checks it
          * with enforceInterface before reading anything else; it is also the key that
          * attachInterface and queryLocalInterface use. Both processes must use the identical
          * string, or every call fails the check.
          */
         private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service.CustomBinaryDataServiceAidl";

        /**
         * Transaction codes 1 through 12 identify the operation on the wire; they start where
         * Binder's first user call code begins. Proxy and Stub in different processes must agree
         * on every number, so renumbering or reordering them breaks calls between independently
         * built clients and services.
         */
        static final int TRANSACTION_sendCustomBinaryData = 1;

        static final int TRANSACTION_getCustomBinaryData = 2;

        static final int TRANSACTION_deleteCustomBinaryData = 3;

        static final int TRANSACTION_getCustomBinaryDataList = 4;

        /**
         * Codes 5 to 8 register listeners and codes 9 to 12 remove them, one pair for each of the
         * four event kinds.
         */
        static final int TRANSACTION_setOnNewCustomBinaryDataCallback = 5;

        static final int TRANSACTION_setOnQuotaStatusChangedCallback = 6;

        static final int TRANSACTION_setOnCustomBinaryDataSentCallback = 7;

        static final int TRANSACTION_setOnCustomBinaryDataDeletedCallback = 8;

        static final int TRANSACTION_removeOnNewCustomBinaryDataCallback = 9;

        static final int TRANSACTION_removeOnQuotaStatusChangedCallback = 10;

        static final int TRANSACTION_removeOnCustomBinaryDataSentCallback = 11;

        static final int TRANSACTION_removeOnCustomBinaryDataDeletedCallback = 12;

         public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it when the binder is in the same process and the call skips marshalling
            // entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

         /**
          * Turns a raw IBinder, for example one received from a service connection, into a usable
          * interface. A null binder gives null; a binder carrying a local Stub is returned as
          * itself; any other binder is wrapped in a fresh Proxy on every call.
          */
         public static CustomBinaryDataServiceAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Only a Binder living in this process with DESCRIPTOR attached answers non-null here;
            // a binder from another process gives null, which leads to the Proxy path.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CustomBinaryDataServiceAidl))) {
                return ((CustomBinaryDataServiceAidl) iin);
            }
            // The Proxy holds nothing but the binder, so creating one per call costs little, but
            // two calls return two distinct Proxy objects for the same service.
            return new CustomBinaryDataServiceAidl.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A system query for the interface name; it is answered with the descriptor and
                // needs no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendCustomBinaryData: {
                    // Reads the token written by Proxy and throws SecurityException when it
                    // differs from DESCRIPTOR, so a caller built for another interface cannot
                    // reach the method.
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    // Nullable parcelables travel behind an int marker: 0 means null and nothing
                    // follows, any other value means the object's fields follow. For example, a
                    // client passing a null callerIdentity makes Proxy write 0, this read sees 0,
                    // _arg0 stays null and CREATOR is not called, so implementations must accept a
                    // null identity.
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    SendCustomBinaryDataRequest _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = SendCustomBinaryDataRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    OnResult _arg2;
                    // The callback travels as a binder rather than as data; Proxy writes a null
                    // binder when the client passed no callback, so the implementation may receive
                    // no way to report a result.
                    _arg2 = OnResult.Stub.asInterface(data.readStrongBinder());
                    // The implementation runs synchronously inside this transaction while the
                    // client is blocked; any result it produces goes out later through _arg2, not
                    // through reply.
                    this.sendCustomBinaryData(_arg0, _arg1, _arg2);
                    // The reply carries only a success status, since no method returns a value;
                    // Proxy's readException consumes it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCustomBinaryData: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    CustomBinaryDataRequest _arg1;
                    if ((0 != data.readInt())) {
                        // The request object is read only after the identity, matching the write
                        // order in Proxy.getCustomBinaryData.
                        _arg1 = CustomBinaryDataRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    OnResult _arg2;
                    _arg2 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getCustomBinaryData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteCustomBinaryData: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    DeleteCustomBinaryDataRequest _arg1;
                    if ((0 != data.readInt())) {
                        // Same layout as the other request cases: identity, marker and delete
                        // request, then the callback binder.
                        _arg1 = DeleteCustomBinaryDataRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    OnResult _arg2;
                    _arg2 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.deleteCustomBinaryData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Listing takes no request object, only the identity and the callback through
                // which the list is delivered.
                case TRANSACTION_getCustomBinaryDataList: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getCustomBinaryDataList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Listener registrations share one layout: nullable identity followed by the
                // callback binder, with no request object.
                case TRANSACTION_setOnNewCustomBinaryDataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnNewCustomBinaryDataCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnQuotaStatusChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnQuotaStatusChangedCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnCustomBinaryDataSentCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnCustomBinaryDataSentCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnCustomBinaryDataDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnCustomBinaryDataDeletedCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Listener removals carry only the nullable identity and no binder, so the
                // implementation must decide what to remove from the caller identity alone.
                case TRANSACTION_removeOnNewCustomBinaryDataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeOnNewCustomBinaryDataCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnQuotaStatusChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeOnQuotaStatusChangedCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnCustomBinaryDataSentCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeOnCustomBinaryDataSentCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnCustomBinaryDataDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeOnCustomBinaryDataDeletedCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling, which covers system codes and
            // returns false for anything it does not know.
            return super.onTransact(code, data, reply, flags);
        }

         /**
          * Client-side implementation that turns each method call into one synchronous transaction
          * on the remote binder.
          */
         public static class Proxy implements CustomBinaryDataServiceAidl {
            /**
             * Set once in the constructor and never changed; every method sends through it.
             */
            private IBinder mRemote;

             public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so the service handle can be passed on or compared
                // without unwrapping the Proxy.
                return mRemote;
            }

             public String getInterfaceDescriptor() {
                // Answered locally from the constant, without any IPC.
                return DESCRIPTOR;
            }

            @Override
            public void sendCustomBinaryData(CallerIdentity callerIdentity, SendCustomBinaryDataRequest sendCustomBinaryDataRequest, OnResult resultCallback) throws RemoteException {
                // Both parcels come from Android's parcel pool and go back in the finally block,
                // even when transact or readException throws; they must not be touched after
                // recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first because enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the null marker expected by onTransact: 1 followed by the object's
                    // fields, or 0 alone for null.
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((sendCustomBinaryDataRequest != null)) {
                        _data.writeInt(1);
                        sendCustomBinaryDataRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends the callback as a binder so the service can call back into this
                    // process later, possibly on a Binder thread here; null is sent when there is
                    // no callback.
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    // Flags 0 make this a blocking two-way call: this thread waits until the
                    // service's implementation returns, so calling from a UI thread stalls it for
                    // that long.
                    mRemote.transact(TRANSACTION_sendCustomBinaryData, _data, _reply, 0);
                    // Rethrows on this side an exception the service wrote into the reply; after
                    // writeNoException it returns normally. Transport failures surface as
                    // RemoteException from transact itself.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCustomBinaryData(CallerIdentity callerIdentity, CustomBinaryDataRequest customBinaryDataRequest, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((customBinaryDataRequest != null)) {
                        _data.writeInt(1);
                        customBinaryDataRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_getCustomBinaryData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteCustomBinaryData(CallerIdentity callerIdentity, DeleteCustomBinaryDataRequest deleteCustomBinaryDataRequest, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((deleteCustomBinaryDataRequest != null)) {
                        _data.writeInt(1);
                        deleteCustomBinaryDataRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_deleteCustomBinaryData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCustomBinaryDataList(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_getCustomBinaryDataList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_setOnNewCustomBinaryDataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnQuotaStatusChangedCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_setOnQuotaStatusChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_setOnCustomBinaryDataSentCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((resultCallback != null)) ? (resultCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_setOnCustomBinaryDataDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Still a blocking call with flags 0, even though nothing is returned.
                    mRemote.transact(TRANSACTION_removeOnNewCustomBinaryDataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnQuotaStatusChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_removeOnQuotaStatusChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_removeOnCustomBinaryDataSentCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((callerIdentity != null)) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_removeOnCustomBinaryDataDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }    public void sendCustomBinaryData(CallerIdentity callerIdentity, SendCustomBinaryDataRequest sendCustomBinaryDataRequest, OnResult resultCallback) throws RemoteException;

    /**
     * Implementations receive an identity and request that may be null, because the wire format
     * allows nulls; the answer goes through resultCallback.
     */
    public void getCustomBinaryData(CallerIdentity callerIdentity, CustomBinaryDataRequest customBinaryDataRequest, OnResult resultCallback) throws RemoteException;

    /**
     * Arguments arrive in the same three-slot shape as sendCustomBinaryData: nullable identity,
     * nullable request, callback.
     */
    public void deleteCustomBinaryData(CallerIdentity callerIdentity, DeleteCustomBinaryDataRequest deleteCustomBinaryDataRequest, OnResult resultCallback) throws RemoteException;

    /**
     * Takes no request; whatever list exists for the caller is reported through resultCallback.
     */
    public void getCustomBinaryDataList(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException;

    /**
     * The four register methods each receive a callback binder the service can keep and invoke
     * whenever the matching event occurs.
     */
    public void setOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException;

    public void setOnQuotaStatusChangedCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException;

    public void setOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException;

    public void setOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity, OnResult resultCallback) throws RemoteException;

    /**
     * The four remove methods receive only the identity and are the counterparts of the register
     * methods above.
     */
    public void removeOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity) throws RemoteException;

    public void removeOnQuotaStatusChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    public void removeOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * Like every method here it throws RemoteException on the Proxy side when the transaction
     * cannot be delivered.
     */
    public void removeOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity) throws RemoteException;
}
