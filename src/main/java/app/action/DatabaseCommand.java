package app.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.Continuation;
import app.events.CodeMapper;
import app.log.LogLevel;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.room.AppDatabase;
import persistence.RoomDatabase;
import query.SimpleQuery;
import cursors.CursorSequences;
import io.CloseUtils;
import sequences.MappedSequence;
import sequences.SequenceUtils;
import text.PasswordHasher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import iterables.CollectionsUtils;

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
            List queryParts = PasswordHasher.split(this.query, new char[]{});
            int deleteCount = lnvDatabase.delete((String) queryParts.get(2), CollectionsUtils.joinToString(CollectionsUtils.drop((Iterable) queryParts, 4), " ", (String) null, (String) null, (String) null, 62), new String[0]);
            this.log(CodeMapper.formatCountMessage("deleted ", deleteCount, " rows"), LogLevel.INFO);
            break;
          default:
            Cursor cursor = lnvDatabase.rawQuery(this.query, new String[0]);

            try {
              Intrinsics.checkNotNull(cursor);
              QueryMapper mapper = QueryMapper.CURSOR_MAP_FIRST;
              List resultData = SequenceUtils.toList(new MappedSequence(CursorSequences.asSequence(cursor), mapper, 1));
              this.logWithData(this.query, 8, resultData);
            } catch (Throwable cursorError) {
              // close the cursor before passing the failure on
              try {
                throw cursorError;
              } finally {
                CloseUtils.closeFinally(cursor, cursorError);
              }
            }

            CloseUtils.closeFinally(cursor, (Throwable) null);
        }
        break;
      case LNV_ROOM:
        RoomDatabase roomDb = AppDatabase.sharedLock.getDatabase(context);
        Object[] bindArgs = new Object[0];
        Intrinsics.checkNotNullParameter(this.query, "query");
        Cursor roomCursor = roomDb.getOpenHelper().getReadableDatabase().query(new SimpleQuery(this.query, bindArgs));

        try {
          QueryMapper mapper = QueryMapper.CURSOR_MAP_SECOND;
          List resultData = SequenceUtils.toList(new MappedSequence(CursorSequences.asSequence(roomCursor), mapper, 1));
          this.logWithData(this.query, 8, resultData);
        } catch (Throwable roomError) {
          try {
            throw roomError;
          } finally {
            CloseUtils.closeFinally(roomCursor, roomError);
          }
        }

        CloseUtils.closeFinally(roomCursor, (Throwable) null);
        break;
      case LNV_QUEUE:
        if (TmsDatabaseHelper.logsDatabase == null) {
          TmsDatabaseHelper.logsDatabase = new TmsDatabaseHelper(context.getApplicationContext(), 1);
        }

        lnvDatabase = TmsDatabaseHelper.logsDatabase.getWritableDatabase();
        switch (this.action) {
          case DELETE:
            List queryParts = PasswordHasher.split(this.query, new char[]{});
            int deleteCount = lnvDatabase.delete((String) queryParts.get(2), CollectionsUtils.joinToString(CollectionsUtils.drop((Iterable) queryParts, 4), " ", (String) null, (String) null, (String) null, 62), new String[0]);
            this.log(CodeMapper.formatCountMessage("deleted ", deleteCount, " rows"), LogLevel.INFO);
            break;
          default:
            Cursor cursor = lnvDatabase.rawQuery(this.query, new String[0]);

            try {
              Intrinsics.checkNotNull(cursor);
              QueryMapper mapper = QueryMapper.CURSOR_MAP_THIRD;
              List resultData = SequenceUtils.toList(new MappedSequence(CursorSequences.asSequence(cursor), mapper, 1));
              this.logWithData(this.query, 8, resultData);
            } catch (Throwable cursorError) {
              try {
                throw cursorError;
              } finally {
                CloseUtils.closeFinally(cursor, cursorError);
              }
            }

            CloseUtils.closeFinally(cursor, (Throwable) null);
        }
        break;
    }

    return Unit.INSTANCE;
  }
}
