/*
 * Defines the binder contract a client uses to query orders, change their read, notified,
 * functional, technical and sorting state, and register or drop callbacks for order events. Every
 * call carries an optional caller identity and most carry an OnResult binder, often with a request
 * parcelable between them; the reply holds only exception status, so results can reach the client
 * only through that callback. Proxy writes each argument as a presence int plus parcelable, then
 * the callback binder, and the matching onTransact case reads them back in the same order.
 * Stub.asInterface chooses between the local object and a Proxy, and the integer transaction codes
 * pair each Proxy method with its case.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderRouteInfoRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SendOrderStatusMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderNotifiedRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.DeleteOrderRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetFunctionalOrderStateRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetTechnicalOrderStateRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderSortingCriterionRequest;

/**
 * The Binder contract of the order service.
 * Stub runs in the service process, Proxy in the client process; both sides must agree on
 * the descriptor and the transaction codes.
 */
public interface OrderServiceAidl extends IInterface {
    /**
     * Like every method here it returns void; anything the service produces for the caller has to
     * come back through callback, because the binder reply carries nothing but the exception
     * header.
     */
    void getOrderList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Proxy writes the identity, then the request, then the callback binder; the matching Stub
     * case must read them in exactly that order or each field is decoded from the wrong bytes.
     */
    void getOrder(CallerIdentity callerIdentity, OrderRequest request, OnResult callback) throws RemoteException;

