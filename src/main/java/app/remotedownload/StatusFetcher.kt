/*
 * Like fetchResult, but wraps messageFlow in StatusFlowStage 1 then 2 and filters with
 * StatusFilterFlow, writing the outcome into target.element.
 */
package app.remotedownload

import kotlin.jvm.internal.Ref

internal suspend fun DorretroServiceBase.fetchStatus(
  target: Ref.ObjectRef<Any?>,
  query: String
) {
  var chain = StatusFlowStage(DorretroServiceBase.messageFlow, 1)
                chain = StatusFlowStage(chain, 2)
                val flow = tj.r_2(StatusFilterFlow(this, query), chain)
                val result = sa.m6_2.A(flow)
                target.element = result
}
