/*
 * A fixed-size sliding window over Float values, backed by an ArrayDeque. For example, with
 * capacity 3, adding 1, 2, 3, 4 leaves 2, 3, 4, and get(0) returns 2.
 */
package com.renravik.drivers.service

/**
 * The last [capacity] distances of the start/stop detection, oldest first: adding to a full
 * window drops its oldest value.
 */
class FloatWindow(val capacity: Int) {
    private val values = ArrayDeque<Float>(capacity)

    val size: Int
        get() = values.size

    fun add(value: Float) {
        // With capacity 0 the deque is empty here and removeFirst throws, so the window needs a
        // capacity of at least 1.
        if (values.size >= capacity) {
            values.removeFirst()
        }
        values.addLast(value)
    }

    operator fun get(index: Int): Float = values[index]

    fun clear() = values.clear()
}
