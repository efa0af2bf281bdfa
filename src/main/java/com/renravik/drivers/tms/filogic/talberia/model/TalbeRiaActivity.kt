/*
 * Turns a JSON response into a list of activities, one for each entry of the items array found
 * under result. Id, name and action type are read as strings, each with "" passed as the fallback
 * argument. The questionnaire and the Data2Track code come from the externalAttributes object and
 * stay null when it is absent.
 */
package com.renravik.drivers.tms.filogic.talberia.model

import com.google.gson.JsonObject
import app.ralbevan.getArray
import app.ralbevan.getObject
import app.ralbevan.objectOrNull
import app.ralbevan.string
import app.ralbevan.stringOrNull

data class TalbeRiaActivity(
    val id: String,
    val name: String,
    val actionType: String,
    val questionnaire: String?,
    val d2tCode: String?
) {

    companion object {
        fun getListFromJsonResponse(response: JsonObject?): List<TalbeRiaActivity> {
            return response?.getObject("result").let { result ->
                getArray("items", result).map { activity ->
                    val activityOptions = activity.asJsonObject
                    // The questionnaire array is later kept as its JSON text rather than as a
                    // parsed array, so callers receive a string and must parse it themselves if
                    // they need its entries.
                    val questionnaire = objectOrNull("externalAttributes", activityOptions)?.let {
                        getArray("X-Questionnaire", it)
                    }
                    val d2tCode = objectOrNull("externalAttributes", activityOptions)?.let {
                        stringOrNull("Data2Track", it)
                    }

                    TalbeRiaActivity(
                        id = activityOptions.string("id", ""),
                        name = activityOptions.string("name", ""),
                        actionType = activityOptions.string("actionType", ""),
                        // An empty questionnaire array counts as no questionnaire
                        questionnaire = questionnaire?.let { it ->
                            if (it.size() > 0) it.toString() else null
                        },
                        d2tCode = d2tCode
                    )
                }
            }
        }
    }
}
