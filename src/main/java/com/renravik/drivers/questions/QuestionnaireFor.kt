/*
 * Creates a QuestionnaireBuilder for the entities, lets the caller's lambda configure it and
 * returns the built questionnaire.
 */
package com.renravik.drivers.questions

import android.content.Context
import com.renravik.drivers.model.Entity

/// Builds a questionnaire for the given entities; the configurer fills the builder first
/// (see [QuestionnaireConfigurer]).
fun questionnaireFor(
    context: Context,
    vararg entities: Entity,
    configurer: (QuestionnaireBuilder) -> Any?
): DynamicQuestionnaire {
    val builder = QuestionnaireBuilder(arrayOf(*entities), 0)
    // The lambda's return value is ignored.
    configurer(builder)
    return builder.build()
}
