/*
 * Passes a value on to downstream only when it equals key, and drops every other value.
 */
package com.renravik.drivers.util

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector<T>(private val downstream: FlowCollector<T>, private val key: String): FlowCollector<T> {
    override suspend fun emit(value: T) {
        if(value == key) {
            downstream.emit(value)
        }
    }
}
