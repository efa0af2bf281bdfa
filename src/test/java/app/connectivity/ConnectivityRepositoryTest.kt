package app.connectivity

import com.renravik.drivers.util.D2TApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
        repository.reportInternetState(true)
        assertTrue(withTimeout(15_000) { repository.isConnected.first { it } })
        repository.reportInternetState(false)
        assertTrue(withTimeout(15_000) { !repository.isConnected.first { !it } })
    }
}
