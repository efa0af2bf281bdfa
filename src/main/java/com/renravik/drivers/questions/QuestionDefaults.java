/*
 * Declares an empty final class with no members or behaviour.
 */
package com.renravik.drivers.questions;

public final class QuestionDefaults {
}
