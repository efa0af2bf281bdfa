package com.renravik.drivers.ralbevan.domain

import kotlinx.coroutines.flow.first

/**
 * load the current flag value into the processor's atomic flag
 */
internal suspend fun FlagUpdater(processor: RalbeVanProcessor) {
    // Only the flow's first value is taken; later emissions do not update the flag.
    processor.authenticated.set(processor.channel.first())
}
