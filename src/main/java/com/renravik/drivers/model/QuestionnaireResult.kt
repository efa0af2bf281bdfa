package com.renravik.drivers.model

import android.os.Bundle

/**
 * Datenklasse für Fragebogen-Ergebnisdaten.
 * Speichere das Ergebnis, die Fremd-Id, das Flag und alle zusätzlichen Extras.
 */
data class QuestionnaireResult(
    /** Enthält den Ergebniscode. */
    val resultCode: Int,
    /** Fremdschlüssel-ID des Eintrags. */
    val foreignId: String,
    /** Flag des Ergebnisses. */
    val flag: String,
    /** Ursprüngliche Extras. */
    val originalExtras: Bundle = Bundle.EMPTY
)
