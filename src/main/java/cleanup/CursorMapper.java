package cleanup;

import kotlin.jvm.internal.Intrinsics;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;



/**
 * Three shared single-argument functions for reading media and database cursors, chosen by kind.
 * idMapper reads the _id column as a long. uriMapper turns a numeric id into a content URI under
 * external images. rowMapper builds a CheckoutRow from the rowid, foreign_id, entity_flag, key and
 * owner columns.
 */
public final class CursorMapper extends Lambda implements Function1 {
    public static final CursorMapper idMapper;
    public static final CursorMapper rowMapper;
    public static final CursorMapper uriMapper;
    public final int kind;

    static {
        idMapper = new CursorMapper(0);
        uriMapper = new CursorMapper(1);
        rowMapper = new CursorMapper(2);
    }

    public CursorMapper(int kind) {
        // Arity 1 passed to Lambda matches Function1's single argument.
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        // Any kind other than 0 or 1 falls through to the row mapping after the switch.
        switch(this.kind) {
            case 0: {
                Cursor cursor = (Cursor)object;
                Intrinsics.checkNotNullParameter(cursor, "c");
                // getColumnIndex returns -1 when the column is absent, so the cursor's projection
                // must include _id.
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
            case 1: {
                // Accepts any Number. For example, id 42 yields the external images content URI
                // with /42 appended.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ((Number)object).longValue());
            }
        }

        Cursor cursor1 = (Cursor)object;
        Intrinsics.checkNotNullParameter(cursor1, "it");
        long rowId = cursor1.getLong(cursor1.getColumnIndex("rowid"));
        String id = cursor1.getString(cursor1.getColumnIndex("foreign_id"));
        // Each string column is checked for null before use, so a null cell throws here instead of
        // reaching CheckoutRow.
        Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
        String flag = cursor1.getString(cursor1.getColumnIndex("entity_flag"));
        Intrinsics.checkNotNullExpressionValue(flag, "getString(...)");
        String key = cursor1.getString(cursor1.getColumnIndex("key"));
        Intrinsics.checkNotNullExpressionValue(key, "getString(...)");
        String owner = cursor1.getString(cursor1.getColumnIndex("owner"));
        Intrinsics.checkNotNullExpressionValue(owner, "getString(...)");
        return new CheckoutRow(rowId, id, flag, key, owner);
    }
}
