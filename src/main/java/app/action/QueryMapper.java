/*
 * Works as a one-argument function whose behaviour depends on mode: 0 turns a (value, column) pair
 * into a "column = ?" condition, 1 serializes a download data request to bytes, and any other mode
 * turns the current row of a Cursor into a map keyed by column name. The five shared instances
 * each fix a mode, and CURSOR_MAP_FIRST, SECOND and THIRD all map a cursor in the same way.
 */
package app.action;

import android.database.Cursor;

import androidx.collection.ArrayMap;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class QueryMapper extends Lambda implements Function1 {
    public static final QueryMapper WHERE_CLAUSE   = new QueryMapper(0);
    public static final QueryMapper REQUEST_BYTES  = new QueryMapper(1);
    public static final QueryMapper CURSOR_MAP_FIRST = new QueryMapper(2);
    public static final QueryMapper CURSOR_MAP_SECOND = new QueryMapper(3);
    public static final QueryMapper CURSOR_MAP_THIRD  = new QueryMapper(4);

    public final int mode;

    public QueryMapper(int mode) {
        super(1);
        this.mode = mode;
    }

    private final String mapWhereClauseEntry(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
        // Only the pair's second element, the column name, is used: ("A", "key") gives "key = ?",
        // and the value is left for the argument list.
        return (String) pair.getSecond() + " = ?";
    }

    private final byte[] mapRequestToBytes(RemoteDownloadDataRequest request) {
        Intrinsics.checkNotNullParameter(request, "it");
        return request.toByteArray();
    }

    public final ArrayMap mapCursor(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "it");
        // One row: each column's name with its value (null, number, text, or a blob as hex).
        ArrayMap row = new ArrayMap();
        // The cursor must already sit on a row; integers come out as Long and floats as Double, so
        // a column holding 7 maps to 7L.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    row.put(cursor.getColumnName(i), null);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    row.put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.put(cursor.getColumnName(i), cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row.put(cursor.getColumnName(i), app.cardauth.BaseMessage.toHexString(cursor.getBlob(i)));
                    break;
                // Text and any other type are read with getString; when two columns share a name,
                // the later one wins in the map.
                default:
                    row.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        return row;
    }

    @Override
    public final Object invoke(Object input) {
        switch (mode) {
            case 0:
                return mapWhereClauseEntry((Pair) input);
            case 1:
                return mapRequestToBytes((RemoteDownloadDataRequest) input);
            default:
                // Only modes 0 and 1 are checked; every other value falls through to the cursor
                // mapping, and an input of the wrong type fails with ClassCastException.
                return mapCursor((Cursor) input);
        }
    }
}
