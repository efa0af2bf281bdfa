/*
 * Row callbacks for CursorUtils.foldRows, chosen by kind. Kinds 0 and 1 read each cursor row as a
 * JSON object and append it to an array accumulator. Kind 2 puts one meta_key and meta_value pair
 * into an object accumulator. The static block creates the three shared instances once, and they
 * are reused for every fold.
 */
package app.chat;

import android.database.Cursor;

import app.collections.Function1Base;

import app.functions.SuspendFunction2;

import app.cursor.CursorUtils;

import app.runtime.StringUtils;

import app.json.AnswerOptions;
import app.json.BarcodeResult;

public final class CursorMapper extends Function1Base implements SuspendFunction2 {
    public static final CursorMapper checkoutMapper;
    public static final CursorMapper entityMapper;
    public static final CursorMapper metaMapper;
    // 0 and 1: append each row to an array, 2: collect meta key/value rows into an object
    public final int kind;

    static {
        CursorMapper cursorMapper = new CursorMapper(0);
        entityMapper = cursorMapper;
        CursorMapper cursorMapper2 = new CursorMapper(1);
        checkoutMapper = cursorMapper2;
        metaMapper = new CursorMapper(2);
    }

    public CursorMapper(int i) {
        super(2);
        this.kind = i;
    }

    /**
     * Kinds 0 and 1 take the same path. The given array is changed in place and returned, so the
     * accumulator is one object for the whole fold.
     */
    public final BarcodeResult appendRows(BarcodeResult barcodeResult, Cursor cursor) {
        switch (this.kind) {
            case 0:
                StringUtils.checkNotNullParameter(barcodeResult, "array");
                StringUtils.checkNotNullParameter(cursor, "cursor");
                barcodeResult.add(CursorUtils.readRow(cursor));
                return barcodeResult;
            default:
                StringUtils.checkNotNullParameter(barcodeResult, "array");
                StringUtils.checkNotNullParameter(cursor, "cursor");
                barcodeResult.add(CursorUtils.readRow(cursor));
                return barcodeResult;
        }
    }

    /**
     * Kinds 0 and 1 both go to appendRows, and every other kind is treated as the meta case.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return appendRows((BarcodeResult) obj, (Cursor) obj2);
            case 1:
                return appendRows((BarcodeResult) obj, (Cursor) obj2);
            default:
                AnswerOptions answerOptions = (AnswerOptions) obj;
                Cursor cursor = (Cursor) obj2;
                StringUtils.checkNotNullParameter(answerOptions, "metaObj");
                StringUtils.checkNotNullParameter(cursor, "metaCursor");
                // If meta_key or meta_value is missing, getColumnIndexOrThrow throws
                // IllegalArgumentException. A SQL NULL value is stored as null, not as a string.
                String string = cursor.getString(cursor.getColumnIndexOrThrow("meta_key"));
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("meta_value");
                answerOptions.putString(string, cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow));
                return answerOptions;
        }
    }
}
