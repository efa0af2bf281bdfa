/*
 * Text helpers for the queue's request log: prefixes for the lines of the logged tree and a check
 * that a string is a JSON object.
 */
package com.renravik.drivers.ralbevan.domain

import com.google.gson.JsonParser

/**
 * Prefix of one line in the logged request tree: indented by [level] and closed with a corner
 * for the last sibling, e.g. level 2, last: "   └─".
 */
fun logPrefix(level: Int, isLast: Boolean): String =
    "   ".repeat(maxOf(level - 1, 0)) + if (isLast) "└─" else "├─"

/** [logPrefix] followed by "deleted", for the children removed with their parent. */
fun deletionLabel(level: Int, isLast: Boolean): String = logPrefix(level, isLast) + " deleted"

/** True when [text] parses as a JSON object. */
fun isValidJson(text: String): Boolean =
    try {
        // Valid JSON that isn't an object, such as [1] or 5, gives false.
        JsonParser.parseString(text).isJsonObject
    } catch (e: Exception) {
        // Malformed text makes the parser throw, which this turns into false.
        false
    }
