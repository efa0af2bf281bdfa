package com.obsatro.telematics.proconnectsdk.commons;

/**
 * These intents are broadcasted when internal and external events occurred.
 */
public interface ProConnectSdkIntents {

    /**
     * Launched if new navigation order is ready for use.
     * The order is transferred inside of this intent instance via {@link #EXTRA_ORDER}.
     */
    String ACTION_NEW_ORDER = "com.obsatro.telematics.proconnectsdk.action.NEW_ORDER";

    /**
     * The associated order of {@link #ACTION_NEW_ORDER}.
     */
    String EXTRA_ORDER = "order";

    /**
     * Handles {@link #ACTION_NEW_ORDER}
     */
    String HANDLE_NEW_ORDER = "com.obsatro.telematics.proconnectsdk.action.HANDLE_NEW_ORDER";

    /**
     * Action name used for handling automatic navigation; the string is part of the cross-app
     * contract and must not change.
     */
    String HANDLE_AUTO_NAVIGATION = "com.obsatro.telematics.proconnectsdk.action.HANDLE_AUTO_NAVIGATION";

    /**
     * An order is modified.
     */
    String ACTION_ORDER_UPDATED = "com.obsatro.telematics.proconnectsdk.action.ORDER_UPDATED";

    /**
     * {@link #ACTION_ORDER_UPDATED}.
     */
    String EXTRA_ORDER_UPDATED = "orderUpdated";

    /**
     * An order is deleted.
     */
    String ACTION_ORDER_DELETED = "com.obsatro.telematics.proconnectsdk.action.ORDER_DELETED";

    /**
     * {@link #ACTION_ORDER_DELETED}.
     */
    String EXTRA_ORDER_DELETED = "orderDeleted";

    /**
     * Extra key carrying an order id.
     */
    String EXTRA_ORDER_ID = "orderId";

    /**
     * An order has been deleted or updated.
     */
    String HANDLE_UPDATED_OR_DELETED_ORDER = "com.obsatro.telematics.proconnectsdk.action.HANDLE_UPDATED_OR_DELETED_ORDER";

    /**
     * The link connection state has changed.
     */
    String ACTION_LINK_CONNECTION_CHANGED = "com.obsatro.telematics.proconnectsdk.action.LINK_CONNECTION_CHANGED";

    /**
     * The associated state of {@link #ACTION_LINK_CONNECTION_CHANGED}.
     */
    String EXTRA_LINK_CONNECTION_STATUS = "linkConnectionState";

    /**
     * Action used to launch a custom activity for the order list instead of the standard one.
     */
    String CUSTOM_ACTIVITY_FOR_ORDER_LIST = "com.obsatro.telematics.proconnectsdk.action.CUSTOM_ACTIVITY_FOR_ORDER_LIST";

    /**
     * Launched if the order status messages are reconfigured.
     */
    String ACTION_ORDER_STATUS_MESSAGE_RECONFIGURED = "com.obsatro.telematics.proconnectsdk.action.ORDER_STATUS_MESSAGE_RECONFIGURED";

    /**
     * The order status messages of {@link #ACTION_ORDER_STATUS_MESSAGE_RECONFIGURED}.
     */
    String EXTRA_ORDER_STATUS_MESSAGE_LIST = "orderStatusMessageList";

    /**
     * Launched if the text status messages are reconfigured.
     */
    String ACTION_TEXT_STATUS_MESSAGE_RECONFIGURED = "com.obsatro.telematics.proconnectsdk.action.TEXT_STATUS_MESSAGE_RECONFIGURED";

    /**
     * The text status messages of {@link #ACTION_TEXT_STATUS_MESSAGE_RECONFIGURED}.
     */
    String EXTRA_TEXT_STATUS_MESSAGE_LIST = "textStatusMessageList";

    /**
     * Launched if new text message ready for use.
     * The text message is transferred inside of this intent instance via {@link #EXTRA_TEXT_MESSAGE}.
     */
    String ACTION_NEW_TEXT_MESSAGE = "com.obsatro.telematics.proconnectsdk.action.NEW_TEXT_MESSAGE";

