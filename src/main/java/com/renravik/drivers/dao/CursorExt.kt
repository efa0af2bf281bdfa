package com.renravik.drivers.dao

import android.database.Cursor

/**
 * The rows of this cursor as a sequence: each step moves the cursor one row forward and yields
 * the same Cursor object, so a consumer must read the current row before asking for the next one.
 */
fun Cursor.asSequence(): Sequence<Cursor> = generateSequence { CursorIterable(this, 0).nextCursor() }
