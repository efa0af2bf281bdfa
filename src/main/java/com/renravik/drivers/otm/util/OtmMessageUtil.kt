/*
 * Builds JSON payloads for action, event and entity messages, each by filling a JsonObjectBuilder,
 * running the caller's extension lambda on it and returning the builder's json. The entity payload
 * is drawn from AppSettings.PreferenceStore, keyed by the entity's foreign id and flag. Saved
 * answers become a questionPath object, and attachment values become inline JPEG documents. Stored
 * times, mileage and result fields fill in the rest. Because extension runs after the base fields
 * are set, callers can add their own fields on top of them.
 */
package com.renravik.drivers.otm.util

import com.renravik.drivers.model.Entity
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.JsonObjectBuilder
import com.renravik.drivers.util.getPhotoPathsBase64
import com.renravik.drivers.util.isBase64String
import el.x_2
import json.OptionsReader
import java.security.NoSuchAlgorithmException
import java.util.UUID
import ye.m_2
import ye.o_2
import ye.s_2
import ye.t_2
import zk.b_2
import zk.h_2

object OtmMessageUtil {

    /**
     * Every call gets a fresh random UUID as id unless one is passed.
     */
    fun buildBaseActionMessage(
        id: String = UUID.randomUUID().toString(),
        lifecycle: String,
        actionType: String,
        actionName: String,
        remark: String,
        startTime: b_2,
        endTime: b_2,
        latitude: Double?,
        longitude: Double?,
        speed: Double?,
        bearing: Double?,
        extension: JsonObjectBuilder.() -> Unit = {}
    ): t_2 {

        // apply sets the base fields first; also(extension) then hands the same builder to the
        // caller before json is read.
        val answerOptions = JsonObjectBuilder().apply {
            json.C("id", id)
            json.C("lifecycle", lifecycle)
            json.C("name", actionName)
            json.C("remark", remark)
            json.C("startTime", x_2.E.e(startTime.P(h_2.b)))
            json.C("endTime", x_2.E.e(endTime.P(h_2.b)))
            json.C("actionType", actionType)

            // A fresh t_2 is placed under externalAttributes on every call.
            addElement("externalAttributes", t_2())

            addElement("location", OptionsReader.jsonObject {
                addString("associationType", "inline")
                addElement("entity", OptionsReader.jsonObject {
                    addElement("geoReference", OptionsReader.jsonObject {
                        addString("type", "latLonPointGeoReference")
                        // Missing coordinates become 0.0, so lat and lon are always numbers, while
                        // speed and bearing are passed through as given, null included.
                        addNumber("lat", latitude ?: 0.0)
                        addNumber("lon", longitude ?: 0.0)
                        addNumber("speed", speed)
                        addNumber("bearing", bearing)
                    })
                })
            })
        }.also(extension).json

        return answerOptions
    }


    /**
     * Only eventType is required; the defaults give a random id, a null name, time b_2() and
     * lifecycle "actual".
     */
    fun buildBaseEventMessage(
        eventType: String,
        id: String = UUID.randomUUID().toString(),
        name: String? = null,
        time: b_2 = b_2(),
        lifecycle: String = "actual",
        extension: JsonObjectBuilder.() -> Unit = {}
    ): t_2 {
        val answerOptions = JsonObjectBuilder().apply {
            json.C("eventType", eventType)
            json.C("id", id)
            json.C("name", name)
            json.C("creationDate", x_2.E.e(time.P(h_2.b)))
            addElement("externalAttributes", t_2())
            json.C("lifecycle", lifecycle)
        }.also(extension).json

        return answerOptions
    }


