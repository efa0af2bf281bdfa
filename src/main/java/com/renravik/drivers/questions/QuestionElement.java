package com.renravik.drivers.questions;

/// Marker for an element of a [DynamicQuestionnaire]'s question list.
public interface QuestionElement {
}
