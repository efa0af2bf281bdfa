package com.obsatro.telematics.proconnectsdk.commons.order.service;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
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

import java.util.List;

/**
 * Defines the client interface that provides order functionality and states.
 */
public interface OrderClient extends InitializableClient {

    /**
     * Returns all orders.
     * @return All orders.
     */
    List<Order> getOrderList();

    /**
     * Retrieve exactly one order based on its order ID.
     * @param request The request.
     * @return The order with the provided orderId.
     */
    Order getOrder(OrderRequest request);

    /**
     * Returns the order which is currently active, i.e. the order with the maximum order sort id.
     * @return The active order or null if no order is active.
     */
    Order getActiveOrder();

    /**
     * Returns the order which becomes active if the active order is no longer active, i.e. the
     * order with a sort id greater than the sort id of the active order and closest to it or null
     * if no order is yet defined.
     * @return The next order or null if there is none.
     */
    Order getNextOrder();

    /**
     * Returns the route information for the specified orders.
     *
     * @param request The request.
     * @return      The route information for the specified order, or null if no valid route information is found.
     */
    OrderRouteInfo getOrderRouteInfo(OrderRouteInfoRequest request);

    /**
     * Sends the status message, for the current provisioning state, to the end customer.
     * @param request The request.
     * @return      OrderStatusMessageSendStatus
     */
    OrderStatusMessageSendStatus sendOrderStatusMessage(SendOrderStatusMessageRequest request);

    /**
     * Delete an order from the order-list.
     * @param request The request.
     * @return OrderDeleted
     */
    OrderDeleted deleteOrder(DeleteOrderRequest request);

    /**
     * Set the callback that is notified if an order has been deleted by the user
     * @param onOrderDeletedCallback The callback to notify as soon as an order has been deleted.
     */
    void setOnOrderDeletedCallback(@NonNull Callback<OrderDeleted> onOrderDeletedCallback);

    /**
     * Remove the currently set callback that is notified if an order has been deleted.
     */
    void removeOnOrderDeletedCallback();

    /**
     * Set the callback that is notified when a new order becomes available, i.e. the order with the
     * highest order sort ID changes to a different order.
     * @param onNewOrderCallback The callback to notify as soon as a new order becomes available.
     */
    void setOnNewOrderCallback(@NonNull Callback<Order> onNewOrderCallback);

    /**
     * Remove the currently set callback that is notified if a new order becomes available.
     */
    void removeOnNewOrderCallback();

    /**
     * Set the callback that is notified if an order has been modified.
     * @param onOrderUpdatedCallback The callback to notify as soon as an order changes, but
     *                               cannot be interpreted as a new order, e.g. the order does not
     *                               have the highest order sort ID.
     */
    void setOnOrderUpdatedCallback(@NonNull Callback<OrderUpdated> onOrderUpdatedCallback);

    /**
     * Remove the currently set callback that is notified if an order has been modified.
     */
    void removeOnOrderUpdatedCallback();

    /**
     * Set the callback that is notified when a new order status is added to the list.
     * @param onOrderStatusListReconfiguredCallback The callback to notify as soon as a new order comes.
     */
    void setOnOrderStatusListReconfiguredCallback(@NonNull Callback<List<OrderStatusMessage>> onOrderStatusListReconfiguredCallback);

    /**
     * Remove the currently set callback that is notified when a new order status is added to the list.
     */
    void removeOnOrderStatusListReconfiguredCallback();

    /**
     * Actively sets an order to state READ by setting the readTimestamp.
     * @param request The request.
     * @return the updated order or null if it could not be updated
     */
    Order setOrderRead(SetOrderReadRequest request);

    /**
     * Actively sets an order to state NOTIFIED by setting the notifiedTimestamp.
     * @param request The request
     * @return the updated order or null if it could not be updated
     */
    Order setOrderNotified(SetOrderNotifiedRequest request);

    /**
     * Actively sets the state of an order based on the OrderFunctionalState which is defined by the end user manually.
     * @param request The request.
     */
    Order setFunctionalOrderState(SetFunctionalOrderStateRequest request);

    /**
     * Actively sets the state of an order based on the OrderTechnicalState which is defined by the system.
     * @param request The request.
     */
    Order setTechnicalOrderState(SetTechnicalOrderStateRequest request);

    /**
     * Returns the order sorting config e.g. available resources and conditions and also what is available as colors for resources and conditions or as order types.
     * @return The order sorting config
     */
    OrderSortingConfig getOrderSortingConfig();

    /**
     * Returns the status of currently defined order sort criterion e.g. resource, conditions or order types.
     * @return The status of currently defined order sort criterion.
     */
    OrderSortingCriterionStatus getOrderSortingCriterion();

    /**
     * Set order sort criterion.
     * @param request The request.
     * @return the status of the sorting criterion after the change request or null if it could not be updated.
     */
    OrderSortingCriterionStatus setOrderSortingCriterion(SetOrderSortingCriterionRequest request);

    /**
     * Set the callback that is notified when the order sorting criterion is changed.
     * @param onOrderSortingCriterionChangedCallback The callback to notify as soon as the order sorting criterion changes.
     */
    void setOnOrderSortingCriterionChangedCallback(@NonNull Callback<OrderSortingCriterionStatus> onOrderSortingCriterionChangedCallback);

    /**
     * Remove the currently set callback that is notified when the order sorting criterion is changed.
     */
    void removeOnOrderSortingCriterionChangedCallback();

    /**
     * Retrieves a list of order status messages.
     * @return a list of the available order status messages. If retrieving the list is successful
     *         and no messages are available, an empty list is returned. If the list cannot be retrieved
     *         for any reason, null is returned.
     */
    List<OrderStatusMessage> getOrderStatusMessageList();

    /**
     * Retrieves a number of new orders that wasn't read.
     * @return a number of new orders that wasn't read.
     */
    Long getNumberOfNewOrders();

}
