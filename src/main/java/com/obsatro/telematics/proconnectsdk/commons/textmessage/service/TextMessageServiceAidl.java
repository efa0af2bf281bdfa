/*
 * Defines the Binder contract for a text message service with sixteen void calls: fetching message
 * and status-message lists, counting unread messages, sending, deleting and marking messages, and
 * registering or removing change callbacks. No call returns a result; instead the caller passes an
 * OnResult binder into the service process. On the client, Proxy writes the arguments into a
 * Parcel and sends it under a numbered transaction code. On the service, Stub.onTransact reads the
 * arguments back and calls the concrete implementation. Beyond the descriptor and codes, both
 * sides must also write and read each argument in the same order.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.DeleteTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageNotifiedRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextStatusMessageRequest;

/**
 * The Binder contract of the text message service.
 * Stub runs in the service process, Proxy in the client process; both sides must agree on
 * the descriptor and the transaction codes.
 */
public interface TextMessageServiceAidl extends IInterface {
    /**
     * Every method is void and declares RemoteException. Through a Proxy, a failed or dead
     * connection surfaces as that exception, and any answer can only travel through the OnResult
     * argument, since nothing is written back to the reply except the exception status.
     */
    void getTextMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnNewTextMessageCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * The remove calls carry only the caller identity and no callback binder, so whatever
     * registration the service drops must be found from the identity alone.
     */
    void removeOnNewTextMessageCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnTextMessageUpdatedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnTextMessageUpdatedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnTextMessageDeletedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnTextMessageDeletedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void getNumberOfUnreadMessages(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Calls with a request object send it after the caller identity and before the callback. A
     * null request crosses the process boundary as a null, not as an empty object.
     */
    void sendTextMessage(CallerIdentity callerIdentity, SendTextMessageRequest request, OnResult callback) throws RemoteException;

    void deleteTextMessage(CallerIdentity callerIdentity, DeleteTextMessageRequest request, OnResult callback) throws RemoteException;

    void setTextMessageNotified(CallerIdentity callerIdentity, SetTextMessageNotifiedRequest request, OnResult callback) throws RemoteException;

    void setTextMessageRead(CallerIdentity callerIdentity, SetTextMessageReadRequest request, OnResult callback) throws RemoteException;

    void getTextStatusMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity) throws RemoteException;

    void sendTextStatusMessage(CallerIdentity callerIdentity, SendTextStatusMessageRequest request, OnResult callback) throws RemoteException;

