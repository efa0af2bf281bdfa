/*
 * Runs a raw SQL string against one of three databases chosen by operation: the TmsDatabaseHelper
 * singleton, the Room AppDatabase, or a lazily opened logs database. For the two helper-backed
 * targets, a DELETE action is turned into a delete() call by splitting the query text. Any other
 * action runs the query, maps every row through a per-target QueryMapper and logs the query with
 * the rows. The Room target never looks at action.
 */
package app.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.room.AppDatabase;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DatabaseCommand extends Action {
  public final DatabaseTypeEnum operation;
  public final String query;
  public final DatabaseOperationEnum action;

  public DatabaseCommand(String id, DatabaseTypeEnum operation, String query, DatabaseOperationEnum action) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.operation = operation;
    this.query = query;
    this.action = action;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    SQLiteDatabase lnvDatabase;
    switch (this.operation) {
      case CLOUD_API:
        lnvDatabase = TmsDatabaseHelper.getInstance(context).getWritableDatabase();
        switch (this.action) {
          case DELETE:
            // The delete path expects the form DELETE FROM table WHERE condition. Word 2 is the
            // table, and words from 4 onward are rejoined as the where clause. For "DELETE FROM
            // orders WHERE id = 5", the table is orders and the clause is "id = 5"; a limit of -1
            // keeps the clause from being truncated. Double spaces create empty words that shift
            // these indexes, and fewer than three words makes get(2) throw.
            List queryParts = Arrays.asList(this.query.split(" "));
            int deleteCount = lnvDatabase.delete((String) queryParts.get(2), CollectionsKt.joinToString(CollectionsKt.drop((Iterable) queryParts, 4), " ", "", "", -1, "...", null), new String[0]);
            this.log("deleted " + deleteCount + " rows", LogLevel.INFO);
            break;
          default:
            // The query runs exactly as given with no bind arguments, so any values must already
            // be in the SQL text.
            Cursor cursor = lnvDatabase.rawQuery(this.query, new String[0]);

            try {
              Intrinsics.checkNotNull(cursor);
              QueryMapper mapper = QueryMapper.CURSOR_MAP_FIRST;
              List resultData = new ArrayList();
              while (cursor.moveToNext()) resultData.add(mapper.invoke(cursor));
              this.logWithData(this.query, 8, resultData);
            } catch (Throwable cursorError) {
              // close the cursor before passing the failure on
              try {
                // Rethrowing inside try/finally closes the cursor before the original throwable
                // propagates unchanged. On the normal path the close after the block runs instead,
                // so the cursor is closed once either way.
                throw cursorError;
              } finally {
                cursor.close();
              }
            }

            cursor.close();
        }
        break;
      case LNV_ROOM:
        RoomDatabase roomDb = AppDatabase.getInstance(context);
        Object[] bindArgs = new Object[0];
        Intrinsics.checkNotNullParameter(this.query, "query");
        // The Room query uses an empty argument array, and action is not checked here, so a DELETE
        // string is run through query() like any other.
        Cursor roomCursor = roomDb.getOpenHelper().getReadableDatabase().query(new SimpleSQLiteQuery(this.query, bindArgs));

        try {
          QueryMapper mapper = QueryMapper.CURSOR_MAP_SECOND;
          List resultData = new ArrayList();
          while (roomCursor.moveToNext()) resultData.add(mapper.invoke(roomCursor));
          this.logWithData(this.query, 8, resultData);
        } catch (Throwable roomError) {
          try {
            throw roomError;
          } finally {
            roomCursor.close();
          }
        }

        roomCursor.close();
        break;
      case LNV_QUEUE:
        // The logs helper is created once and kept in a static field. It is built from the
        // application context rather than the caller's context.
        if (TmsDatabaseHelper.logsDatabase == null) {
          TmsDatabaseHelper.logsDatabase = new TmsDatabaseHelper(context.getApplicationContext(), 1);
        }

        lnvDatabase = TmsDatabaseHelper.logsDatabase.getWritableDatabase();
        switch (this.action) {
          case DELETE:
            // This is the same space-split delete parsing as the CLOUD_API branch, applied to the
            // logs database.
            List queryParts = Arrays.asList(this.query.split(" "));
            int deleteCount = lnvDatabase.delete((String) queryParts.get(2), CollectionsKt.joinToString(CollectionsKt.drop((Iterable) queryParts, 4), " ", "", "", -1, "...", null), new String[0]);
            this.log("deleted " + deleteCount + " rows", LogLevel.INFO);
            break;
          default:
            Cursor cursor = lnvDatabase.rawQuery(this.query, new String[0]);

            try {
              Intrinsics.checkNotNull(cursor);
              QueryMapper mapper = QueryMapper.CURSOR_MAP_THIRD;
              List resultData = new ArrayList();
              while (cursor.moveToNext()) resultData.add(mapper.invoke(cursor));
              this.logWithData(this.query, 8, resultData);
            } catch (Throwable cursorError) {
              try {
                throw cursorError;
              } finally {
                cursor.close();
              }
            }

            cursor.close();
        }
        break;
    }

    return Unit.INSTANCE;
  }
}
