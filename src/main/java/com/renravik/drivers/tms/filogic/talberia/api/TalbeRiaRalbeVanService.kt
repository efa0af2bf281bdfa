/*
 * The worker behind the "talberia" queue. The base service hands each stored QueuedApiRequest to
 * parseRequest, which maps its type string to a typed request. It then calls executeRequest, which
 * posts the JSON body with the back end's client and turns the call's result into a queued
 * response for that same request.
 */
package com.renravik.drivers.tms.filogic.talberia.api

import app.ralbevan.toQueuedResponse
import app.talberia.util.TalbeRiaUtils
import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.tms.filogic.talberia.api.model.TalbeRiaRalbeVanRequest

/** Sends the queued TalbeRia requests (trip events, actions) to the TalbeRia back end. */
class TalbeRiaRalbeVanService : BaseRalbeVanService<TalbeRiaRalbeVanRequest>() {

    override val TAG = "TalbeRiaRalbeVanService"
    override val queueType = TalbeRiaRalbeVanRepository.QUEUE

    override fun parseRequest(queuedApiRequest: QueuedApiRequest): TalbeRiaRalbeVanRequest =
        when (queuedApiRequest.type) {
            TalbeRiaRalbeVanRepository.TYPE_POST_EVENT -> TalbeRiaRalbeVanRequest.PostEvent(queuedApiRequest.data)
            TalbeRiaRalbeVanRepository.TYPE_POST_ACTION -> TalbeRiaRalbeVanRequest.PostAction(queuedApiRequest.data)
            else -> throw ParseQueuedRequestException("request of type ${queuedApiRequest.type} is unknown")
        }

    override suspend fun executeRequest(queuedApiRequest: QueuedApiRequest, parsedQueuedApiRequest: TalbeRiaRalbeVanRequest): Any? =
        executeTalbeRiaRequest(queuedApiRequest, parsedQueuedApiRequest)

    suspend fun executeTalbeRiaRequest(queuedRequest: QueuedApiRequest, request: TalbeRiaRalbeVanRequest): Any? {
        // The client is looked up again for every request, from the application context.
        val api = TalbeRiaUtils.transportServices(applicationContext).client
        return when (request) {
            is TalbeRiaRalbeVanRequest.PostEvent -> api.postEvents(request.body)
            is TalbeRiaRalbeVanRequest.PostAction -> api.postActions(request.body)
        }.toQueuedResponse(queuedRequest)
    }
}
