/*
 * Holds a defect category deserialized with Gson, whose label and icon are resolved through
 * GlobalHelper.resolveStringReference and which allows photos unless explicitly disabled.
 */
package com.renravik.drivers.model

import android.content.Context
import com.renravik.drivers.util.GlobalHelper
import com.google.gson.annotations.SerializedName

data class DefectCategory(
    val id: Int,
    val icon: String,
    val name: String,

    @SerializedName("allowPhotos")
    val _allowPhotos: Boolean? = true
) {
    /**
     * A missing or null allowPhotos value reads as true.
     */
    val allowPhotos: Boolean
        get() = _allowPhotos ?: true

    fun getLabel(context: Context): String {
        return GlobalHelper.resolveStringReference(context, name)
    }

    fun getIcon(context: Context): String {
        return GlobalHelper.resolveStringReference(context, icon)
    }

}
