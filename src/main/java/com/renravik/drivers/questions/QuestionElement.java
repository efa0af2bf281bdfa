/*
 * Describes one questionnaire element: id, key, tags, type, enabled state and localized label and
 * description texts. setDescription is its only setter.
 */
package com.renravik.drivers.questions;

import android.content.Context;

import java.util.List;
import java.util.Locale;

/// Marker for an element of a [DynamicQuestionnaire]'s question list.
public interface QuestionElement {
    long getId();

    String getKey();

    List<String> getTags();

    String getType();

    boolean isEnabled();

    void setDescription(String description);

    String getDescription(Context context);

    String getLabel(Context context);

    String getLabel(Context context, Locale locale);
}
