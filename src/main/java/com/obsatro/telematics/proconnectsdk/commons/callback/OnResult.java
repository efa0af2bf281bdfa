/*
 * Binder callback through which a service reports the outcome of a request: a Result through
 * onResult, or an ErrorInfo through onFailure. The receiving side subclasses Stub and implements
 * both methods. The sending side gets a Proxy from asInterface, and each call marshals one
 * nullable parcelable behind a presence flag. Stub and Proxy share DESCRIPTOR and the two
 * transaction codes, so any change must be made on both sides.
 */
package com.obsatro.telematics.proconnectsdk.commons.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.Result;

public interface OnResult extends IInterface {
    void onResult(Result result) throws RemoteException;

    void onFailure(ErrorInfo errorInfo) throws RemoteException;

    abstract class Stub extends Binder implements OnResult {
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.callback.OnResult";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and count up: onResult is the first and onFailure
         * the second. Swapping them would route successes to onFailure.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onFailure = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnResult asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the implementing object itself, and its methods run
            // directly without parceling.
            if (iInterface != null && iInterface instanceof OnResult) {
                return (OnResult)iInterface;
            } else {
                return new OnResult.Stub.Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Result result;
            ErrorInfo errorInfo;
            
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 means the sender passed null, so the implementation must accept
                    // a null Result.
                    if ((0 != data.readInt())) {
                        result = Result.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }
                    this.onResult(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Likewise, onFailure may receive null when the sender passed no ErrorInfo.
                    if ((0 != data.readInt())) {
                        errorInfo = ErrorInfo.CREATOR.createFromParcel(data);
                    } else {
                        errorInfo = null;
                    }
                    this.onFailure(errorInfo);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder.onTransact, which returns false for codes it does not
            // know.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements OnResult {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onResult(Result result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The call is synchronous: the sender blocks until the receiver's onResult
                    // returns. readException rethrows any exception the receiver wrote.
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Recycled in finally so the pooled parcels are returned even if the remote
                    // call fails.
                    data.recycle();
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (errorInfo != null) {
                        data.writeInt(1);
                        errorInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Uses the second code, which onTransact dispatches to onFailure.
                    this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on hands out the original
                // callback rather than a new wrapper.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
