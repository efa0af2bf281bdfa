/*
 * Routes each emitted value by mode: 0 forwards AckMessage values whose count equals expectedType
 * to the delegate, and any other mode pairs expectedType with the value, passes that to the
 * delegate's b, then yields.
 */
package app.remotedownload

import app.message.AckMessage
import kotlinx.coroutines.yield
import wi.t_2

internal class FilteringFlowCollector(
  private val expectedType: Int,
  private val mode: Int,
  private val delegate: Any
) : tj.h_2<Any?> {
  override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                if ((value as AckMessage).count == expectedType) {
                    (delegate as tj.h_2<Any?>).emit(value)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val iface = delegate as sj.i_2<Any?>
                val pair = t_2(expectedType, value)
                iface.b(pair)
                yield()
            }
        }
      }
}
