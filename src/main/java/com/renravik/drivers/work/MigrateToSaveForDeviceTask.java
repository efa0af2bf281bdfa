/*
 * A WorkManager worker that marks every entities row and every checkout row with owner "device"
 * and then removes duplicates from each table. Entities are grouped by foreign id and flag.
 * Checkout rows that pass CheckoutRowFilter are grouped by type, reference id and value. In each
 * group with more than one member, the members are sorted with a SwitchComparator and all but the
 * first are deleted. The checkout cursor is closed on both the normal path and the exception path,
 * and the worker always returns success without output data.
 */
package com.renravik.drivers.work;

import kotlin.jvm.internal.Intrinsics;
import app.view.compare.SwitchComparator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cleanup.CheckoutRow;
import cleanup.CheckoutRowFilter;

import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.dao.CursorRowMapper;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import support.CloseUtils;

import sequences.FilteringSequence;
import sequences.SequenceUtils;



import collections.MutableCollectionUtils;

import collections.CollectionsUtils;

import worker.AppContainer;
import app.bootstrap.WorkerResult;

public final class MigrateToSaveForDeviceTask extends Worker {
    public MigrateToSaveForDeviceTask(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Intrinsics throws NullPointerException for a null argument before any work starts.
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    @Override
    public final WorkerResult doWork() {
        Context context = getApplicationContext();

        // ── Entity deduplication ────────────────────────────────────────────────
        EntityDao entityDao = EntityDao.getInstance(context);
        SQLiteDatabase db = entityDao.getDatabase();
        ContentValues values = new ContentValues();
        values.put("owner", "device");
        // Null where clauses make the owner update apply to every row in entities.
        db.update("entities", values, null, null);

        ArrayList<Entity> allEntities = entityDao.getAll();

        LinkedHashMap<String, List<Entity>> groupedEntities = new LinkedHashMap<>();
        for (Entity entity : allEntities) {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(entity.getForeignId());
            keyBuilder.append('_');
            keyBuilder.append(entity.getFlag());
            // For example, foreign id 42 with flag 1 gives the key "42_1". A null foreign id would
            // be appended as "null", so such entities group together.
            String groupKey = keyBuilder.toString();
            List<Entity> group = groupedEntities.get(groupKey);
            if (group == null) {
                group = new ArrayList<>();
                groupedEntities.put(groupKey, group);
            }
            group.add(entity);
        }

        LinkedHashMap<String, List<Entity>> duplicateEntityGroups = new LinkedHashMap<>();
        for (Map.Entry<String, List<Entity>> entry : groupedEntities.entrySet()) {
            List<Entity> group = entry.getValue();
            // Single-member groups are not duplicates and are skipped.
            if (group.size() > 1) {
                duplicateEntityGroups.put(entry.getKey(), group);
            }
        }

        ArrayList<Entity> duplicateEntitiesToDelete = new ArrayList<>();
        for (Map.Entry<String, List<Entity>> entry : duplicateEntityGroups.entrySet()) {
            List<Entity> group = entry.getValue();
            Iterable sorted = CollectionsUtils.sortedWith(group, new SwitchComparator(13));
            // dropFirst keeps the first entity of the sorted group. A group of 3 therefore
            // contributes 2 entities for deletion, and exactly one entity survives per key.
            MutableCollectionUtils.addAll((Iterable) CollectionsUtils.dropFirst(sorted), duplicateEntitiesToDelete);
        }

        // When there are no duplicates, both the warning and the deletions are skipped.
        if (!duplicateEntitiesToDelete.isEmpty()) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("found ");
            logBuilder.append(duplicateEntitiesToDelete.size());
            logBuilder.append(" duplicate entities, deleting them");
            AppLog.warn("MIGRATION", logBuilder.toString());
            for (Entity entity : duplicateEntitiesToDelete) {
                entityDao.delete(entity.getId());
            }
        }

        // ── Checkout deduplication ───────────────────────────────────────────────
        AnswerDao answerDao = AnswerDao.getInstance(context);
        // This line only forces a NullPointerException if getInstance returned null. The result is
        // unused.
        answerDao.getClass();
        ContentValues checkoutValues = new ContentValues();
        checkoutValues.put("owner", "device");
        // Like the entities update, the null where clause sets owner on every checkout row.
        answerDao.getDatabase().update("checkout", checkoutValues, null, null);

        TmsDatabaseHelper dbHelper = TmsDatabaseHelper.getInstance(context);
        // The query selects rowid next to "*" so each CheckoutRow can later be deleted by its
        // rowid.
        Cursor checkoutCursor = dbHelper.getWritableDatabase().query("checkout", new String[]{"*", "rowid"},
                null, null, null, null, null);
        try {
            // Rows come from the cursor, so the cursor must stay open until the grouping loop
            // below finishes reading.
            FilteringSequence validCheckoutRows = new FilteringSequence(
                    SequenceUtils.generate(new CursorRowMapper(checkoutCursor, 4)),
                    CheckoutRowFilter.INSTANCE,
                    1
            );
            LinkedHashMap<String, List<CheckoutRow>> groupedCheckoutRows = new LinkedHashMap<>();
            for (Iterator rowIterator = validCheckoutRows.iterator(); rowIterator.hasNext(); ) {
                CheckoutRow row = (CheckoutRow) rowIterator.next();
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(row.type);
                keyBuilder.append('_');
                keyBuilder.append(row.referenceId);
                keyBuilder.append('_');
                keyBuilder.append(row.value);
                // For example, type "A", reference id 7 and value "x" give the key "A_7_x".
                String groupKey = keyBuilder.toString();
                List<CheckoutRow> group = groupedCheckoutRows.get(groupKey);
                if (group == null) {
                    group = new ArrayList<>();
                    groupedCheckoutRows.put(groupKey, group);
                }
                group.add(row);
            }

            LinkedHashMap<String, List<CheckoutRow>> duplicateCheckoutGroups = new LinkedHashMap<>();
            for (Map.Entry<String, List<CheckoutRow>> entry : groupedCheckoutRows.entrySet()) {
                List<CheckoutRow> group = entry.getValue();
                if (group.size() > 1) {
                    duplicateCheckoutGroups.put(entry.getKey(), group);
                }
            }

            ArrayList<CheckoutRow> duplicateCheckoutRowsToDelete = new ArrayList<>();
            for (Map.Entry<String, List<CheckoutRow>> entry : duplicateCheckoutGroups.entrySet()) {
                List<CheckoutRow> group = entry.getValue();
                // Checkout groups use SwitchComparator(12), while entity groups use
                // SwitchComparator(13). The first row of each sorted group is the one kept.
                Iterable sorted = CollectionsUtils.sortedWith(group, new SwitchComparator(12));
                MutableCollectionUtils.addAll((Iterable) CollectionsUtils.dropFirst(sorted), duplicateCheckoutRowsToDelete);
            }

            if (!duplicateCheckoutRowsToDelete.isEmpty()) {
                StringBuilder checkoutLogBuilder = new StringBuilder();
                checkoutLogBuilder.append("found ");
                checkoutLogBuilder.append(duplicateCheckoutRowsToDelete.size());
                checkoutLogBuilder.append(" duplicate checkout rows, deleting them");
                AppLog.warn("MIGRATION", checkoutLogBuilder.toString());
                for (CheckoutRow row : duplicateCheckoutRowsToDelete) {
                    String rowId = String.valueOf(row.rowId);
                    // Each duplicate is deleted by its rowid, passed as a string bind argument.
                    answerDao.getDatabase().delete("checkout", "rowid = ?", new String[]{rowId});
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // On failure, the cursor is closed with the original throwable before that
                // throwable is rethrown. Because of the rethrow, the close after the catch block
                // is not reached on this path.
                CloseUtils.closeFinally(checkoutCursor, th);
            }
        }
        // On the normal path, the cursor is closed here with no pending throwable.
        CloseUtils.closeFinally(checkoutCursor, null);

        // Success is returned whether or not any duplicates were found.
        return AppContainer.success();
    }
}
