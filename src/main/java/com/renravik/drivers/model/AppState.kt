package com.renravik.drivers.model

import ye.t_2

/**
 * Snapshot of one driver's state; the timestamp is kept as text, not parsed.
 */
data class AppState(val driverId: String, val timestamp: String, val data: t_2)
