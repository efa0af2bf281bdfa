/*
 * One process-wide ApiRequestQueue named "talberia"; the matching service uses its type constants
 * to parse each stored request.
 */
package com.renravik.drivers.tms.filogic.talberia.api

import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue

/** The API queue of the TalbeRia back end (queue "talberia"): trip events and actions. */
class TalbeRiaRalbeVanRepository(context: Context) : ApiRequestQueue(context, QUEUE) {

    override val TAG = "TalbeRiaRalbeVanRepository"
    override val serviceClass = TalbeRiaRalbeVanService::class.java

    companion object {
        const val QUEUE = "talberia"
        const val TYPE_POST_EVENT = "PostEvent"
        const val TYPE_POST_ACTION = "PostAction"

        @Volatile
        private var instance: TalbeRiaRalbeVanRepository? = null

        @JvmStatic
        fun getInstance(context: Context): TalbeRiaRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: TalbeRiaRalbeVanRepository(context.applicationContext).also { instance = it }
            }
    }
}
