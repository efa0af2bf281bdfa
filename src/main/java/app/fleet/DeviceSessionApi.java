package app.fleet;

import httpapi.BodyParam;
import httpapi.HttpPost;

import webapi.ApiCall;
import webapi.ApiResponse;

import model.AnswerOptions;

import app.context.Continuation2;

/**
 * Device sign-in and sign-off; sign-in comes as both a call object and a suspending function.
 */
public interface DeviceSessionApi {

    /**
     * Returns a call object the caller runs itself, instead of suspending.
     */
    @HttpPost("FleetManagementSystem/SignInDevice")
    ApiCall<AnswerOptions> signInDeviceCall(@BodyParam AnswerOptions body);

    @HttpPost("FleetManagementSystem/SignInDevice")
    Object signInDevice(@BodyParam AnswerOptions body, Continuation2<? super ApiResponse<AnswerOptions>> continuation0);

    @HttpPost("FleetManagementSystem/SignOffDevice")
    Object signOffDevice(@BodyParam AnswerOptions driver, Continuation2<? super ApiResponse<AnswerOptions>> continuation0);
}
