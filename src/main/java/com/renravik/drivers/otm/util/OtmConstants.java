package com.renravik.drivers.otm.util;

/**
 * OTM specific constants.
 */
public final class OtmConstants {

    /**
     * Private so the class is reached only through its static keys and INSTANCE.
     */
    private OtmConstants() {
    }

    /** Key for the start mileage */
    public static final String KEY_START_MILEAGE = "start_mileage";
    /** Key for the end mileage */
    public static final String KEY_END_MILEAGE = "end_mileage";
    /** Key for the result status of an entity */
    public static final String KEY_ENTITY_RESULT_STATUS = "entity_result_status";
    /** Key for the result reason of an entity */
    public static final String KEY_ENTITY_RESULT_REASON = "entity_result_reason";
    /** Key for the result remark of an entity */
    public static final String KEY_ENTITY_RESULT_REMARK = "entity_result_remark";

    /**
     * Sole instance; the private constructor keeps any other from being created, even though the
     * class only holds constants.
     */
    public static final OtmConstants INSTANCE = new OtmConstants();
}