    /**
     * Same wire layout as getOrderList: identity, then callback, with no request parcelable in
     * between.
     */
    void getActiveOrder(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void getNextOrder(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * The only getter besides getOrder that sends a request parcelable; it sits between identity
     * and callback on the wire.
     */
    void getOrderRouteInfo(CallerIdentity callerIdentity, OrderRouteInfoRequest request, OnResult callback) throws RemoteException;

    /**
     * Registers an OnResult binder for order deletions; the paired remove call below carries no
     * binder, only the identity.
     */
    void setOnOrderDeletedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Only the interface token and the identity go into the parcel; the Stub case reads no binder,
     * which keeps both sides aligned.
     */
    void removeOnOrderDeletedCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * Registration and removal come in pairs with adjacent transaction codes, as for the
     * deleted-order callback above.
     */
    void setOnNewOrderCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnNewOrderCallback(CallerIdentity callerIdentity) throws RemoteException;

    void setOnOrderUpdatedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnOrderUpdatedCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * Sends identity and callback only; any list reaches the client through the callback, not the
     * reply.
     */
    void getOrderStatusMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void setOnOrderStatusListReconfiguredCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnOrderStatusListReconfiguredCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * The first of the write-type calls; a null request is sent as a 0 presence flag and arrives
     * at the implementation as null.
     */
    void sendOrderStatusMessage(CallerIdentity callerIdentity, SendOrderStatusMessageRequest request, OnResult callback) throws RemoteException;

    void setOrderRead(CallerIdentity callerIdentity, SetOrderReadRequest request, OnResult callback) throws RemoteException;

    void setOrderNotified(CallerIdentity callerIdentity, SetOrderNotifiedRequest request, OnResult callback) throws RemoteException;

    void deleteOrder(CallerIdentity callerIdentity, DeleteOrderRequest request, OnResult callback) throws RemoteException;

    /**
     * Its request is a parcelable of its own, written inline by writeToParcel between the identity
     * and the callback.
     */
    void setFunctionalOrderState(CallerIdentity callerIdentity, SetFunctionalOrderStateRequest request, OnResult callback) throws RemoteException;

    /**
     * Carries a SetTechnicalOrderStateRequest parcelable, not a bare TechnicalOrderState; it is
     * written inline between identity and callback like the other requests.
     */
    void setTechnicalOrderState(CallerIdentity callerIdentity, SetTechnicalOrderStateRequest request, OnResult callback) throws RemoteException;

    void getOrderSortingConfig(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void getOrderSortingCriterion(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Same three-part layout as the other setters: identity, request, callback.
     */
    void setOrderSortingCriterion(CallerIdentity callerIdentity, SetOrderSortingCriterionRequest request, OnResult callback) throws RemoteException;

    void setOnOrderSortingCriterionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    void removeOnOrderSortingCriterionChangedCallback(CallerIdentity callerIdentity) throws RemoteException;

    /**
     * Holds the last transaction code; a method appended after it leaves every existing code
     * unchanged.
     */
    void getNumberOfNewOrders(CallerIdentity callerIdentity, OnResult callback) throws RemoteException;

    /**
     * Service side: extend it, implement the methods and hand the instance out as the IBinder;
     * onTransact unpacks each incoming Parcel and calls the matching method on this object.
     */
    abstract class Stub extends Binder implements OrderServiceAidl {
        /**
         * Proxy writes this string first in every request and each case checks it with
         * enforceInterface; it is a literal, so renaming the class leaves it unchanged, but
         * editing the string stops peers built with the old one from matching.
         */
        private static final String DESCRIPTOR = "com.obsatro.telematics.proconnectsdk.commons.order.service.OrderServiceAidl";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position and only the number
         * crosses the wire, so inserting a method mid-list shifts every later code; one inserted
         * before getOrder would make an older client's getOrder, offset 1, land on the new method.
         */
        static final int TRANSACTION_getOrderList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getOrder = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getActiveOrder = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getNextOrder = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getOrderRouteInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setOnOrderDeletedCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeOnOrderDeletedCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setOnNewOrderCallback = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_removeOnNewOrderCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setOnOrderUpdatedCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_removeOnOrderUpdatedCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getOrderStatusMessageList = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setOnOrderStatusListReconfiguredCallback = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_removeOnOrderStatusListReconfiguredCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_sendOrderStatusMessage = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setOrderRead = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setOrderNotified = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_deleteOrder = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setFunctionalOrderState = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setTechnicalOrderState = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getOrderSortingConfig = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getOrderSortingCriterion = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setOrderSortingCriterion = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setOnOrderSortingCriterionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_removeOnOrderSortingCriterionChangedCallback = IBinder.FIRST_CALL_TRANSACTION + 24;
        /**
         * Highest offset, 25; the 26 codes from FIRST_CALL_TRANSACTION upward each have exactly
         * one case in onTransact.
         */
        static final int TRANSACTION_getNumberOfNewOrders = IBinder.FIRST_CALL_TRANSACTION + 25;

        /**
         * attachInterface stores this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface return the object itself inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, a Proxy across processes, null for null.
         */
        public static OrderServiceAidl asInterface(IBinder obj) {
            // Callers must handle the null result, because no Proxy is built around a missing
            // binder.
            if (obj == null) {
                return null;
            }
            // Returns the attached object only when the binder lives in this process and was
            // attached under the same descriptor; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is also false for null, so a remote binder falls through to the Proxy; on
            // a local hit, calls run directly on the caller's thread with no parceling.
            if (iin instanceof OrderServiceAidl) {
                return (OrderServiceAidl) iin;
            }
            // Nothing is cached: two calls with the same remote binder give two Proxy objects
            // wrapping it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Returning itself lets the object be handed out or written into a Parcel as the
            // service binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query that IBinder.getInterfaceDescriptor sends
                // to a remote binder; no token is checked and the reply is just the descriptor
                // string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getOrderList: {
                    // enforceInterface consumes the token Proxy wrote with writeInterfaceToken and
                    // throws SecurityException on mismatch, so a parcel meant for another
                    // interface is never decoded.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence int written by writeOptional: 1 means a CallerIdentity
                    // follows and is built by its CREATOR, 0 means null is passed on and nothing
                    // more is read for it.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The callback comes last as a strong binder; the implementation receives
                    // whatever OnResult.Stub.asInterface makes of it, including when the client
                    // sent a null binder.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrderList(callerIdentity, callback);
                    // Written only after the call returns; the Proxy's readException then finds no
                    // exception and returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The request's presence flag follows the identity's; reading it first would
                    // treat the start of the identity data as the flag.
                    OrderRequest request = (0 != data.readInt()) ? OrderRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrder(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                // Same decode as getOrderList: identity, then callback, with no request
                // parcelable.
                case TRANSACTION_getActiveOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getActiveOrder(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNextOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getNextOrder(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOrderRouteInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // OrderRouteInfoRequest is decoded between identity and callback, mirroring
                    // the write order in Proxy.getOrderRouteInfo.
                    OrderRouteInfoRequest request = (0 != data.readInt()) ? OrderRouteInfoRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrderRouteInfo(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnOrderDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The binder decoded here is the client's OnResult object; the implementation
                    // decides how long it is kept.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnOrderDeletedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnOrderDeletedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Remove cases read only the identity, since the Proxy writes no binder for
                    // them.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnOrderDeletedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnNewOrderCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Registration cases decode exactly like the getters; only the method called
                    // differs.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnNewOrderCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnNewOrderCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // No binder follows the identity in this parcel, matching
                    // Proxy.removeOnNewOrderCallback.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnNewOrderCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnOrderUpdatedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnOrderUpdatedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnOrderUpdatedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Like the other remove cases, the implementation gets only the identity,
                    // possibly null.
                    this.removeOnOrderUpdatedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOrderStatusMessageList: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Identity and callback only; any message list reaches the client through the
                    // callback.
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrderStatusMessageList(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnOrderStatusListReconfiguredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnOrderStatusListReconfiguredCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnOrderStatusListReconfiguredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Ends after the identity, like the other remove cases.
                    this.removeOnOrderStatusListReconfiguredCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOrderStatusMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // Write-type cases share a three-part layout: identity, request, callback.
                    SendOrderStatusMessageRequest request = (0 != data.readInt()) ? SendOrderStatusMessageRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.sendOrderStatusMessage(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOrderRead: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // A 0 flag yields a null SetOrderReadRequest, which is passed on unchanged; no
                    // check is made here.
                    SetOrderReadRequest request = (0 != data.readInt()) ? SetOrderReadRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOrderRead(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOrderNotified: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    SetOrderNotifiedRequest request = (0 != data.readInt()) ? SetOrderNotifiedRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOrderNotified(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // DeleteOrderRequest is read with the same flag-then-CREATOR pattern as the
                    // other requests.
                    DeleteOrderRequest request = (0 != data.readInt()) ? DeleteOrderRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.deleteOrder(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFunctionalOrderState: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    SetFunctionalOrderStateRequest request = (0 != data.readInt()) ? SetFunctionalOrderStateRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setFunctionalOrderState(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTechnicalOrderState: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The request is decoded by SetTechnicalOrderStateRequest.CREATOR; any
                    // TechnicalOrderState inside it comes back through that enum's CREATOR.
                    SetTechnicalOrderStateRequest request = (0 != data.readInt()) ? SetTechnicalOrderStateRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setTechnicalOrderState(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOrderSortingConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // Identity and callback only, like the other getters without a request.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrderSortingConfig(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOrderSortingCriterion: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getOrderSortingCriterion(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOrderSortingCriterion: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    // The only sorting call that carries a request parcelable.
                    SetOrderSortingCriterionRequest request = (0 != data.readInt()) ? SetOrderSortingCriterionRequest.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOrderSortingCriterion(callerIdentity, request, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnOrderSortingCriterionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.setOnOrderSortingCriterionChangedCallback(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnOrderSortingCriterionChangedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads only the identity, the last remove case in the table.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    this.removeOnOrderSortingCriterionChangedCallback(callerIdentity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNumberOfNewOrders: {
                    data.enforceInterface(DESCRIPTOR);
                    // Last case, for offset 25; a new method needs both a case here and a Proxy
                    // method using its code.
                    CallerIdentity callerIdentity = (0 != data.readInt()) ? CallerIdentity.CREATOR.createFromParcel(data) : null;
                    OnResult callback = OnResult.Stub.asInterface(data.readStrongBinder());
                    this.getNumberOfNewOrders(callerIdentity, callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes with no case go to Binder.onTransact, which answers the framework's own system
            // codes and returns false for the rest, telling the caller the transaction was not
            // handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: packs each call into a Parcel, sends it through mRemote as a blocking
         * two-way transact and rethrows any exception the service side recorded. As a class nested
         * in Stub, it can use the private DESCRIPTOR and the TRANSACTION_ codes.
         */
        public static class Proxy implements OrderServiceAidl {
            /**
             * The binder passed to the constructor; every call goes through it and it is never
             * replaced.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so writing a Proxy into
                // another Parcel sends the original binder.
                return mRemote;
            }

            /**
             * Answers locally from the constant; unlike INTERFACE_TRANSACTION it never asks the
             * remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getOrderList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                // Both parcels come from the pool and are returned in finally; neither may be used
                // after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because every Stub case calls enforceInterface before
                    // reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For a null identity this writes a single 0, and the Stub passes null to
                    // getOrderList.
                    writeOptional(_data, callerIdentity);
                    // A null callback becomes a null binder rather than an error here; how it is
                    // treated is decided on the service side.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call: the thread waits until the Stub case
                    // returns, and a RemoteException is thrown if the remote process has died.
                    mRemote.transact(Stub.TRANSACTION_getOrderList, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; on success only
                    // the no-exception header is present and nothing else is read.
                    _reply.readException();
                } finally {
                    // Recycling in finally also runs when transact or readException throws, so a
                    // failed call still returns both parcels to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOrder(CallerIdentity callerIdentity, OrderRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // The request goes after the identity and before the callback, the order in
                    // which the getOrder case reads them.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses getOrder's code, offset 1; sending this layout under another method's
                    // code would make the Stub decode it as that method.
                    mRemote.transact(Stub.TRANSACTION_getOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getActiveOrder(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same identity-then-callback layout as getOrderList, only the transaction
                    // code differs.
                    mRemote.transact(Stub.TRANSACTION_getActiveOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getNextOrder(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getNextOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOrderRouteInfo(CallerIdentity callerIdentity, OrderRouteInfoRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // OrderRouteInfoRequest follows the identity with its own presence flag.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getOrderRouteInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnOrderDeletedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Sending the binder gives the service a reference to the client's OnResult
                    // object that it can call back on later.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnOrderDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnOrderDeletedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token and identity only; the parcel ends here, matching the Stub case, which
                    // reads no binder.
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnOrderDeletedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnNewOrderCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Registration differs from the getters only in its transaction code.
                    mRemote.transact(Stub.TRANSACTION_setOnNewOrderCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnNewOrderCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Drops the new-order registration using nothing but the identity.
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnNewOrderCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnOrderUpdatedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOnOrderUpdatedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnOrderUpdatedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Like every remove call, it waits for the Stub case to finish before
                    // returning.
                    mRemote.transact(Stub.TRANSACTION_removeOnOrderUpdatedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOrderStatusMessageList(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Identity and callback only; any list arrives through the callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getOrderStatusMessageList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnOrderStatusListReconfiguredCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Offset 12, read by the case that calls
                    // setOnOrderStatusListReconfiguredCallback.
                    mRemote.transact(Stub.TRANSACTION_setOnOrderStatusListReconfiguredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnOrderStatusListReconfiguredCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    mRemote.transact(Stub.TRANSACTION_removeOnOrderStatusListReconfiguredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOrderStatusMessage(CallerIdentity callerIdentity, SendOrderStatusMessageRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // The request is written inline after the identity; a null request becomes
                    // just a 0 int.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendOrderStatusMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOrderRead(CallerIdentity callerIdentity, SetOrderReadRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Same three-part layout as sendOrderStatusMessage, decoded by the
                    // setOrderRead case.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOrderRead, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOrderNotified(CallerIdentity callerIdentity, SetOrderNotifiedRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // SetOrderNotifiedRequest is written with the same presence-flag scheme.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOrderNotified, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteOrder(CallerIdentity callerIdentity, DeleteOrderRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Any problem the service raises while deleting comes back as an exception
                    // from readException, not as a return value.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_deleteOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFunctionalOrderState(CallerIdentity callerIdentity, SetFunctionalOrderStateRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Request written between identity and callback, as the
                    // setFunctionalOrderState case expects.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setFunctionalOrderState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTechnicalOrderState(CallerIdentity callerIdentity, SetTechnicalOrderStateRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // SetTechnicalOrderStateRequest is flattened by its own writeToParcel inside
                    // writeOptional.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setTechnicalOrderState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOrderSortingConfig(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Identity and callback only; the configuration reaches the client through the
                    // callback.
                    mRemote.transact(Stub.TRANSACTION_getOrderSortingConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOrderSortingCriterion(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Offset 21, paired with the getOrderSortingCriterion case.
                    mRemote.transact(Stub.TRANSACTION_getOrderSortingCriterion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOrderSortingCriterion(CallerIdentity callerIdentity, SetOrderSortingCriterionRequest request, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // The only sorting call that writes a request parcelable.
                    writeOptional(_data, request);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setOrderSortingCriterion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnOrderSortingCriterionChangedCallback(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Registers a callback for criterion changes; the paired remove call follows
                    // with the next code.
                    mRemote.transact(Stub.TRANSACTION_setOnOrderSortingCriterionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeOnOrderSortingCriterionChangedCallback(CallerIdentity callerIdentity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    // Sends only the identity, like the other remove calls.
                    mRemote.transact(Stub.TRANSACTION_removeOnOrderSortingCriterionChangedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getNumberOfNewOrders(CallerIdentity callerIdentity, OnResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(_data, callerIdentity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Last code in the table; the count reaches the client through the callback,
                    // not the reply.
                    mRemote.transact(Stub.TRANSACTION_getNumberOfNewOrders, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** A presence flag (0 or 1), then the parcelable when present. */
            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                // Example: a null CallerIdentity yields just the int 0, while a non-null one
                // yields 1 followed by whatever its writeToParcel writes.
                if (value != null) {
                    data.writeInt(1);
                    // Written inline with no length prefix, so the reading CREATOR must consume
                    // exactly what this wrote or every later field, including the callback binder,
                    // is misread; flags 0 marks it as an argument, not a return value.
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