    abstract class Stub extends Binder implements TextMessageServiceAidl {
        /**
         * The same string is written as the interface token by Proxy, checked by enforceInterface,
         * attached in the constructor and matched by queryLocalInterface. Changing it on one side
         * only makes every cross-process call fail the token check, and same-process lookups fall
         * back to a Proxy.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageServiceAidl";
        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION, which is 1, so
         * getTextMessageList travels as 1. Client and service must share these exact numbers; a
         * shifted number sends a call to a different method or to super.onTransact.
         */
        static final int TRANSACTION_getTextMessageList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setOnNewTextMessageCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeOnNewTextMessageCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setOnTextMessageUpdatedCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeOnTextMessageUpdatedCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setOnTextMessageDeletedCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeOnTextMessageDeletedCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getNumberOfUnreadMessages = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendTextMessage = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_deleteTextMessage = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setTextMessageNotified = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setTextMessageRead = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getTextStatusMessageList = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setOnTextStatusMessageListReconfiguredCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_removeOnTextStatusMessageListReconfiguredCallback = IBinder.FIRST_CALL_TRANSACTION + 14;
        /**
         * The last code is FIRST_CALL_TRANSACTION + 15, i.e. 16. Any new method needs a new number
         * above this one so that the existing calls keep their codes.
         */
        static final int TRANSACTION_sendTextStatusMessage = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
            // in the same process. Without this call, even a local caller would be handed a Proxy
            // and every call would be written into and read back from parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, a Proxy across processes, null for null.
         */
        public static TextMessageServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process, this returns the Stub itself. The caller then invokes
            // the implementation directly, so argument objects are passed by reference rather than
            // copied through a Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof TextMessageServiceAidl) {
                return (TextMessageServiceAidl) iin;
            }
            // A new Proxy is created on every call for a remote binder; nothing is cached. Two
            // calls with the same binder give two Proxy objects that share one mRemote.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // On the service side, the Binder is the Stub itself; Proxy.asBinder instead returns
            // the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the arguments in exactly the order Proxy wrote them: the token, the
            // caller-identity flag and object, then an optional request flag and object, then the
            // callback binder. Reading in another order would misinterpret the bytes.
            switch (code) {
                // The platform's descriptor query is answered without enforceInterface, because
                // the caller is asking for the descriptor and has no token to present.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getTextMessageList: {
                    // Throws SecurityException when the token at the front of the parcel is not
                    // DESCRIPTOR. This stops a parcel built for another interface from being
                    // decoded as these arguments.
                    data.enforceInterface(DESCRIPTOR);
                    // A non-zero flag means a CallerIdentity follows. Proxy writes only 1 or 0,
                    // and a 0 yields null without touching CREATOR, so the implementation must
                    // handle a null identity.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The binder comes from the client process, so callback calls made on it go
                    // back across processes to the client. A null binder arrives when Proxy was
                    // given a null callback.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    // The implementation runs synchronously inside onTransact. The client's
                    // transact does not return until this call and writeNoException have finished.
                    this.getTextMessageList(callerIdentity, callback);
                    // Writes a success status that Proxy's readException consumes. If the method
                    // above throws instead, this line is never reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnNewTextMessageCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnNewTextMessageCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                // Unlike the set cases, no binder is read here, which matches the remove calls in
                // Proxy that write none.
                case TRANSACTION_removeOnNewTextMessageCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The implementation receives only the identity, which may be null if the
                    // client passed null.
                    this.removeOnNewTextMessageCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnTextMessageUpdatedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnTextMessageUpdatedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTextMessageUpdatedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnTextMessageUpdatedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnTextMessageDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Identity and callback are read in the same order as in every other register
                    // case, because all of them share one wire layout.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnTextMessageDeletedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTextMessageDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnTextMessageDeletedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                // The unread count is not written into reply; only the success status is, so the
                // count can only reach the client through the callback.
                case TRANSACTION_getNumberOfUnreadMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getNumberOfUnreadMessages(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTextMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // A second flag follows the identity. Each optional parcelable has its own
                    // flag, so an identity can be present while the request is null and vice
                    // versa.
                    SendTextMessageRequest request = (0 != data.readInt()) ? SendTextMessageRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.sendTextMessage(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteTextMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The request is rebuilt through its CREATOR from the same parcel. Its
                    // readFromParcel layout must match its writeToParcel exactly, or the callback
                    // binder that follows is read from the wrong offset.
                    DeleteTextMessageRequest request = (0 != data.readInt()) ? DeleteTextMessageRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.deleteTextMessage(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTextMessageNotified: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Same layout as sendTextMessage, differing only in the request type and its
                    // CREATOR.
                    SetTextMessageNotifiedRequest request = (0 != data.readInt()) ? SetTextMessageNotifiedRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setTextMessageNotified(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTextMessageRead: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Same layout as sendTextMessage, differing only in the request type and its
                    // CREATOR.
                    SetTextMessageReadRequest request = (0 != data.readInt()) ? SetTextMessageReadRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setTextMessageRead(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextStatusMessageList: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as getTextMessageList; only the transaction code tells the two
                    // apart.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getTextStatusMessageList(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnTextStatusMessageListReconfiguredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnTextStatusMessageListReconfiguredCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTextStatusMessageListReconfiguredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Like the other remove cases, only the identity is read.
                    this.removeOnTextStatusMessageListReconfiguredCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTextStatusMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The last code follows the same flag-plus-object layout for its request as
                    // the other request cases.
                    SendTextStatusMessageRequest request = (0 != data.readInt()) ? SendTextStatusMessageRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.sendTextStatusMessage(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not listed above, including unknown numbers from a mismatched client, is
            // handed to Binder's default handling instead of being dispatched here.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every method in Proxy follows one pattern: take two pooled parcels, write the token and
         * arguments, transact synchronously, read back the exception status, and recycle both
         * parcels.
         */
        public static class Proxy implements TextMessageServiceAidl {
            /**
             * This is the binder handle of the remote Stub; all sixteen calls are sent through it,
             * and asBinder returns it.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This is not part of TextMessageServiceAidl; it reports the same constant that Stub
             * answers to INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getTextMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both parcels come from the platform pool and are handed back in finally. Keeping
                // a reference to either after this method returns is not allowed.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a flag followed by the identity, matching the flag check in Stub.
                    writeOptional(_data, callerIdentity);
                    // Passes the callback's binder rather than the object, which is how the
                    // service gets a handle it can call back. A null callback becomes a null
                    // binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: the thread blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_getTextMessageList, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply by the service side. On success,
                    // it consumes the status written by writeNoException.
                    _reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so the parcels go back to
                    // the pool on every path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnNewTextMessageCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnNewTextMessageCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnNewTextMessageCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // No callback binder is written, so the parcel holds just the token and the
                    // identity.
                    mRemote.transact(Stub.TRANSACTION_removeOnNewTextMessageCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnTextMessageUpdatedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnTextMessageUpdatedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnTextMessageUpdatedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnTextMessageUpdatedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnTextMessageDeletedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnTextMessageDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnTextMessageDeletedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnTextMessageDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getNumberOfUnreadMessages(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getNumberOfUnreadMessages, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTextMessage(CallerIdentity callerIdentity, SendTextMessageRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // The request is written after the identity, matching Stub's second flag read.
                    // Swapping these two lines would make the service decode the identity as a
                    // request.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendTextMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteTextMessage(CallerIdentity callerIdentity, DeleteTextMessageRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Same order as sendTextMessage: identity, request, then callback.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_deleteTextMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTextMessageNotified(CallerIdentity callerIdentity, SetTextMessageNotifiedRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Same order as sendTextMessage: identity, request, then callback.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setTextMessageNotified, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTextMessageRead(CallerIdentity callerIdentity, SetTextMessageReadRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Same order as sendTextMessage: identity, request, then callback.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setTextMessageRead, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTextStatusMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getTextStatusMessageList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Register calls send the callback binder just as the query calls do. The
                    // service can only tell them apart by the transaction code.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnTextStatusMessageListReconfiguredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the identity is sent, mirroring the other remove calls.
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnTextStatusMessageListReconfiguredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTextStatusMessage(CallerIdentity callerIdentity, SendTextStatusMessageRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses the highest transaction code; a client with a different numbering would
                    // reach a different method here.
                    mRemote.transact(Stub.TRANSACTION_sendTextStatusMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** A presence flag (0 or 1), then the parcelable when present. */
            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                // For example, a null request writes only the int 0, which Stub turns into null. A
                // present one writes 1, then the object's own fields.
                if (value != null) {
                    data.writeInt(1);
                    // Flags 0 marks this as an argument write, not a return-value write.
                    // Everything the object writes must be read back by its CREATOR on the Stub
                    // side.
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
