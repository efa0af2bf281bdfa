/*
 * Supplies the rows of one cursor to a generated sequence. Each invoke advances the cursor by one
 * row and returns the same cursor object, or returns null past the last row, which ends the
 * sequence. Every type value takes the same path.
 */
package com.renravik.drivers.dao;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CursorIterable extends Lambda implements Function0 {
    public final int type;
    /**
     * Never closed here; the caller that builds the sequence closes it.
     */
    public final Cursor cursor;

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return nextCursor();
            case 1:
                return nextCursor();
            case 2:
                return nextCursor();
            case 3:
                return nextCursor();
            default:
                return nextCursor();
        }
    }

    public CursorIterable(Cursor cursor, int value) {
        super(0);
        this.type = value;
        this.cursor = cursor;
    }

    /**
     * Returns the cursor itself rather than a copy of the row, so each element must be read before
     * the next call moves it.
     */
    public final Cursor nextCursor() {
        int type = this.type;
        Cursor cursor = this.cursor;
        switch (type) {
            case 0:
                if (cursor.moveToNext()) {
                    return cursor;
                }
                return null;
            case 1:
                if (cursor.moveToNext()) {
                    return cursor;
                }
                return null;
            case 2:
                if (cursor.moveToNext()) {
                    return cursor;
                }
                return null;
            case 3:
                if (cursor.moveToNext()) {
                    return cursor;
                }
                return null;
            default:
                if (cursor.moveToNext()) {
                    return cursor;
                }
                return null;
        }
    }
}
