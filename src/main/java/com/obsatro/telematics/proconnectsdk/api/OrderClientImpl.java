/*
 * Implements OrderClient by turning each method into one call on the remote OrderServiceAidl. Each
 * method wraps that call in an anonymous ClientCall or ClientCallWithoutResult and hands it to the
 * inherited execute. The doIt of that call receives a CallerIdentity and, for calls that carry a
 * value, an OnResultStubImpl through which the service answers. Query and update methods return
 * whatever execute returns. The setOn...Callback methods instead give the user's Callback to the
 * two-argument execute, and the removeOn...Callback methods send only the caller identity.
 * createFrom turns a bound IBinder into the OrderServiceAidl type the base class is parameterized
 * with.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.DeleteOrderRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.Order;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderDeleted;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderRouteInfo;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderRouteInfoRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderSortingConfig;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderSortingCriterionStatus;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderStatusMessage;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderStatusMessageSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.OrderUpdated;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SendOrderStatusMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetFunctionalOrderStateRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderNotifiedRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetOrderSortingCriterionRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.parcelable.SetTechnicalOrderStateRequest;
import com.obsatro.telematics.proconnectsdk.commons.order.service.OrderClient;
import com.obsatro.telematics.proconnectsdk.commons.order.service.OrderServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

import java.util.List;

/**
 * The service field used in every doIt is inherited, not declared here, and is typed by the
 * OrderServiceAidl type argument; each call dereferences it when execute runs doIt.
 */
class OrderClientImpl extends AbstractClientImpl<OrderServiceAidl> implements OrderClient {

    /**
     * The identity goes only to the base class; this class holds no state of its own, and each
     * doIt takes its CallerIdentity as a parameter.
     */
    public OrderClientImpl(CallerIdentity callerIdentity) {
        super(callerIdentity);
    }

