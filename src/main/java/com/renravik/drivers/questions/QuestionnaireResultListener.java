package com.renravik.drivers.questions;

/// Marker type for the context that receives answers which are also saved to another field.
public interface QuestionnaireResultListener {
   
}
