/*
 * Maps a cursor's current row to a Defect through Defect.Companion.fromCursor and rejects a null
 * cursor; DefectDao passes the shared INSTANCE to the sequence map.
 */
package com.renravik.drivers.dao;

import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

import com.renravik.drivers.model.Defect;



import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DefectCursorMapper extends Lambda implements Function1 {
    public static final DefectCursorMapper INSTANCE = new DefectCursorMapper(1);

    @Override
    public final Object invoke(Object p) {
        Cursor c = (Cursor) p;
        Intrinsics.checkNotNullParameter(c, "c");
        return Defect.Companion.fromCursor(c);
    }

    public DefectCursorMapper(int arity) {
        super(arity);
    }
}
