/*
 * Merges two LiveData into one through a MediatorLiveData that recomputes on every emission of
 * either source.
 */
package com.renravik.drivers.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of two LiveData passed through [combine] whenever either changes; a source
 * that has not emitted yet gives null.
 */
fun <A, B, R> combine(first: LiveData<A>, second: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Each callback pairs its own new value with the other source's current value. The mediator
    // only observes its sources while it is itself observed.
    result.addSource(first) { result.value = combine(it, second.value) }
    result.addSource(second) { result.value = combine(first.value, it) }
    return result
}
