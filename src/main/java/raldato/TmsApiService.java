package raldato;

import gl.h_2;
import gl.u0_2;

import jl.f_2;
import jl.o_2;

import ye.t_2;
import ye.u_2;

import app.context.e_2;

/**
 * Retrofit service for the TMS API endpoints.
 */
public interface TmsApiService {

    // ======================== Position Upload =============================================

    /**
     * POST /v1/positions
     * Upload a batch of vehicle positions.
     */
    @o_2("/v1/positions")
    Object sendPositions(
            @jl.a_2 t_2 request,
            e_2<? super u0_2<t_2>> continuation
    );

    // ======================== Driver Events ===============================================

    /**
     * POST /v1/driverevents
     * Send a driver event.
     */
    @o_2("/v1/driverevents")
    Object sendDriverEvent(
            @jl.a_2 t_2 request,
            e_2<? super u0_2<t_2>> continuation
    );

    // ======================== Contractor ==================================================

    /**
     * GET /v1/contractor
     * Fetch contractor info.
     */
    @f_2("/v1/contractor")
    h_2<ye.o_2> fetchContractor();

    /**
     * POST /v1/contractor
     * Update contractor info.
     */
    @o_2("/v1/contractor")
    Object updateContractor(
            @jl.a_2 t_2 request,
            e_2<? super u0_2<u_2>> continuation
    );

    // ======================== Blob / Attachments ==========================================

    /**
     * POST /v1/activity/attachment/base64
     * Upload a base64-encoded attachment.
     */
    @o_2("/v1/activity/attachment/base64")
    Object uploadAttachmentBase64(
            @jl.a_2 t_2 request,
            e_2<? super u0_2<t_2>> continuation
    );
}
