/*
 * Carries the three vehicle-details calls across a Binder boundary. A Proxy on the calling side
 * writes each call into a Parcel and transacts it, and a Stub on the serving side reads it back
 * and dispatches to the abstract methods a subclass implements. Both sides must agree on the
 * descriptor string, the codes 1 to 3 and the field order: interface token, a presence flag, the
 * CallerIdentity, then the callback binder where one is sent. Replies carry no result data, so
 * results reach the caller through the OnResult binder.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface VehicleDetailsServiceAidl extends IInterface {
    void getVehicleDetails(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnVehicleDetailsChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnVehicleDetailsChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    public abstract static class Stub extends Binder implements VehicleDetailsServiceAidl {
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl";
        /**
         * Codes 1, 2 and 3 must stay in step with the case labels in onTransact and with the
         * literals Proxy passes to transact, since neither side uses these constants.
         */
        static final int TRANSACTION_getVehicleDetails = 1;
        static final int TRANSACTION_setOnVehicleDetailsChangedCallback = 2;
        static final int TRANSACTION_removeOnVehicleDetailsChangedCallback = 3;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return the
            // object itself, so callers in the same process skip parceling.
            this.attachInterface(this, "com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and a Proxy wrapping it otherwise.
         */
        public static VehicleDetailsServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                return (VehicleDetailsServiceAidl)(iin != null && iin instanceof VehicleDetailsServiceAidl ? (VehicleDetailsServiceAidl)iin : new VehicleDetailsServiceAidl.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token written by Proxy, where a mismatch makes
         * enforceInterface throw, then reads arguments in exactly the order they were written.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    CallerIdentity _arg0;
                    // A 0 flag marks a null CallerIdentity with no body after it; any nonzero flag
                    // means the object follows directly.
                    if (0 != data.readInt()) {
                        _arg0 = (CallerIdentity)CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // The callback binder is turned back into an OnResult, through a Proxy when it
                    // comes from another process.
                    this.getVehicleDetails(_arg0, OnResult.Stub.asInterface(data.readStrongBinder()));
                    // Written only after the call returns, so the reply holds just the success
                    // header.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    CallerIdentity _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = (CallerIdentity)CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    this.setOnVehicleDetailsChangedCallback(_arg1, OnResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    CallerIdentity _arg2;
                    if (0 != data.readInt()) {
                        _arg2 = (CallerIdentity)CallerIdentity.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }

                    this.removeOnVehicleDetailsChangedCallback(_arg2);
                    reply.writeNoException();
                    return true;
                // For this code the reply holds only the descriptor string, with no exception
                // header before it.
                case 1598968902:
                    reply.writeString("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    return true;
                // Codes not handled above fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements VehicleDetailsServiceAidl {
            /**
             * Binder every call is sent through; asBinder returns it as well.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl";
            }

            public void getVehicleDetails(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both parcels come from the shared pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null OnResult.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call that blocks until the serving side has
                    // written its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows locally any exception the serving side wrote into the reply;
                    // otherwise just consumes the success header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setOnVehicleDetailsChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same layout as getVehicleDetails, sent under code 2.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeOnVehicleDetailsChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl");
                    if (callerIdentity != null) {
                        _data.writeInt(1);
                        callerIdentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // No callback binder is written for code 3, matching the Stub, which reads
                    // only the identity in that case.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