    @Override
    public OrderDeleted deleteOrder(final DeleteOrderRequest deleteOrderRequest) {
        return execute(new ClientCall<OrderDeleted>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderDeleted> onResultStub) throws RemoteException {
                // The request is forwarded as given, with no AssertTool.notNull applied to it
                // here.
                service.deleteOrder(callerIdentity, deleteOrderRequest, onResultStub);
            }
        });
    }

    /**
     * No request object: the service gets only the caller identity and the stub.
     */
    @Override public Order getActiveOrder() {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                service.getActiveOrder(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * Same shape as getActiveOrder, differing only in which service method is called.
     */
    @Override public Order getNextOrder() {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                service.getNextOrder(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * Boxed Long because the value arrives as a payload object through Result and the generic
     * cast; a primitive cannot be a type argument.
     */
    @Override public Long getNumberOfNewOrders() {
        return execute(new ClientCall<Long>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Long> onResultStub) throws RemoteException {
                service.getNumberOfNewOrders(callerIdentity, onResultStub);
            }
        });
    }

    @Override public Order getOrder(final OrderRequest orderRequest) {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                service.getOrder(callerIdentity, orderRequest, onResultStub);
            }
        });
    }

    /**
     * List<Order> erases to List, so the stub's cast checks nothing about the elements; a wrong
     * element type only shows up when an element is read as Order.
     */
    @Override public List<Order> getOrderList() {
        return execute(new ClientCall<List<Order>>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<List<Order>> onResultStub) throws RemoteException {
                service.getOrderList(callerIdentity, onResultStub);
            }
        });
    }

    @Override public OrderRouteInfo getOrderRouteInfo(
            final OrderRouteInfoRequest orderRouteInfoRequest) {
        return execute(new ClientCall<OrderRouteInfo>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderRouteInfo> onResultStub) throws RemoteException {
                // AssertTool.notNull runs inside doIt, so the request passes through it only when
                // execute invokes the call, not when getOrderRouteInfo is entered; whatever
                // notNull returns is what the service receives.
                service.getOrderRouteInfo(callerIdentity, AssertTool.notNull(orderRouteInfoRequest),
                        onResultStub);
            }
        });
    }

    @Override public OrderSortingConfig getOrderSortingConfig() {
        return execute(new ClientCall<OrderSortingConfig>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderSortingConfig> onResultStub) throws RemoteException {
                service.getOrderSortingConfig(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * The result type OrderSortingCriterionStatus matches the return of setOrderSortingCriterion
     * and the type delivered to setOnOrderSortingCriterionChangedCallback.
     */
    @Override public OrderSortingCriterionStatus getOrderSortingCriterion() {
        return execute(new ClientCall<OrderSortingCriterionStatus>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderSortingCriterionStatus> onResultStub)
                                                                       throws RemoteException {
                service.getOrderSortingCriterion(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * Like getOrderList, the element type of the returned list is not checked by the cast.
     */
    @Override public List<OrderStatusMessage> getOrderStatusMessageList() {
        return execute(new ClientCall<List<OrderStatusMessage>>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<List<OrderStatusMessage>> onResultStub) throws RemoteException {
                service.getOrderStatusMessageList(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * ClientCallWithoutResult's doIt takes no stub, so the service receives only the caller
     * identity and nothing is returned; whatever execute returns is discarded.
     */
    @Override public void removeOnNewOrderCallback() {
        execute(new ClientCallWithoutResult() {
            @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnNewOrderCallback(callerIdentity);
            }
        });
    }

    /**
     * Counterpart of setOnOrderDeletedCallback; like every remove method here it passes no
     * Callback, so the service can tell callers apart only by identity.
     */
    @Override public void removeOnOrderDeletedCallback() {
        execute(new ClientCallWithoutResult() {
            @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnOrderDeletedCallback(callerIdentity);
            }
        });
    }

    /**
     * Counterpart of setOnOrderSortingCriterionChangedCallback, using the same identity-only call
     * shape.
     */
    @Override public void removeOnOrderSortingCriterionChangedCallback() {
        execute(new ClientCallWithoutResult() {
            @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnOrderSortingCriterionChangedCallback(callerIdentity);
            }
        });
    }

    /**
     * Counterpart of setOnOrderStatusListReconfiguredCallback.
     */
    @Override public void removeOnOrderStatusListReconfiguredCallback() {
        execute(new ClientCallWithoutResult() {
            @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnOrderStatusListReconfiguredCallback(callerIdentity);
            }
        });
    }

    /**
     * Counterpart of setOnOrderUpdatedCallback.
     */
    @Override public void removeOnOrderUpdatedCallback() {
        execute(new ClientCallWithoutResult() {
            @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnOrderUpdatedCallback(callerIdentity);
            }
        });
    }

    @Override public OrderStatusMessageSendStatus sendOrderStatusMessage(
            final SendOrderStatusMessageRequest sendOrderStatusMessageRequest) {
        return execute(new ClientCall<OrderStatusMessageSendStatus>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderStatusMessageSendStatus> onResultStub)
                                                                       throws RemoteException {
                // The request passes through AssertTool.notNull inside doIt, at the point execute
                // runs the call.
                service.sendOrderStatusMessage(callerIdentity,
                        AssertTool.notNull(sendOrderStatusMessageRequest), onResultStub);
            }
        });
    }

    /**
     * Returns the Order the service reports, typed as Order by the ClientCall's type argument.
     */
    @Override public Order setFunctionalOrderState(
            final SetFunctionalOrderStateRequest setFunctionalOrderStateRequest) {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                // As with deleteOrder and getOrder, the request is forwarded without an
                // AssertTool.notNull here.
                service.setFunctionalOrderState(callerIdentity, setFunctionalOrderStateRequest,
                        onResultStub);
            }
        });
    }

    /**
     * Unlike the query methods, this passes the user's Callback to the two-argument execute and
     * returns nothing. The ClientCall's type, Order, must match the Callback's, so the stub given
     * to doIt delivers the type cb expects.
     */
    @Override public void setOnNewOrderCallback(Callback<Order> cb) {
        execute(cb, new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                service.setOnNewOrderCallback(callerIdentity, onResultStub);
            }
        });
    }

    /**
     * Same registration shape as setOnNewOrderCallback, with OrderDeleted as the type shared by
     * the Callback and the stub.
     */
    @Override public void setOnOrderDeletedCallback(Callback<OrderDeleted> cb) {
        execute(cb, new ClientCall<OrderDeleted>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderDeleted> onResultStub) throws RemoteException {
                service.setOnOrderDeletedCallback(callerIdentity, onResultStub);
            }
        });
    }

    @Override public void setOnOrderSortingCriterionChangedCallback(
            Callback<OrderSortingCriterionStatus> cb) {
        // Delivers OrderSortingCriterionStatus, the type also returned by getOrderSortingCriterion
        // and setOrderSortingCriterion.
        execute(cb, new ClientCall<OrderSortingCriterionStatus>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderSortingCriterionStatus> onResultStub)
                                                                       throws RemoteException {
                service.setOnOrderSortingCriterionChangedCallback(callerIdentity, onResultStub);
            }
        });
    }

    @Override public void setOnOrderStatusListReconfiguredCallback(
            Callback<List<OrderStatusMessage>> cb) {
        // The Callback receives List<OrderStatusMessage>, the same type getOrderStatusMessageList
        // returns, so the same element-unchecked cast applies.
        execute(cb, new ClientCall<List<OrderStatusMessage>>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<List<OrderStatusMessage>> onResultStub) throws RemoteException {
                service.setOnOrderStatusListReconfiguredCallback(callerIdentity, onResultStub);
            }
        });
    }

    @Override public void setOnOrderUpdatedCallback(Callback<OrderUpdated> cb) {
        // Delivers OrderUpdated through the stub; the result type is fixed by the ClientCall's
        // type argument, not checked at runtime.
        execute(cb, new ClientCall<OrderUpdated>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderUpdated> onResultStub) throws RemoteException {
                service.setOnOrderUpdatedCallback(callerIdentity, onResultStub);
            }
        });
    }

    @Override public Order setOrderNotified(final SetOrderNotifiedRequest setOrderNotifiedRequest) {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                // The request passes through AssertTool.notNull inside doIt before it is sent.
                service.setOrderNotified(callerIdentity, AssertTool.notNull(setOrderNotifiedRequest),
                        onResultStub);
            }
        });
    }

    @Override public Order setOrderRead(final SetOrderReadRequest setOrderReadRequest) {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                // Same checked forwarding as setOrderNotified; both return the Order the service
                // reports.
                service.setOrderRead(callerIdentity, AssertTool.notNull(setOrderReadRequest), onResultStub);
            }
        });
    }

    @Override public OrderSortingCriterionStatus setOrderSortingCriterion(
            final SetOrderSortingCriterionRequest setCriterionRequest) {
        return execute(new ClientCall<OrderSortingCriterionStatus>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<OrderSortingCriterionStatus> onResultStub)
                                                                       throws RemoteException {
                // Checked with AssertTool.notNull inside doIt; the returned status has the same
                // type as the one from getOrderSortingCriterion.
                service.setOrderSortingCriterion(callerIdentity, AssertTool.notNull(setCriterionRequest),
                        onResultStub);
            }
        });
    }

    @Override public Order setTechnicalOrderState(
            final SetTechnicalOrderStateRequest setTechnicalOrderStateRequest) {
        return execute(new ClientCall<Order>() {
            @Override public void doIt(CallerIdentity callerIdentity,
                    OnResultStubImpl<Order> onResultStub) throws RemoteException {
                // Forwarded without an AssertTool.notNull here, the same as
                // setFunctionalOrderState.
                service.setTechnicalOrderState(callerIdentity, setTechnicalOrderStateRequest,
                        onResultStub);
            }
        });
    }

    /**
     * Stub.asInterface is the standard AIDL conversion: it returns the local implementation when
     * the binder lives in this process, a proxy that marshals calls across processes otherwise,
     * and null for a null binder.
     */
    @Override public OrderServiceAidl createFrom(IBinder binder) {
        return OrderServiceAidl.Stub.asInterface(binder);
    }

}
