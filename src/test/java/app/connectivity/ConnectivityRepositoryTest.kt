/*
 * Checks that ConnectivityRepository passes each reported internet state, in order, to a reader of
 * isConnected: false before any report, then true, then false. produceIn keeps one subscription
 * open for the whole test, so each receive takes the next emitted value.
 */
package app.connectivity

import com.renravik.drivers.util.D2TApplication
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The internet check's result is kept in the connectivity store that the API queues wait on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = D2TApplication::class)
class ConnectivityRepositoryTest {

    @Test
    fun aReportedInternetStateIsReadBack() = runBlocking {
        val repository = ConnectivityRepository.getInstance(RuntimeEnvironment.getApplication())
        // one reader across the reports, as a waiting queue reads it (DataStore 1.1 can hold a read that
        // starts while a write is under way on the old value)
        val states = repository.isConnected.produceIn(this)
        // Each receive is capped at 15 seconds, so a state that never arrives fails the test
        // instead of hanging runBlocking.
        assertFalse(withTimeout(15_000) { states.receive() })
        repository.reportInternetState(true)
        assertTrue(withTimeout(15_000) { states.receive() })
        repository.reportInternetState(false)
        assertFalse(withTimeout(15_000) { states.receive() })
        // The channel's producer is a child of runBlocking and would keep collecting; cancelling
        // it lets the test return.
        states.cancel()
    }
}