    /**
     * The two predicates decide which stored keys end up in questionPath and which in documents;
     * extension runs last on the finished builder.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun buildEventEntityObjectWithQuestionnaire(
        entity: Entity,
        isRegularQuestion: (key: String) -> Boolean,
        isAttachmentQuestion: (key: String) -> Boolean,
        extension: JsonObjectBuilder.() -> Unit = {},
    ): t_2 {
        // Both helpers read the same stored values for this entity, so a key that both predicates
        // accept appears in questionPath and in documents.
        val questionPath = getQuestionPathFromCheckOut(entity, isRegularQuestion = isRegularQuestion)
        val documents = getDocumentsFromCheckOut(entity, isAttachmentQuestion = isAttachmentQuestion)
        // Stop and Trip map to fixed lowercase types, Action uses its stored actionType meta
        // value, and any other flag throws before the builder runs.
        val entityType = when (entity.flag) {
            "Stop" -> "stop"
            "Trip" -> "trip"
            "Action" -> entity.meta("actionType")
            else -> throw RuntimeException("cannot determine entityType for entity (flag: ${entity.flag})")
        }

        // Stops start at their stored arrival value and all other entities at start_time; if that
        // value is missing, arrivalTime stays null.
        val arrivalTime = (if (entity.flag == "Stop") {
            AppSettings.PreferenceStore.getValue(entity.getForeignId(), entity.getFlag(), "arrival")
                ?.let { b_2(it) }
        } else {
            AppSettings.PreferenceStore.getValue(entity.getForeignId(), entity.getFlag(), "start_time")
                ?.let { b_2(it) }
        })

        // The signoff value supplies endTime below.
        val checkOutTime = AppSettings.PreferenceStore.getValue(entity.getForeignId(), entity.getFlag(), "signoff")
            ?.let { b_2(it) }
        val startMileage = AppSettings.PreferenceStore.getValue(entity.getForeignId(), entity.getFlag(), "start_mileage")
        val endMileage = AppSettings.PreferenceStore.getValue(entity.getForeignId(), entity.getFlag(), "end_mileage")
        val answerOptions = JsonObjectBuilder().apply {
            json.C("entityType", entityType)
            json.C("id", entity.getForeignId())
            addElement("externalAttributes", OptionsReader.jsonObject {
                addElement("questionPath", questionPath)
                // When either mileage value is stored, both keys are written; when neither is
                // stored, both are left out.
                if (startMileage != null || endMileage != null) {
                    addString("mileageStart", startMileage)
                    addString("mileageEnd", endMileage)
                }
            })
            json.C("lifecycle", "realized")

            // result appears only when a status is stored; remark and reason are added inside it
            // only when they exist too.
            AppSettings.PreferenceStore.getEntityValue("entity_result_status", entity)?.let { resultStatus ->
                addElement("result", OptionsReader.jsonObject {
                    addString("status", resultStatus)
                    AppSettings.PreferenceStore.getEntityValue("entity_result_remark", entity)
                        ?.let { resultRemark -> addString("remark", resultRemark) }
                    AppSettings.PreferenceStore.getEntityValue("entity_result_reason", entity)
                        ?.let { resultReason -> addString("reason", resultReason) }
                })
            }


            // When a time is missing, s_2.a is written in its place, so the startTime and endTime
            // keys are present in both branches.
            if (arrivalTime != null) {
                json.C("startTime", x_2.E.e(arrivalTime.P(h_2.b)))
            } else {
                add("startTime", s_2.a)
            }
            if (checkOutTime != null) {
                json.C("endTime", x_2.E.e(checkOutTime.P(h_2.b)))
            } else {
                add("endTime", s_2.a)
            }

            addElement("documents", documents)
        }.also(extension).json

        return answerOptions

    }


    /**
     * Attachment values are grouped by key, and then every image becomes one inline document with
     * an id from OtmHelper.getDocumentUuid.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getDocumentsFromCheckOut(entity: Entity, isAttachmentQuestion: (key: String) -> Boolean): o_2 {
        val entries = AppSettings.PreferenceStore.getValues(entity.getForeignId(), entity.getFlag(), false)
            .filterKeys { key ->
                isAttachmentQuestion(key)
            }
        val attachments = mutableMapOf<String, MutableList<String>>()
        entries.forEach { (key, value) ->
            if (value.startsWith("[{\"absolutePath\"")) {
                attachments[key] = getPhotoPathsBase64(4, value).toMutableList()
            } else {
                if (value.isBase64String()) {
                    attachments[key] = arrayListOf(value)
                }
            }
        }


        val documents = o_2()
        // The keys are discarded here, so the images from all keys end up in one flat array, in
        // the map's insertion order.
        attachments.forEach { (_, images) ->
            images.forEach { image ->
                val documentUuid = OtmHelper.getDocumentUuid(entity, image, true)
                documents.A(OptionsReader.jsonObject {
                    addString("associationType", "inline")
                    addElement("entity", OptionsReader.jsonObject {
                        addString("id", documentUuid)
                        addElement("content", OptionsReader.jsonObject {
                            addString("contentType", "data")
                            addString(
                                "raw", image
                            )
                        })
                        // The filename reuses the document id, for example <id>.jpg, and the mime
                        // type is always image/jpeg.
                        addString("filename", "$documentUuid.jpg")
                        addString("mimeType", "image/jpeg")
                    })
                })
            }

        }

        return documents

    }

    /**
     * @param isRegularQuestion filters all Preference Keys to include only the actual responses, meaning
     * the keys that contain data for the given Question (e.g. values, answers or similar).
     * You MUST return false for all keys that do not belong to an actual answer value.
     *
     * @return questionPath element
     * */
    private fun getQuestionPathFromCheckOut(entity: Entity, isRegularQuestion: (key: String) -> Boolean): t_2 {
        // Only keys accepted by isRegularQuestion are kept, and each one becomes a property of
        // questionPath.
        val entries = AppSettings.PreferenceStore.getValues(entity.getForeignId(), entity.getFlag(), false)
            .filterKeys { key -> isRegularQuestion(key) }

        val questionPath = t_2()
        // Example: "[1,2]" passes the bracket test and is parsed by m_2().c as o_2, then stored
        // with z; "[1,2" fails the test and stays a plain string.
        entries.forEach { (key, value) ->
            if (value.startsWith("[") && value.endsWith("]")) { // an array was passed
                questionPath.z(
                    key,
                    m_2().c(o_2::class.java, value)
                )
            } else {
                // Non-array values are stored as their raw strings, so numbers and booleans stay
                // text.
                questionPath.C(key, value)
            }
        }
        return questionPath

    }
}
