/*
 * Copies a collection's elements into an array, sizing the result from the collection's size but
 * trusting the iterator, so a collection that shrinks or grows during iteration still yields
 * exactly the elements read. Both functions fill the result in one loop. They trim with
 * Arrays.copyOf when the iterator ends early and enlarge the array by about half when it keeps
 * going. The second function fills the caller's array in place when it is big enough.
 */
package app.collections

import java.util.Arrays

/**
 * One shared zero-length array is returned for every empty result, so callers get the same
 * instance each time rather than a fresh array.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                // next is the count of elements stored after this step; reaching result.size while
                // the iterator still has elements means the collection grew.
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection grew while iterating: enlarge by about half, capped below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    // For next = 4, (4*3+1) ushr 1 = 6; once next*3+1 overflows or no longer grows
                    // the size, it is pinned at 2147483645, and an array already that large ends
                    // in OutOfMemoryError.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than size reported: with size 5 but only 3 elements read, the
                    // result is a 3-length copy.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
    }
    // Reached both for size 0 and when size is nonzero but the iterator yields nothing.
    return EMPTY_ARRAY
}

@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null destination is rejected before the collection is touched.
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    var i = 0
    if (size == 0) {
        // An empty collection returns the caller's array, with index 0 nulled as an end marker.
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // A new array built by reflection keeps the runtime component type of the caller's
            // array, so the result has the caller's element type.
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection grew while iterating: enlarge by about half, capped below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Identity decides this: once growth has copied the array, the trimmed copy is
                    // returned instead of the caller's array.
                    if (result === array) {
                        // Mark the end of the elements inside the caller's larger array
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
        // Size was nonzero but the iterator was already empty, so the collection is treated as
        // empty.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
