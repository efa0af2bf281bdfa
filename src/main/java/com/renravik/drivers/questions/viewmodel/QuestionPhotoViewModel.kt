/*
 * Holds the state of a photo question: the photos taken so far, a loading flag, and the question
 * whose first answer carries the limits and options. Photos come in through addSavedPhoto, or
 * through loadSavedPhotos, which restores them from a stored JSON answer, and they leave through
 * deleteSavedPhoto. getStringAnswer writes the list back in the same JSON shape. Until setQuestion
 * is called, the option getters read an empty options object and use their defaults.
 */
package com.renravik.drivers.questions.viewmodel

import android.content.Context
import android.net.Uri

import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ralbevan.FleetControlRalbeVanRepository
import com.renravik.drivers.model.Question
import com.renravik.drivers.questions.model.SavedPhoto
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class QuestionPhotoViewModel : ViewModel() {
    private val _question = MutableStateFlow<Question?>(null)
    /**
     * Each change emits a new list instead of mutating this one in place, so the StateFlow sees a
     * different value.
     */
    private val _savedPhotos = MutableStateFlow<MutableList<SavedPhoto>>(ArrayList())
    private val _isLoading = MutableStateFlow(false)
    /**
     * The path and content Uri of the picture while it is opened in the scan app.
     */
    var pictureCurrentlyOpenedInScanApp: Pair<String, Uri>? = null
    var pictureWithoutScanApp: Uri? = null
    /**
     * Only sets the default minimum in getMinPictures when the question gives no minPictures
     * option.
     */
    var required: Boolean = true

    fun addSavedPhoto(savedPhoto: SavedPhoto) {
        // A copy of the list gets the new photo and is emitted, so collectors see the change.
        viewModelScope.launch {
            val savedPhotos = ArrayList(_savedPhotos.value)
            savedPhotos.add(savedPhoto)
            _savedPhotos.emit(savedPhotos)
        }
    }

    /**
     * Empty when no question is set or the question has no answers, so every getter below then
     * falls back to its default.
     */
    val options: JsonObject
        get() = _question.value?.answers?.firstOrNull()?.options ?: JsonObject()

    fun getAllowPickFromGallery() = options.optBoolean(OPTION_GALLERY_ALLOWED, DEFAULT_GALLERY_ALLOWED)

    fun alreadyTakenPhotos(): ArrayList<Uri> {
        val list = ArrayList<Uri>()
        for (savedPhoto in _savedPhotos.value) {
            list.add(savedPhoto.path.toUri())
        }
        return list
    }

    fun clearPhotoList() {
        _savedPhotos.value = ArrayList()
    }

    fun deleteSavedPhoto(savedPhoto: SavedPhoto) {
        val newList = _savedPhotos.value.filterNot {
            it.path == savedPhoto.path
        }.toMutableList()
        viewModelScope.launch {
            _savedPhotos.emit(newList)
        }
    }

    fun getContentUriFromSavedPicture(absolutePath: String?): Uri? {
        return _savedPhotos.value.find { it.path == absolutePath }?.contentUri
    }

    /**
     * A maximum of zero or less means no limit. Otherwise the result is what is left, so
     * maxPictures 5 with 2 photos gives 3.
     */
    fun getCurrentMaxPictures(): Int = if (getMaxPictures() <= 0) Int.MAX_VALUE else getMaxPictures() - getPhotoCount()
    fun getMaxPictures() = options.optInt(OPTION_MAX_PICTURES, DEFAULT_MAX_PICTURES)
    /**
     * Without a minPictures option, a required question needs 1 photo and an optional one needs 0.
     */
    fun getMinPictures() = options.optInt(OPTION_MIN_PICTURES, if (required) 1 else 0)

    fun getPhotoCount() = _savedPhotos.value.size
    /**
     * True only when maxPictures is 0, which is also the default and, in getCurrentMaxPictures,
     * means no limit.
     */
    fun getPhotoLabel(): Boolean = getMaxPictures() == 0

    /**
     * The app config default is used when the question sets no effect.
     */
    fun getPredefinedImageEffect(): String = optString(OPTION_PREDEFINED_IMAGE_EFFECT, options)
        ?: AppSettings.config.defaultPredefinedImageEffect()


    /**
     * Exposes the mutable flow under the read-only StateFlow type.
     */
    fun getSavedPhotos(): StateFlow<List<SavedPhoto>> = _savedPhotos

    fun getStringAnswer(): String {
        val answer = JsonArray()
        _savedPhotos.value.forEach { savedPhoto ->
            answer.add(jsonObject {
                addString("absolutePath", savedPhoto.path)
                if (savedPhoto.contentUri != null) {
                    addString("contentUri", savedPhoto.contentUri.toString())
                }
            })
        }
        return answer.toString()
    }

    /**
     * The list is cleared first, so stored photos replace the current ones instead of adding to
     * them.
     */
    fun loadSavedPhotos(answers: JsonArray) {
        setLoading(true)
        clearPhotoList()
        for (answerOption in answers) {
            // Each element must be an object with a string absolutePath, or this throws;
            // contentUri is optional.
            val file = File(answerOption.asJsonObject.get("absolutePath").asString)
            val contentUri = optString("contentUri", answerOption.asJsonObject)
            val parse = if (contentUri != null) Uri.parse(contentUri) else null
            // A missing or non-regular file is removed instead of added, and a warning is logged.
            if (!file.absoluteFile.isFile || !file.exists()) {
                deleteSavedPhoto(SavedPhoto(file.absolutePath, parse))
                AppLogger.warn("QuestionPhotoFragment", "file at path " + file.absoluteFile + " does not exist")
            } else {
                addSavedPhoto(SavedPhoto(file.absolutePath, parse))
            }
        }
        setLoading(false)
    }

    /**
     * Asks the fleet-control back end whether the scan app may be used; the queue's service stores
     * the answer as PREF_SCAN_APP_ALLOWED.
     */
    fun validateScanAppLicense(context: Context) {
        val queue = FleetControlRalbeVanRepository.getInstance(context)
        // The request is sent with an empty JSON object as its payload.
        queue.enqueue(context, queue.createRequest("ScanAppLicenseCheck", JsonObject()))
    }

    /**
     * False unless the question sets isDocument.
     */
    fun isDocument() = options.optBoolean(OPTION_IS_DOCUMENT, DEFAULT_IS_DOCUMENT)


    fun isLoading(): StateFlow<Boolean> = _isLoading

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    /**
     * Must be called before the option getters are used, or they return defaults.
     */
    fun setQuestion(question: Question) {
        _question.value = question
    }

    /**
     * Keys are looked up in the options of the question's first answer, and the DEFAULT values are
     * used when a key is absent.
     */
    companion object {
        const val OPTION_IS_DOCUMENT = "isDocument"
        const val DEFAULT_IS_DOCUMENT = false

        const val OPTION_GALLERY_ALLOWED = "allowPickFromGallery"

        const val OPTION_PREDEFINED_IMAGE_EFFECT = "predefinedImageEffect"

        const val OPTION_MAX_PICTURES = "maxPictures"
        const val DEFAULT_MAX_PICTURES = 0
        const val DEFAULT_GALLERY_ALLOWED = true
        const val OPTION_MIN_PICTURES = "minPictures"
    }
}
