/*
 * Coroutine stub for the authentication service's wait-for-card RPC, which sends per-call headers
 * over the stored channel with the stored call options.
 */
package app.cardauth

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls.unaryRpc

class CardAuthClient(channel: Channel, callOptions: CallOptions) :
    AbstractCoroutineStub<CardAuthClient>(channel, callOptions) {

    /**
     * The stub base class calls this whenever call options change, such as a deadline, and it
     * returns a new stub.
     */
    override fun build(channel: Channel, callOptions: CallOptions): CardAuthClient =
        CardAuthClient(channel, callOptions)

    // Unary call that waits until a card is presented
    suspend fun waitForCard(request: EmptyMessage, headers: Metadata): CommandResult = unaryRpc(
        channel,
        AuthenticationServiceGrpc.getWaitForCardMethod(),
        request,
        callOptions,
        headers
    )
}
