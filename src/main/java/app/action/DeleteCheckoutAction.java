/*
 * Deletes the rows of the checkout table that match whichever of entity flag, foreign id and key
 * are non-empty, then logs how many rows went and how many remain. The where clause and its
 * arguments are built from the same filtered list of (value, column) pairs, and
 * QueryMapper.WHERE_CLAUSE turns each pair into a placeholder condition.
 */
package app.action;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.log.LogLevel;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import kotlin.collections.CollectionsKt;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.util.AppSettings;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteCheckoutAction extends Action {
    public final String entityFlag;
    public final String foreignId;
    public final String key;

    public DeleteCheckoutAction(String str, String str2, String str3, String str4) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        // reading the field makes sure CommandTypeEnum is initialized
        CommandTypeEnum[] components = CommandTypeEnum.values();
        this.entityFlag = str2;
        this.foreignId = str3;
        this.key = str4;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        SQLiteDatabase writableDatabase = TmsDatabaseHelper.getInstance(context).getWritableDatabase();
        // Counted before the delete so that the difference from the later count gives the number
        // of rows removed.
        int count = (int) DatabaseUtils.queryNumEntries(writableDatabase, "checkout");
        String str = this.entityFlag;
        String str3 = this.foreignId;
        ArrayList arrayList = new ArrayList();
        // Each pair holds a filter value first and its column name second; a pair whose value is
        // null or empty is dropped, so that column is not filtered on.
        for (Object next : (Iterable) java.util.Arrays.asList(new Pair[]{new Pair(str, "entity_flag"), new Pair(str3, "foreign_id"), new Pair(this.key, "key")})) {
            if (!TextUtils.isEmpty((String) ((Pair) next).getFirst())) {
                arrayList.add(next);
            }
        }
        // Example: flag "A", an empty foreign id and key "K" give "entity_flag = ? AND key = ?"; a
        // limit of -1 means no pair is cut off.
        String joinToString = CollectionsKt.joinToString(arrayList, " AND ", "", "", -1, "...", QueryMapper.WHERE_CLAUSE);
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Arguments are taken in the same order as the clause, so in the example the first ?
            // binds to "A" and the second to "K".
            arrayList2.add((String) ((Pair) it.next()).getFirst());
        }
        Object[] array = arrayList2.toArray(new String[0]);
        writableDatabase.delete("checkout", joinToString, (String[]) array);

        int count2 = (int) DatabaseUtils.queryNumEntries(writableDatabase, "checkout");
        log((count - count2) + " rows have been deleted, " + count2 + " rows remaining", LogLevel.INFO);
        return Unit.INSTANCE;
    }
}
