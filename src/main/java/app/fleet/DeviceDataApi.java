package app.fleet;

import httpapi.BodyParam;
import httpapi.HttpPut;

import webapi.ApiResponse;

import core.Unit;

import model.AnswerOptions;

import app.context.Continuation2;

/**
 * Uploads of actions and events with PUT; the response body is empty.
 */
public interface DeviceDataApi {

    @HttpPut("actions")
    Object postActions(@BodyParam AnswerOptions body, Continuation2<? super ApiResponse<Unit>> continuation);

    @HttpPut("events")
    Object postEvents(@BodyParam AnswerOptions body, Continuation2<? super ApiResponse<Unit>> continuation);
}
