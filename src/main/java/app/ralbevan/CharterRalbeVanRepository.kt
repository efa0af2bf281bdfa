/*
 * Queues two charter events, finishing a trip and posting usage, as named requests whose JSON
 * bodies come from TimestampJsonBuilder. They go through the ApiRequestQueue base, which is built
 * with the "charter" name. One shared instance is created lazily.
 */
package app.ralbevan

import android.content.Context
import org.joda.time.DateTime
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.service.CharterRalbeVanService

class CharterRalbeVanRepository(context: Context) : ApiRequestQueue(context, "charter") {

    override val TAG = "CharterRalbeVanRepository"
    override val serviceClass = CharterRalbeVanService::class.java

    fun finishTrip(context: Context, timestamp: DateTime) {
        // Unlike postUsage, this request passes a third argument to createRequest, and its builder
        // gets 1 where postUsage passes 2.
        val entity =
            createRequest("FinishCharterTrip",
                buildJson(TimestampJsonBuilder(1, timestamp)),
                (-1)
            )
        enqueue(context, entity)
    }

    fun postUsage(context: Context, timestamp: DateTime) {
        val entity =
            createRequest("PostCharterUsage",
                buildJson(TimestampJsonBuilder(2, timestamp))
            )
        enqueue(context, entity)
    }

    companion object {

        @Volatile
        private var instance: CharterRalbeVanRepository? = null

        /**
         * Same double-checked locking as the other repositories: only the first context given
         * builds the instance.
         */
        @JvmStatic
        fun getInstance(context: Context): CharterRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: CharterRalbeVanRepository(context).also { instance = it }
            }

    }

}