    /**
     * The associated text message of {@link #ACTION_NEW_TEXT_MESSAGE}.
     */
    String EXTRA_TEXT_MESSAGE = "textMessage";

    /**
     * Handles {@link #ACTION_NEW_TEXT_MESSAGE}.
     */
    String HANDLE_NEW_TEXT_MESSAGE = "com.obsatro.telematics.proconnectsdk.action.HANDLE_NEW_TEXT_MESSAGE";

    /**
     * A text message was modified.
     */
    String ACTION_TEXT_MESSAGE_UPDATED = "com.obsatro.telematics.proconnectsdk.action.TEXT_MESSAGE_UPDATED";

    /**
     * A text message was deleted.
     */
    String ACTION_TEXT_MESSAGE_DELETED = "com.obsatro.telematics.proconnectsdk.action.TEXT_MESSAGE_DELETED";

    /**
     * {@link #ACTION_TEXT_MESSAGE_UPDATED}.
     */
    String EXTRA_TEXT_MESSAGE_UPDATED = "textMessageUpdated";

    /**
     * {@link #ACTION_TEXT_MESSAGE_DELETED}
     */
    String EXTRA_TEXT_MESSAGE_DELETED = "textMessageDeleted";

    /**
     * Action used to launch a custom activity for an order chosen from the standard order list.
     */
    String CUSTOM_ACTIVITY_FOR_ORDER_SELECTED_FROM_STANDARD_ORDER_LIST = "com.obsatro.telematics.proconnectsdk.action.CUSTOM_ACTIVITY_FOR_ORDER_SELECTED_FROM_STANDARD_ORDER_LIST";

    /**
     * Action used to launch a custom activity for the text message list.
     */
    String CUSTOM_ACTIVITY_FOR_TEXT_MESSAGE_LIST = "com.obsatro.telematics.proconnectsdk.action.CUSTOM_ACTIVITY_FOR_TEXT_MESSAGE_LIST";
    
    /**
     * The ignition status of the vehicle has changed.
     */
    String ACTION_IGNITION_CHANGED = "com.obsatro.telematics.proconnectsdk.action.IGNITION_CHANGED";

    /**
     * {@link #ACTION_IGNITION_CHANGED}.
     */
    String EXTRA_IGNITION_STATUS = "ignitionStatus";

    /**
     * This intent is broadcast when the driver has changed.
     */
    String ACTION_DRIVER_CHANGED = "com.obsatro.telematics.proconnectsdk.action.DRIVER_CHANGED";

    /**
     * {@link #ACTION_DRIVER_CHANGED}.
     */
    String EXTRA_DRIVER_CHANGED = "driverChanged";

    /**
     * This intent is broadcast when the DCS session token changes.
     */
    String ACTION_DCS_SESSION_TOKEN_CHANGED = "com.obsatro.telematics.proconnectsdk.action.DCS_SESSION_TOKEN_CHANGED";

    /**
     * This intent is broadcast whenever new custom binary data is received.
     */
    String ACTION_NEW_CUSTOM_BINARY_DATA = "com.obsatro.telematics.proconnectsdk.action.NEW_CUSTOM_BINARY_DATA";

    /**
     * The ID of the received custom binary data.
     */
    String EXTRA_CUSTOM_BINARY_DATA_ID = "customBinaryDataId";

    /**
     * This intent is broadcast when the CAN-Bus connection state has changed.
     */
    String ACTION_CAN_BUS_CONNECTION_CHANGED = "com.obsatro.telematics.proconnectsdk.action.CAN_BUS_CONNECTION_CHANGED";

    /**
     * {@link #ACTION_CAN_BUS_CONNECTION_CHANGED}.
     */
    String EXTRA_CAN_BUS_CONNECTION_STATUS = "canBusConnectionState";

    /**
     * Action used to launch a custom activity for the active order.
     */
    String CUSTOM_ACTIVITY_FOR_ACTIVE_ORDER = "com.obsatro.telematics.proconnectsdk.action.CUSTOM_ACTIVITY_FOR_ACTIVE_ORDER";
}
