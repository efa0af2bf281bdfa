/*
 * Adapts a downstream flow collector in one of four ways, picked by the constructor used and
 * recorded in mode. The three fields are reused with a different type per mode and cast back in
 * emit. Mode 1 maps each emitted key to its stored preference string, mode 2 forwards a value only
 * when its key passes the comparison with the last forwarded key, and mode 3 hands the value to
 * d_2.y together with the context and wrapped delegate built at construction.
 */
package app.dorretro.commands

import android.content.Context
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.util.PreferencesUtil
import com.google.protobuf.z0_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import rf.d_2
import tj.f_2
import uj.b_2
import uj.d0_2
import vj.a_2

class DongleCommandCollector : FlowCollector<Any?> {

    /**
     * Selects the branch in emit; each constructor sets one value from 0 to 3.
     */
    private val mode: Int
    private val config: Any?
    private val target: Any?
    private val state: Any?

    constructor(delegate: FlowCollector<Any?>, context: Context) {
        mode = 0
        target = delegate
        config = null
        state = context
    }

    constructor(fallback: String?, delegate: FlowCollector<Any?>, context: Context) {
        mode = 1
        config = fallback
        target = delegate
        state = context
    }

    constructor(distinct: f_2, previousKey: Ref.ObjectRef<Any?>, delegate: FlowCollector<Any?>) {
        mode = 2
        config = distinct
        // previousKey is supplied by the caller, so the last key lives in an object the caller
        // also holds.
        state = previousKey
        target = delegate
    }

    /**
     * In this mode target holds the CoroutineContext and state the wrapped delegate, unlike the
     * other modes.
     */
    constructor(delegate: FlowCollector<Any?>, emitContext: CoroutineContext) {
        mode = 3
        target = emitContext
        config = a_2.d(emitContext)
        state = d0_2(delegate, null)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                value as Vehicle
                z0_2.w(config)
                throw NullPointerException()
            }
            1 -> {
                val key = value as String
                val fallback = config as String?
                val delegate = target as FlowCollector<Any?>
                val context = state as Context
                // With a fallback the defaulting lookup is used; without one,
                // PreferencesUtil.getString is called with just the key.
                if (fallback != null) {
                    delegate.emit(
                        PreferencesUtil.getStringWithDefault(
                            context,
                            key,
                            fallback
                        )
                    )
                } else {
                    delegate.emit(PreferencesUtil.getString(context, key))
                }
            }
            2 -> {
                val distinct = config as f_2
                // When the previous slot still holds b_2.b, the value is forwarded without calling
                // distinct.c.
                val key = distinct.b.invoke(value)
                val previous = state as Ref.ObjectRef<Any?>
                val previousKey = previous.element
                // emit only when the key differs from the last emitted one
                if (previousKey === b_2.b || !(distinct.c.invoke(previousKey, key) as Boolean)) {
                    // The stored key is updated before forwarding, so it is already replaced if
                    // the downstream emit then fails.
                    previous.element = key
                    (target as FlowCollector<Any?>).emit(value)
                }
            }
            else -> d_2.y(target as CoroutineContext, value, config, state as suspend (Any?) -> Unit)
        }
    }
}
