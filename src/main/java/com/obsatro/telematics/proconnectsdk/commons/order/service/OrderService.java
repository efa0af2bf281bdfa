package com.obsatro.telematics.proconnectsdk.commons.order.service;

import androidx.annotation.NonNull;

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
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

import java.util.List;

/**
 * This interface must be implemented and published to support order functionality.
 * <p>
 * The order service can be used to manually set and retrieve the order state, e.g. if the
 * in-vehicle device is offline, but the manual order state provider wants to update the state.
 * The service also provides methods to set callbacks that are called if an order changes.
 * <p>
 * Methods on this interface must be called on the thread that the
 * {@link com.obsatro.telematics.proconnectsdk.commons.order.service.OrderClient} was constructed.
 * Similarly callbacks as set by methods on this interface will be invoked on that thread.
 */
public interface OrderService {

    /**
     * Returns all orders.
     * @param callerIdentity    The identity of the client requesting orders.
     *
     * @param callback Contains either the all orders or an error if the device cannot be found.
     */
    void getOrderList(@NonNull CallerIdentity callerIdentity,
                      @NonNull Callback<List<Order>> callback);

    /**
     * Retrieve exactly one order based on its order ID.
     * @param callerIdentity    The identity of the client requesting the order.
     * @param request           The request which contains the id of the order.
     * @param callback          Contains either the order with the provided orderId or an error if
     *                          the order cannot be found.
     */
    void getOrder(@NonNull CallerIdentity  callerIdentity,
                  @NonNull OrderRequest request,
                  @NonNull Callback<Order>   callback);

    /**
     * Returns the order which is currently active, i.e. the order with the maximum order sort id.
     * @param callerIdentity    The identity of the client requesting the active order.
     * @param callback          Contains either the active order or null if no order is active,
     *                          respectively an error if the active order cannot be retrieved.
     */
    void getActiveOrder(@NonNull CallerIdentity callerIdentity,
                        @NonNull Callback<Order> callback);

    /**
     * Returns the order which becomes active if the active order is no longer active, i.e. the
     * order with a sort id greater than the sort id of the active order and closest to it.
     * @param callerIdentity    The identity of the client requesting the active order.
     * @param callback          Contains either the next target order or null if no order is found,
     *                          respectively an error if no order can be retrieved.
     */
    void getNextOrder(@NonNull CallerIdentity callerIdentity,
                        @NonNull Callback<Order> callback);

    /**
     * Returns the route information for the specified order.
     *
     * @param callerIdentity    The identity of the client requesting the active order.
     * @param request           The request, identifying the order for which the route information is requested.
     * @param callback          Contains the route information or an error if an error occurred during processing.
     */
    void getOrderRouteInfo(@NonNull CallerIdentity callerIdentity,
                           @NonNull OrderRouteInfoRequest request,
                           @NonNull Callback<OrderRouteInfo> callback);

    /**
     * Set the callback that is notified if an order has been deleted, i.e. removed from the backend as well as from the device.
     * @param callerIdentity            The identity of the client requesting the deleted order.
     * @param onOrderDeletedCallback    The callback to notify as soon as an order has been deleted.
     */
    void setOnOrderDeletedCallback(@NonNull CallerIdentity callerIdentity,
                                  @NonNull Callback<OrderDeleted> onOrderDeletedCallback);

    /**
     * Remove the callback, with the specified ClientContext, that is notified if an order has been deleted.
     * @param callerIdentity The identity of the client for which the callback should be removed.
     */
    void removeOnOrderDeletedCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Set the callback that is notified when a new order becomes available, i.e. the order with the
     * highest order sort ID changes to a different order.
     * @param callerIdentity    The identity of the client for which the new order callback should
     *                          be set.
     * @param callback          The callback to notify as soon as a new order becomes available.
     */
    void setOnNewOrderCallback(@NonNull CallerIdentity callerIdentity,
                               @NonNull Callback<Order> callback);

    /**
     * Remove the callback, with the specified ClientContext, that is notified when a new order becomes available.
     * @param callerIdentity The identity of the client for which the callback should be removed.
     */
    void removeOnNewOrderCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Set the callback that is notified if an order has been modified.
     * @param callerIdentity        The identity of the client for which the order updated callback
     *                              will be set.
     * @param callback              The callback to notify as soon as an order changes, but
     *                              cannot be interpreted as a new order, e.g. the order does not
     *                              have the highest order sort id.
     */
    void setOnOrderUpdatedCallback(@NonNull CallerIdentity callerIdentity,
                                   @NonNull Callback<OrderUpdated> callback);

    /**
     * Remove the callback, with the specified ClientContext, that is notified if an order has been modified.
     * @param callerIdentity The identity of the client for which the callback should be removed.
     */
    void removeOnOrderUpdatedCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Get supported order status values with messages for fleet operator.
     * @param callerIdentity    The identity of the client for which order status messages should be returned.
     * @param callback          Callback to provide status messages or an Error.
     */
    void getOrderStatusMessageList(@NonNull CallerIdentity callerIdentity,
                                   @NonNull Callback<List<OrderStatusMessage>> callback);

    /**
     * Set callback that is notified when a new order status list will be populated.
     * @param callerIdentity    The identity of the client for which the status set should be set.
     * @param callback          Callback to provide status messages or an Error.
     */
    void setOnOrderStatusListReconfiguredCallback(@NonNull CallerIdentity callerIdentity,
                                                  @NonNull Callback<List<OrderStatusMessage>> callback);

