/*
 * Creates a client and passes it an argument derived from a value read through the context.
 */
package com.renravik.drivers.util

import android.content.Context

suspend fun startService(context: Context) {
    val client = w8.k_2.b.W()
    val value = a0.d_2.u(context)
    client.a.c(qj.b0_2.E(t2.x_2(value, 8)))
}
