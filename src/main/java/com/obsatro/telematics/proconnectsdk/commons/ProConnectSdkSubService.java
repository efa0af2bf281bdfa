/*
 * Maps each sub-service to the Intent action it is bound with, and back again. Each action is the
 * shared prefix followed by the service name, so ROUTE answers to the prefix plus RouteService.
 * fromIntentAction reverses this by comparing whole strings.
 */
package com.obsatro.telematics.proconnectsdk.commons;

/**
 * The sub-services of the PRO.connect Services component. Each one is bound separately, through
 * an Intent with its own action in the services package.
 */
public enum ProConnectSdkSubService {
    AUTHENTICATION("AuthenticationService"),
    CONNECTION_STATUS("ConnectionStatusService"),
    CUSTOM_BINARY_DATA("CustomBinaryDataService"),
    DRIVER("DriverService"),
    ON_BOARD_DIAGNOSTICS("OnBoardDiagnosticsService"),
    ORDER("OrderService"),
    ROUTE("RouteService"),
    TEXT_MESSAGE("TextMessageService"),
    VEHICLE_DETAILS("VehicleDetailsService"),
    VEHICLE_STATUS("VehicleStatusService"),
    VERSION("VersionService");

    /**
     * Part of every action that both sides must agree on; changing it changes all eleven actions.
     */
    private static final String ACTION_PREFIX = "com.obsatro.telematics.proconnectsdk.service.";

    /** The Intent action that the services component answers for this sub-service. */
    public final String intentAction;

    ProConnectSdkSubService(String serviceName) {
        // Concatenated once per constant when the enum class loads.
        this.intentAction = ACTION_PREFIX + serviceName;
    }

    /** The sub-service that an Intent action names, or null. */
    public static ProConnectSdkSubService fromIntentAction(String action) {
        // Linear scan over the eleven constants. An unknown or null action finds no match, because
        // a non-null string never equals null, and so gives null.
        for (ProConnectSdkSubService subService : values()) {
            if (subService.intentAction.equals(action)) {
                return subService;
            }
        }
        return null;
    }
}
