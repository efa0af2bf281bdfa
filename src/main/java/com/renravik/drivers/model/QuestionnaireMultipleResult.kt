/*
 * Pairs a result code with several questionnaire results and extras that default to Bundle.EMPTY.
 */
package com.renravik.drivers.model

import android.os.Bundle

data class QuestionnaireMultipleResult(
    val resultCode: Int,
    val results: List<QuestionnaireResult>,
    val originalExtras: Bundle = Bundle.EMPTY
)
