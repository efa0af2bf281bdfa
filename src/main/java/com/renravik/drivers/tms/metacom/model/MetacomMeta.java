/*
 * Names the string keys of two record kinds, tasks and work orders, with FLAG as the type tag of
 * each. Each nested holder exposes one instance behind a private constructor, so no other
 * instances can be made. WorkOrder builds its keys from Task's constants, so renaming a Task key
 * also changes the matching WorkOrder key. All keys are compile-time constants, so code that uses
 * them holds a copy of the string and must be rebuilt when a value changes.
 */
package com.renravik.drivers.tms.metacom.model;

public final class MetacomMeta {
    public static final class Task {

        public static final Task INSTANCE = new Task();

        private Task() {}

        /**
         * Type tag of a task record; WorkOrder.TASK reuses this same string.
         */
        public static final String FLAG = "Task";

        // Id
        public static final String WORK_ORDER_ID = "WorkOrderId";

        /**
         * Work order keys carried on each task, besides the id above.
         */
        public static final String WORK_ORDER_CODE = "WorkOrderCode";
        public static final String WORK_ORDER_SPECIFICATION = "WorkOrderSpecification";
        public static final String WORK_ORDER_REMARK = "WorkOrderRemark";
        public static final String START_DATE_TIME = "StartDateTime";

        /**
         * Address keys of the task, from id and sequence number through contact, postal fields and
         * position.
         */
        public static final String ADDRESS_ID = "AddressId";
        public static final String ADDRESS_TYPE = "AddressType";
        public static final String ADDRESS_SEQUENCE_NUMBER = "AddressSequenceNumber";
        public static final String ADDRESS_DESCRIPTION = "AddressDescription";
        public static final String ADDRESS_CONTACT_PERSON = "AddressContactPerson";
        public static final String ADDRESS_SPECIFICATION = "AddressSpecification";
        public static final String ADDRESS_LINE = "AddressLine";
        public static final String ADDRESS_POSTAL_ZONE = "AddressPostalZone";
        public static final String ADDRESS_CITY = "AddressCity";
        public static final String ADDRESS_COUNTRY_CODE = "AddressCountryCode";
        public static final String ADDRESS_REMARK = "AddressRemark";
        public static final String ADDRESS_TELEPHONE = "AddressTelephone";
        public static final String ADDRESS_X_POS = "AddressXPos";
        public static final String ADDRESS_Y_POS = "AddressYPos";

        /**
         * Flags and descriptions for loading and unloading the task.
         */
        public static final String WEIGHT_ENTRY_ALLOWED = "WeightEntryAllowed";
        public static final String ON_BOARD_COMPUTER = "OnBoardComputer";
        public static final String UNLOAD_DESCRIPTION = "UnloadDescription";
        public static final String LOAD_DESCRIPTION = "LoadDescription";

        /**
         * Container keys, as ask and plain pairs for pick-up and delivery.
         */
        public static final String ASK_CONTAINER_TO_PICK_UP = "AskContainerToPickup";
        public static final String ASK_CONTAINER_TO_DELIVER = "AskContainerToDeliver";
        public static final String CONTAINER_TO_PICK_UP = "ContainerToPickup";
        public static final String CONTAINER_TO_DELIVER = "ContainerToDeliver";

        public static final String VEHICLE_CONTAINER_TRANSPORT = "VehicleContainerTransport";
        public static final String CONTAINER_CAPACITY = "ContainerCapacity";
        public static final String LOCATION_RETURN = "LocationReturn";

        // Product
        public static final String PRODUCT_AMOUNT = "ProductAmount";
        public static final String PRODUCT_UNIT = "ProductUnit";
        public static final String PRODUCT_DESCRIPTION = "ProductDescription";

        // Freight Details
        public static final String FREIGHT_DETAILS = "FreightDetails";

        public static final String DRIVER = "Driver";
    }

    public static final class WorkOrder {

        public static final WorkOrder INSTANCE = new WorkOrder();

        private WorkOrder() {}

        public static final String FLAG = "WorkOrder";

        /**
         * Same string as Task.WORK_ORDER_ID, "WorkOrderId", so both record kinds share one id key.
         */
        public static final String WORK_ORDER_ID = Task.WORK_ORDER_ID;

        /**
         * Task.WORK_ORDER_CODE is "WorkOrderCode", so this key is "_WorkOrderCode".
         */
        public static final String _WORK_ORDER_CODE = "_" + Task.WORK_ORDER_CODE;

        /**
         * Equals Task.FLAG, the string "Task".
         */
        public static final String TASK = Task.FLAG;
    }
}
