/*
 * Carries RouteService-style calls across processes with Android Binder. Stub.asInterface gives
 * callers either the local Stub implementation, when the binder lives in the same process, or a
 * Proxy that packs the arguments into a Parcel and sends them with a numeric transaction code. On
 * the receiving side Stub.onTransact checks the interface token, unpacks the same arguments and
 * calls the abstract methods that a concrete Stub subclass implements. Stub and Proxy must agree
 * on descriptor, transaction codes and argument layout.
 */
package com.obsatro.telematics.proconnectsdk.commons.route.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface RouteServiceAidl extends IInterface {
    void setOnRouteReceivedCallback(CallerIdentity caller, OnResult onResult) throws RemoteException;

    void removeOnRouteReceivedCallback(CallerIdentity caller) throws RemoteException;

    void requestRoutes(CallerIdentity caller) throws RemoteException;

    public static abstract class Stub extends Binder implements RouteServiceAidl {

        /**
         * Interface token written by each Proxy call and checked by enforceInterface; it must be
         * identical on both ends or every incoming call is rejected with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.route.service.RouteServiceAidl";
        /**
         * Codes used by Proxy.transact and matched in onTransact start at 1
         * (FIRST_CALL_TRANSACTION), and changing one on only one side routes calls to the wrong
         * method.
         */
        static final int TRANSACTION_setOnRouteReceivedCallback = 1;
        static final int TRANSACTION_removeOnRouteReceivedCallback = 2;
        static final int TRANSACTION_requestRoutes = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. queryLocalInterface finds the Stub only when it was
         * attached in this process, which lets the call skip marshalling; otherwise the binder is
         * wrapped in a Proxy.
         */
        public static RouteServiceAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RouteServiceAidl))) {
                return ((RouteServiceAidl) iin);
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
                // Binder's built-in query for the interface descriptor, answered without checking
                // a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnRouteReceivedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    // A leading int flags whether a CallerIdentity follows: 0 means null, and
                    // anything else means the parcelable was written right after it, matching the
                    // Proxy side.
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    OnResult _arg1;
                    // The callback arrives as a raw binder, and OnResult.Stub.asInterface turns it
                    // back into an OnResult object for the implementation.
                    _arg1 = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnRouteReceivedCallback(_arg0, _arg1);
                    // Writing no exception marks success, which _reply.readException on the Proxy
                    // side checks before returning.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnRouteReceivedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.removeOnRouteReceivedCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestRoutes: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.requestRoutes(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements RouteServiceAidl {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setOnRouteReceivedCallback(CallerIdentity caller, OnResult onResult) throws RemoteException {
                // Parcels come from a shared pool, so both are recycled in the finally block even
                // when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((caller != null)) {
                        _data.writeInt(1);
                        caller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null onResult is sent as a null binder rather than being rejected here.
                    _data.writeStrongBinder((((onResult != null)) ? (onResult.asBinder()) : (null)));
                    // Flag 0 makes this a blocking two-way call, so the method returns only after
                    // the remote onTransact has written its reply.
                    mRemote.transact(Stub.TRANSACTION_setOnRouteReceivedCallback, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnRouteReceivedCallback(CallerIdentity caller) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((caller != null)) {
                        _data.writeInt(1);
                        caller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_removeOnRouteReceivedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestRoutes(CallerIdentity caller) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((caller != null)) {
                        _data.writeInt(1);
                        caller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_requestRoutes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
