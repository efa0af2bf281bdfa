/*
 * Turns debug messages that pass the category filter into text lines and publishes them on the
 * fragment's message flow. Each line starts with the message timestamp printed in the default time
 * zone, followed by the values that the category's transformer returns.
 */
package app.ui

import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import kotlinx.coroutines.flow.filter
import org.joda.time.DateTimeZone

class MessagesCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val timeFormat = DateTimeZone.getDefault()
        val source = (fragment.viewModel.value as DorretroDebugViewModel).messages
        val filter = fragment.category.filter
        // Every emitted message is filtered with the category filter, which is captured at start.
        val messages = source.filter { filter.invoke(it) as Boolean }

        messages.collect { message ->
            if (fragment.category.multipleResponseMessages) {
                // append to previous lines
                while (true) {
                    // Merges the new message into the current line, so [t1, a] plus values [b]
                    // becomes [t2, a, b]; compareAndSet retries the rebuild if the flow changed in
                    // the meantime.
                    val prev = fragment.messageFlow.value
                    val line = buildList {
                        add(DorretroDebugFragment.DATE_FORMAT.print(message.timestamp.withZone(timeFormat)))
                        addAll(prev.drop(1))
                        addAll(fragment.category.valueTransformer.invoke(message) as List<String>)
                    }
                    if (fragment.messageFlow.compareAndSet(prev, line)) break
                }
            } else {
                // add new line
                val line = buildList {
                    // Otherwise each message replaces the flow's value with a line of its own.
                    add(DorretroDebugFragment.DATE_FORMAT.print(message.timestamp.withZone(timeFormat)))
                    addAll(fragment.category.valueTransformer.invoke(message) as List<String>)
                }
                fragment.messageFlow.emit(line)
            }
        }
    }
}
