package app.fleet;

import httpapi.HttpGet;
import httpapi.QueryParam;

import webapi.ApiResponse;

import model.AnswerOptions;

import app.context.Continuation2;

/**
 * Fleet trip and action queries keyed by device token; each is a suspending call.
 */
public interface FleetTripsApi {

    /**
     * Sends the device token as the DeviceToken query parameter.
     */
    @HttpGet("FleetManagementSystem/GetTripsByDeviceToken")
    Object getTripsByDeviceToken(@QueryParam("DeviceToken") String deviceToken, Continuation2<? super ApiResponse<AnswerOptions>> continuation0);

    /**
     * Uses the same DeviceToken parameter as the trips query.
     */
    @HttpGet("FleetManagementSystem/GetActionsByDeviceToken")
    Object getActionsByDeviceToken(@QueryParam("DeviceToken") String driver, Continuation2<? super ApiResponse<AnswerOptions>> continuation0);
}
