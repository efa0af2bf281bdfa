/*
 * Wraps messageFlow in NavController stages 19 then 20, joins that with a FilterFlow for query,
 * and writes the value sa.m6_2.A returns into target.element.
 */
package app.remotedownload

import app.datastore.NavController
import kotlin.jvm.internal.Ref

internal suspend fun DorretroServiceBase.fetchResult(
  target: Ref.ObjectRef<Any?>,
  query: String
) {
  var chain = NavController(DorretroServiceBase.messageFlow, 19)
                chain = NavController(chain, 20)
                val flow = tj.r_2(FilterFlow(this, query), chain)
                val result = sa.m6_2.A(flow)
                target.element = result
}
