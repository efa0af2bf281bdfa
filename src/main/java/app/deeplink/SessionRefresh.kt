/*
 * Runs the owner's client query and returns whatever result it gives.
 */
package app.deeplink

class SessionRefresh(
    private val owner: CrashReporter,
) {
    suspend fun run(): Any? = owner.client.query()
}
