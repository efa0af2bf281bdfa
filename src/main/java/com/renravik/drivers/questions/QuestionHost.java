package com.renravik.drivers.questions;

/// Marker type for the context that hosts question fragments.
public interface QuestionHost {
}
