/*
 * Holds the settings of one questionnaire run and turns them into an Intent that starts the
 * activity class stored in questionnaireClass. Callers set the flags, ids, variables and extras,
 * and toIntent copies each into a named extra. The questions go as JSON: a preset non-empty json
 * string is used as is, and otherwise toJson serializes them with Gson and a
 * QuestionTypeAdapterFactory. The companion builds instances through questionnaireFor with one of
 * two configurers. foreignId and flag must be set before toIntent runs.
 */
package com.renravik.drivers.questions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.renravik.drivers.model.Code
import com.renravik.drivers.model.Entity
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.util.QuestionTypeAdapterFactory

@Keep
class DynamicQuestionnaire(marker: kotlin.jvm.internal.DefaultConstructorMarker?) {
    @JvmField
    var startQuestionId: Long = 0
    var questions: List<QuestionElement> = ArrayList()
    @JvmField
    var uuid: String? = null
    /**
     * Both lateinit strings are read by toIntent, so calling it before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var foreignId: String
    lateinit var flag: String
    @JvmField
    var code: Code? = null
    @JvmField
    var variables: Bundle? = null
    @JvmField
    var questionnaireClass: Class<*>? = null
    @JvmField var runtimeQuestionnaireHandler: RuntimeQuestionnaireHandler? = null
    @JvmField
    var json: String? = null
    /**
     * Each questionnaire starts with its own mutable Bundle, so the put*Extra methods can write
     * to it directly.
     */
    @JvmField
    var extras: Bundle = Bundle()
    @JvmField
    var foreignIds: Array<String> = emptyArray()

    @JvmField
    var questionnaireCancelable = false
    @JvmField
    var hideActivitySelect = false
    @JvmField
    var hideActivityChronometer = false
    @JvmField
    var allowActivityClick = false

    var saveSession: Boolean = true

    /**
     * Reads from extras, so it sees values stored by putIntExtra; a missing key or a non-Int value
     * gives the default.
     */
    fun getIntExtra(key: String, default: Int = 0): Int =
        extras.getInt(key, default)

    fun hasQuestions(): Boolean {
        return questions.isNotEmpty()
    }

    fun isEmpty(): Boolean {
        // True only when there are no questions and json is null or has length zero; a list of
        // questions or a preset json string makes it non-empty.
        return questions.isEmpty() && (json == null || json?.isEmpty() == true)
    }

    fun putBooleanExtra(key: String, value: Boolean) {
        extras.putBoolean(key, value)
    }

    fun putIntExtra(key: String, value: Int) {
        extras.putInt(key, value)
    }

    fun toIntent(context: Context): Intent {
        val intent = Intent(context, questionnaireClass)
        // The UUID extra is left out entirely when uuid is null or empty, so the receiver finds no
        // key rather than an empty value.
        if (!uuid.isNullOrEmpty()) {
            intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_UUID", uuid)
        }
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_ALLOW_CLICK", allowActivityClick)
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_HIDE", hideActivitySelect)
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_HIDE_CHRONOMETER", hideActivityChronometer)
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_CANCELABLE", questionnaireCancelable)
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", startQuestionId)

        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_VARIABLES", variables)
        intent.putExtra(
            "nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ENTITY_FOREIGN_IDS",
            foreignIds
        )
        intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId)
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", flag)
        val dateTimeFormat = AppPreferences.dateTimeFormat
        intent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", PreferencesUtil.getString2(context, "PREF_DRIVER_NR"))
        intent.putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(context))
        // A preset non-empty json string is sent as given; otherwise the questions are serialized now.
        intent.putExtra(
            "nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON",
            json?.takeIf { it.isNotEmpty() } ?: toJson()
        )
        intent.putExtra(
            "nl.filogic.drivers.EXTRA_QUESTIONNAIRE_SHOW_SAVE_CONFIRMATION",
            showSaveConfirmation
        )
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_SAVE_SESSION", saveSession)
        // The code extra is added only when code is set.
        if (code != null) {
            intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_CODE", code)
        }
        // Extras are copied last, so a key equal to one of the fixed names above overwrites that
        // value. Boolean, Int, Long, Double and Float keep their type. Any other value is sent as
        // its toString text, so a String "x" stays "x" and a nested Bundle arrives as text. A null
        // value is sent as a null String.
        for (i in extras.keySet()) {
            val obj: Any? = extras[i]
            when (obj) {
                is Boolean -> {
                    intent.putExtra(i, obj)
                }
                is Int -> {
                    intent.putExtra(i, obj)
                }
                is Long -> {
                    intent.putExtra(i, obj)
                }
                is Double -> {
                    intent.putExtra(i, obj)
                }
                is Float -> {
                    intent.putExtra(i, obj)
                }
                else -> {
                    intent.putExtra(i, obj?.toString())
                }
            }
        }
        return intent
    }

    /**
     * Builds a new Gson on each call with the adapter factory registered for DynamicQuestion, so
     * questions are written through it. The result is logged at debug level.
     */
    fun toJson(): String {
        val builder = com.google.gson.GsonBuilder()
        builder.registerTypeAdapterFactory(QuestionTypeAdapterFactory(DynamicQuestion::class.java, 0))
        val json = builder.create().toJson(questions)
        Log.d("DYNAMIC_QUESTIONNAIRE", json)
        return json
    }

    /**
     * Returns the full questions JSON, so logging the object also logs its questions.
     */
    override fun toString(): String {
        return toJson()
    }

    @JvmField
    var showSaveConfirmation: Boolean = false

    companion object {
        @JvmStatic
        fun empty(context: Context, vararg entities: Entity): DynamicQuestionnaire {
            return questionnaireFor(
                context,
                *entities,
                configurer = QuestionnaireConfigurer.DEFAULT
            )
        }

        @JvmStatic
        fun empty(context: Context, entities: List<Entity>): DynamicQuestionnaire {
            // The list overload uses the ALTERNATE configurer, so the two overloads differ in more
            // than argument shape.
            val array = entities.toTypedArray()
            return questionnaireFor(
                context,
                *array,
                configurer = QuestionnaireConfigurer.ALTERNATE
            )
        }
    }
}
