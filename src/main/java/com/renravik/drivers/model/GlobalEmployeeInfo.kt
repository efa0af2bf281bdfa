package com.renravik.drivers.model

import ze.ProtoOption

/**
 * Defaults to false when the flag is not supplied.
 */
data class GlobalEmployeeInfo constructor(
    @ProtoOption("continueShiftWithoutAppStateSync")
    var continueShiftWithoutAppStateSync: Boolean = false
)
