/*
 * Groups a result code with a Code, a foreign id and a flag string.
 */
package com.renravik.drivers.model

data class QuestionnaireForActivityResult(
    val resultCode: Int,
    val code: Code,
    val foreignId: String,
    val flag: String
)
