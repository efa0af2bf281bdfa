/*
 * Defines the Binder contract for reading vehicle status and for setting or removing per-caller
 * change callbacks, with a Stub the service extends and a Proxy clients call through.
 * Stub.asInterface hands back the local Stub or a Proxy. Each Proxy method writes the interface
 * token, an optional CallerIdentity and, except for removals, a callback binder, then makes a
 * blocking transact with a fixed code. onTransact checks the token, reads the same fields in the
 * same order and calls the abstract method. The reply holds only an exception status, so any value
 * must come back through the OnResult callback.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * The Binder contract of the vehicle status service.
 * Stub runs in the service process, Proxy in the client process; both sides must agree on
 * the descriptor and the transaction codes.
 */
public interface VehicleStatusServiceAidl extends IInterface {
    /**
     * Asks for the ignition state. The method returns nothing, so the implementation must answer
     * through callback, and it may receive a null callerIdentity when the client sent none.
     */
    void getIgnitionStatus(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Shares the argument layout of getIgnitionStatus, so its Stub case and Proxy method are the
     * same apart from the transaction code.
     */
    void getTimeSinceEngineStart(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void getVin(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Each set method has a remove partner that gets only the CallerIdentity, so the
     * implementation has to store the callback where that identity alone can find it again.
     */
    void setOnIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnTotalDistanceChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnTotalDistanceChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * Service-side base class that a service extends to implement the fifteen methods. The
     * constructor registers the object under DESCRIPTOR so callers in the same process reach it
     * without a Proxy.
     */
    abstract class Stub extends Binder implements VehicleStatusServiceAidl {
        /**
         * Written first by every Proxy call, checked by enforceInterface in onTransact and used as
         * the queryLocalInterface key. Client and service must carry the identical string or every
         * call fails the check.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service.VehicleStatusServiceAidl";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION matched by number on both sides, so
         * getIgnitionStatus is + 0 and the last removal is + 14. Inserting or reordering an entry
         * shifts every later code, and a client built against the old numbering would call the
         * wrong method, so new entries go after + 14.
         */
        static final int TRANSACTION_getIgnitionStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getTimeSinceEngineStart = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getVin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setOnIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeOnIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setOnVehicleSpeedChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeOnVehicleSpeedChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setOnTotalDistanceChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_removeOnTotalDistanceChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setOnDistanceSinceIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_removeOnDistanceSinceIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setOnTotalEngineHoursChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_removeOnTotalEngineHoursChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setOnEngineHoursSinceIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_removeOnEngineHoursSinceIgnitionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            // attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, which is
            // the only way asInterface skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, a Proxy across processes, null for null.
         */
        public static VehicleStatusServiceAidl asInterface(IBinder obj) {
            // A null binder maps to null, not to a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // Returns the attached object only for a Stub living in this process. For a binder
            // from another process it is null, the instanceof test fails and a Proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VehicleStatusServiceAidl) {
                return (VehicleStatusServiceAidl) iin;
            }
            // No check is made here that the remote object speaks this interface. A mismatch shows
            // up on the first call, when enforceInterface rejects the token.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, while the Proxy returns the remote binder it wraps.
            return this;
        }

        /**
         * Runs in the service for each incoming call, on a Binder thread when the caller is in
         * another process. Every case reads its arguments in exactly the order the matching Proxy
         * method wrote them, so a change to one side must be mirrored in the other.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework query for the descriptor, answered without enforceInterface since the
                // caller may not know the descriptor yet.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getIgnitionStatus: {
                    // Reads the token written by writeInterfaceToken and throws SecurityException
                    // on a mismatch, so a parcel meant for another interface is never decoded as
                    // these arguments.
                    data.enforceInterface(DESCRIPTOR);
                    // Mirror of writeOptional: a 0 int means the client passed null and nothing
                    // else follows, while any other int means a CallerIdentity is parceled right
                    // after it.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The callback arrives as a binder and is wrapped into an OnResult. For a
                    // remote client, calling it is itself a Binder call back into the client
                    // process.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    // The call runs synchronously inside the transaction, so the client's transact
                    // stays blocked until this method returns.
                    this.getIgnitionStatus(callerIdentity, callback);
                    // The reply gets only this no-exception marker, which the Proxy's
                    // readException consumes; there is no result value to write.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimeSinceEngineStart: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getTimeSinceEngineStart(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVin: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getVin(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                // Set cases share the getter layout: identity flag, optional identity, then the
                // callback binder.
                case TRANSACTION_setOnIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnIgnitionChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                // Remove cases read only the identity, since the Proxy writes no callback binder
                // for them. Reading one here would run past the data the client sent.
                case TRANSACTION_removeOnIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnIgnitionChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnVehicleSpeedChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnVehicleSpeedChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnVehicleSpeedChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnVehicleSpeedChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnTotalDistanceChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnTotalDistanceChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTotalDistanceChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnTotalDistanceChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnDistanceSinceIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnDistanceSinceIgnitionChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnDistanceSinceIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnDistanceSinceIgnitionChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnTotalEngineHoursChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnTotalEngineHoursChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTotalEngineHoursChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnTotalEngineHoursChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnEngineHoursSinceIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnEngineHoursSinceIgnitionChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnEngineHoursSinceIgnitionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnEngineHoursSinceIgnitionChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed go to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the service lives in another process. It holds nothing but the
         * remote binder, and every method turns into one blocking transact.
         */
        public static class Proxy implements VehicleStatusServiceAidl {
            /**
             * The binder passed to asInterface; every call is a transact on it, and it is never
             * replaced.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so asBinder on a Proxy yields the same object
                // that asInterface was given.
                return mRemote;
            }

            /**
             * Returns the local constant without asking the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getIgnitionStatus(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both parcels come from Parcel's pool and go back to it in finally, even when
                // transact or readException throws. Neither may be used after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because onTransact calls enforceInterface before
                    // reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null identity goes out as a single 0 int, which the service reads back as
                    // null.
                    writeOptional(_data, callerIdentity);
                    // A null callback is sent as a null binder. Otherwise the callback's binder
                    // travels so the service can call into this process.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes a two-way call: this thread blocks until the service's
                    // onTransact returns, and a dead service process surfaces here as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getIgnitionStatus, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply. On success nothing
                    // else in the reply is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the transaction code differs from getIgnitionStatus. The argument order must
             * match the TRANSACTION_getTimeSinceEngineStart case in onTransact.
             */
            @Override
            public void getTimeSinceEngineStart(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getTimeSinceEngineStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getVin(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses code FIRST_CALL_TRANSACTION + 2. Whatever the service produces for this
                    // request is delivered through callback, not through _reply.
                    mRemote.transact(Stub.TRANSACTION_getVin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Sends the listener's binder. Whether a second set for the same caller
                    // replaces or adds a listener is decided by the service implementation, not
                    // here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Removal sends only the identity, matching the remove cases in onTransact
                    // that read no binder. A null identity is still sent as the 0 flag.
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // The proxy keeps no record of the callback it sends, so removing it later
                    // relies on the service matching the CallerIdentity alone.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnVehicleSpeedChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnVehicleSpeedChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnTotalDistanceChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // A RemoteException from transact skips readException but still reaches
                    // finally, so the parcels are recycled on every path.
                    mRemote.transact(Stub.TRANSACTION_setOnTotalDistanceChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnTotalDistanceChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnTotalDistanceChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnDistanceSinceIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnDistanceSinceIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnTotalEngineHoursChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnTotalEngineHoursChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The last set method, at code + 13; its removal partner takes the final code,
                    // + 14.
                    mRemote.transact(Stub.TRANSACTION_setOnEngineHoursSinceIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Uses the highest code, FIRST_CALL_TRANSACTION + 14. The Stub must have a
                    // case for this same value, or the call falls through to Binder's default
                    // handling.
                    mRemote.transact(Stub.TRANSACTION_removeOnEngineHoursSinceIgnitionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** A presence flag (0 or 1), then the parcelable when present. */
            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                // Writes the 1 or 0 that onTransact tests with 0 != readInt(). Flags 0 tells
                // writeToParcel the value is an argument, not a return value.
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
