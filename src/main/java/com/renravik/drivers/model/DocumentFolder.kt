/*
 * Wraps a single folder name in a data class.
 */
package com.renravik.drivers.model

data class DocumentFolder(
    val folderName: String
)
