/*
 * Implements a coroutine context as a left-leaning chain in which each node holds one element plus
 * everything added before it in left. Lookups walk from the newest node back to the innermost
 * left, and fold visits elements oldest first. Equality and hashing ignore order.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: Element,
    @JvmField val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Folds left before applying this element, so for a chain built from a and then b the
     * operation sees a, then b.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this

        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because a node counts its own element and at least one in left;
        // CombinedContext(c, CombinedContext(b, a)) returns 3.
        var size = 2

        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size() != size()) return false

        var cur = this

        // Every element of this context must be present in the other one
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                next as Element
                return other[next.key] == next
            }
        }
    }

    override fun hashCode(): Int {
        // The recursion sums the hash of every element, so chains with the same elements in a
        // different order hash alike, matching equals.
        return left.hashCode() + element.hashCode()
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Collapsing to the bare element keeps the rule that no node has an empty left, which
            // equals relies on when it casts the last left to Element.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }
}
