package sequence.iter

import collections.IndexChecks
import java.util.NoSuchElementException

/**
 * Iterator shared by two sequence kinds: mode 0 generates values from an initial
 * value function and a next-value function, mode 1 maps the elements of an
 * underlying sequence together with their index.
 */
class SequenceIterator : Iterator<Any?> {
    val mode: Int
    val sequence: FunctionSequence

    // Mode 0: the next generated item; mode 1: the underlying iterator
    var value: Any? = null

    // Mode 0: -2 before the first item, -1 when the next item must be computed,
    // 0 when exhausted, 1 when an item is ready; mode 1: the next index
    var state: Int = 0

    constructor(sequence: FunctionSequence) {
        mode = 1
        this.sequence = sequence
        // Here state starts at 0 and is used as the index of the next element.
        value = (sequence.source as Sequence<*>).iterator()
    }

    // The extra argument only selects the generator mode
    constructor(sequence: FunctionSequence, flag: Int) {
        mode = 0
        this.sequence = sequence
        state = -2
    }

    fun calcNext() {
        // The first call runs source as the initial-value function. Later calls pass the previous
        // item to function; value is non-null then because a null item ends the sequence.
        val next: Any? = if (state == -2) {
            (sequence.source as () -> Any?).invoke()
        } else {
            (sequence.function as (Any?) -> Any?).invoke(value!!)
        }
        value = next
        // A null item ends the sequence. Once state is 0, calcNext is never called again because
        // the callers compute only when state is below 0.
        state = if (next == null) 0 else 1
    }

    override operator fun hasNext(): Boolean {
        return when (mode) {
            0 -> {
                if (state < 0) {
                    calcNext()
                }
                state == 1
            }
            else -> (value as Iterator<*>).hasNext()
        }
    }

    override operator fun next(): Any? {
        when (mode) {
            0 -> {
                if (state < 0) {
                    calcNext()
                }
                if (state == 0) {
                    throw NoSuchElementException()
                }
                val result = value as Any
                // The returned item stays in value so that the next calcNext can derive the
                // following item from it.
                state = -1
                return result
            }
            else -> {
                val transform = sequence.function as (Int, Any?) -> Any?
                val index = state
                state = index + 1
                // state is advanced before the check. It goes negative only when Int overflows:
                // after 2147483647 elements it wraps to -2147483648.
                if (index < 0) {
                    IndexChecks.throwIndexOverflow()
                }
                return transform(index, (value as Iterator<*>).next())
            }
        }
    }
}