    /**
     * Remove the callback, with the specified ClientContext, that is notified when a new order status is added to the list.
     * @param callerIdentity The identity of the client for which the callback should be removed.
     */
    void removeOnOrderStatusListReconfiguredCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Sends the status message, for the current provisioning state, to the end customer.
     *
     * @param callerIdentity    The identity of the client requesting the sending status message.
     * @param callback          Contains either OrderStatusMessageSendStatus which contains the device id and the sent status, or an error if an unexpected error occurs.
     */
    void sendOrderStatusMessage(@NonNull CallerIdentity callerIdentity,
                                @NonNull SendOrderStatusMessageRequest sendOrderStatusMessageRequest,
                                @NonNull Callback<OrderStatusMessageSendStatus> callback);

    /**
     * Actively sets an order to state READ by setting the readTimestamp.
     * @param callerIdentity    The identity of the client which wants to set the order it is read.
     * @param request           The request.
     * @param callback          Contains the updated order or an error if the order timestamp cannot be set.
     */
    void setOrderRead(@NonNull  CallerIdentity  callerIdentity,
                      @NonNull  SetOrderReadRequest request,
                      @NonNull  Callback<Order>   callback);

    /**
     * Actively sets an order to state NOTIFIED by setting the notifiedTimestamp.
     * @param callerIdentity The identity of the client which wants to set the order it is NOTIFIED.
     * @param request        The request.
     * @param callback       Contains the updated order or an error if the order timestamp cannot be set.
     */
    void setOrderNotified(@NonNull  CallerIdentity           callerIdentity,
                          @NonNull  SetOrderNotifiedRequest request,
                          @NonNull  Callback<Order>          callback);

    /**
     * Delete an order from the order-list.
     * @param callerIdentity    The identity of the client that wants to delete the order from the order-list.
     * @param request           The request.
     * @param callback          Contains the deleted order or an error if the order cannot be deleted from the order-list.
     */
    void deleteOrder(@NonNull  CallerIdentity callerIdentity,
                     @NonNull  DeleteOrderRequest request,
                     @NonNull  Callback<OrderDeleted> callback);

    /**
     * Actively sets the state of an order based on the OrderFunctionalState which is defined by the end user manually.
     * @param callerIdentity    The identity of the client which wants to set the functional order state.
     * @param request           The request.
     * @param callback          Contains the updated order or an error if the functional order state cannot be set.
     */
    void setFunctionalOrderState(@NonNull CallerIdentity callerIdentity,
                                 @NonNull SetFunctionalOrderStateRequest request,
                                 @NonNull Callback<Order> callback);

    /**
     * Actively sets the state of an order based on the OrderTechnicalState which is defined by the system.
     * @param callerIdentity    The identity of the client which wants to set the technical order state.
     * @param request           The request.
     * @param callback          Contains the updated order or an error if the technical order state cannot be set.
     */
    void setTechnicalOrderState(@NonNull CallerIdentity callerIdentity,
                                @NonNull SetTechnicalOrderStateRequest request,
                                @NonNull Callback<Order> callback);

    /**
     * Returns the order sorting config e.g. available resources and conditions and also what is available as colors for resources and conditions.
     * @param callerIdentity    The identity of the client requesting the order sorting config.
     * @param callback          Contains the order sorting config or an error if the config cannot be retrieved.
     */
    void getOrderSortingConfig(@NonNull CallerIdentity callerIdentity,
                               @NonNull Callback<OrderSortingConfig> callback);

    /**
     * Returns the status of currently defined order sort criterion e.g. resource, conditions or order types.
     * @param callerIdentity    The identity of the client requesting the order sort criterion.
     * @param callback          Contains the facts about the currently active order sort criterion or an error if the order sort criterion cannot be retrieved.
     */
    void getOrderSortingCriterion(@NonNull CallerIdentity callerIdentity,
                                  @NonNull Callback<OrderSortingCriterionStatus> callback);

    /**
     * Actively sets the criterion by which the orders should be sorted.
     * @param callerIdentity    The identity of the client which wants to set the order sorting criterion.
     * @param request           The request.
     * @param callback          Contains the status of the sorting criterion or an error if the criterion cannot be set.
     */
    void setOrderSortingCriterion(@NonNull CallerIdentity callerIdentity,
                                  @NonNull SetOrderSortingCriterionRequest request,
                                  @NonNull Callback<OrderSortingCriterionStatus> callback);

    /**
     * Set the callback that is notified when the order sorting criterion is changed.
     * @param callerIdentity            The identity of the client requesting the order sort criterion.
     * @param onOrderSortCriterionChangedCallback    The callback to notify as soon as the order sort criterion is changed.
     */
    void setOnOrderSortingCriterionChangedCallback(@NonNull CallerIdentity callerIdentity,
                                           @NonNull Callback<OrderSortingCriterionStatus> onOrderSortCriterionChangedCallback);

    /**
     * Remove the callback, with the specified ClientContext, that is notified when the order sorting criterion is changed.
     * @param callerIdentity The identity of the client for which the callback should be removed.
     */
    void removeOnOrderSortingCriterionChangedCallback(@NonNull CallerIdentity callerIdentity);



    /**
     * Retrieves a number of new orders that wasn't read.
     *
     * @param callerIdentity - The identity of the client requesting the active order.
     * @param callback       - Contains number of new orders.
     */
    void getNumberOfNewOrders(@NonNull CallerIdentity callerIdentity,
                              @NonNull Callback<Long> callback);
}
