/*
 * Defines a Binder interface with two calls that return Bundle arrays, together with the usual
 * Stub and Proxy pair. A caller gets the interface from asInterface, which returns the in-process
 * object when the binder is local and otherwise wraps it in a Proxy. The Proxy writes the
 * interface token and the arguments into a Parcel, transacts with a fixed code, then reads an
 * exception marker and a typed Bundle array. On the serving side, onTransact reads the same items
 * in the same order and calls the implementation. Both sides must agree on the descriptor, the
 * codes and the order of the arguments.
 */
package com.brilabex.sdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The Binder contract of the Brilabex navigation app's remote service, with the calls the app
 * makes: the list of places (favourites, destinations) and the waypoints of the route being
 * driven, as Bundles. The places call's code and layout are the ones of the app's raw transact
 * in app.util.Utils.fetchPlaces.
 */
public interface IRemoteBrilabexService extends IInterface {

    /**
     * Places of a category, at most maxCount; each Bundle holds location (int[] lat, lon),
     * searchAddress, visited, type, offset, id, iso, caption and address, or an "exception" Bundle
     * (code, desc) as the first element when the navigation app reports an error.
     */
    Bundle[] getPlaces(String category, int maxCount) throws RemoteException;

    /**
     * The waypoints of the current route, destination last; each Bundle holds address and
     * location (int[] latitude, longitude in 1/100000 degrees).
     */
    Bundle[] getRouteWaypoints() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteBrilabexService {

        /**
         * The Proxy writes this as the interface token and enforceInterface checks it on the
         * serving side, which rejects a call whose token differs.
         */
        private static final String DESCRIPTOR = "com.brilabex.sdk.aidl.IRemoteBrilabexService";

        /**
         * These are fixed codes that must match the remote service's numbering; changing one sends
         * the call to a different method.
         */
        static final int TRANSACTION_getPlaces = 64;
        static final int TRANSACTION_getRouteWaypoints = 65;

        /**
         * Shared by every Proxy in the process and set at most once.
         */
        private static IRemoteBrilabexService defaultImpl;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteBrilabexService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process yields the Stub itself, so calls skip parceling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteBrilabexService) {
                return (IRemoteBrilabexService) iin;
            }
            return new Proxy(obj);
        }

        /** The implementation that answers when the remote side does not know a transaction. */
        public static IRemoteBrilabexService getDefaultImpl() {
            return defaultImpl;
        }

        public static boolean setDefaultImpl(IRemoteBrilabexService impl) {
            // The first successful call wins; any later call, or a null impl, returns false and
            // changes nothing.
            if (defaultImpl != null || impl == null) {
                return false;
            }
            defaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers with the descriptor so a client can check what it is bound to.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPlaces: {
                    // The reads must follow the Proxy's write order: token, then category, then
                    // maxCount.
                    data.enforceInterface(DESCRIPTOR);
                    String category = data.readString();
                    int maxCount = data.readInt();
                    Bundle[] result = this.getPlaces(category, maxCount);
                    reply.writeNoException();
                    // The flag marks each Bundle as a return value, and a null result is written
                    // as a null array.
                    reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getRouteWaypoints: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle[] result = this.getRouteWaypoints();
                    reply.writeNoException();
                    reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            // Codes not handled here go to Binder's own handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRemoteBrilabexService {

            /** The navigation app's binder; callers may transact on it directly. */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Bundle[] getPlaces(String category, int maxCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    data.writeInt(maxCount);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only when a default implementation is set, is the call answered
                    // locally. Otherwise the reply is read even after a false return.
                    if (!remote.transact(TRANSACTION_getPlaces, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getPlaces(category, maxCount);
                    }
                    // This rethrows an exception that the remote side wrote ahead of the result,
                    // so it must come before the array is read.
                    reply.readException();
                    // Gives null when the remote side wrote a null array.
                    return reply.createTypedArray(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    // Both parcels are recycled on every path, including the fallback return and a
                    // thrown exception.
                    data.recycle();
                }
            }

            @Override
            public Bundle[] getRouteWaypoints() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same fallback rule as getPlaces: only a failed transact with a default
                    // implementation set skips reading the reply.
                    if (!remote.transact(TRANSACTION_getRouteWaypoints, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getRouteWaypoints();
                    }
                    reply.readException();
                    return reply.createTypedArray(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
