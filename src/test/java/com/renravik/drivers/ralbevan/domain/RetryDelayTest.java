/*
 * Checks TalbeRiaRalbeVanService.calculateRequestExecutionDelay for one request in two states. An
 * ERROR request on its third attempt waits out its back-off, while a QUEUED request is sent at
 * once.
 */
package com.renravik.drivers.ralbevan.domain;

import static org.junit.Assert.assertEquals;

import app.queue.RequestStatus;

import com.google.gson.JsonObject;
import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.tms.filogic.talberia.api.TalbeRiaRalbeVanService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back-off of the API queue services before a failed request is sent again. */
@RunWith(RobolectricTestRunner.class)
public class RetryDelayTest {

    @Test
    public void failedRequestWaitsExponentialBackOffAndQueuedOneGoesAtOnce() {
        TalbeRiaRalbeVanService service = new TalbeRiaRalbeVanService();
        // The request is created with an empty JSON body and no children. Only its status and
        // attempt change below.
        QueuedApiRequest request = QueuedApiRequest.Companion.createRequest(
                "talberia", "PostEvent", new JsonObject(), 0, Collections.emptyList());

        request.setStatus(RequestStatus.ERROR);
        request.setAttempt(3);
        // 5 s * 1.4^(3-1) = 9.8 s, whole seconds: 9000 ms, nothing elapsed without a last response
        assertEquals(9000L, service.calculateRequestExecutionDelay(request));

        // Same request with attempt still 3: the status alone brings the delay to zero.
        request.setStatus(RequestStatus.QUEUED);
        assertEquals(0L, service.calculateRequestExecutionDelay(request));
    }
}
