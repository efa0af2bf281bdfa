/*
 * A WorkManager worker that deletes entities whose parent is missing, then deletes entity_meta
 * rows whose entity is missing. It reports both counts to Firebase Analytics only when something
 * was removed, writes both counts to the debug log, and returns orphan_count as output data.
 * Orphans are judged against one snapshot of all entities taken before any deletion, so a single
 * run removes one level of orphans.
 */
package com.renravik.drivers.work;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.core.os.BundleKt;
import androidx.work.Data;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;







public final class DeleteOrphanEntitiesTask extends Worker {
    /**
     * The context passed to the constructor, used to reach the DAO and the analytics instance.
     */
    public final Context applicationContext;

    public DeleteOrphanEntitiesTask(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.applicationContext = context;
    }

    @Override
    public final Result doWork() {
        int orphanCount = 0;
        int deletedMetaCount = 0;
        EntityDao entityDao = EntityDao.getInstance(applicationContext);

        ArrayList entities = entityDao.getAll();
        // The map is presized for the entity count and never goes below 16. For example, 30
        // entities give mapCapacity(30) = 30 / 0.75 + 1 = 41, while 5 entities give a value under
        // 16, so 16 is used.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entities, 10));
        Map entityMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);

        for (Object element : entities) {
            // The map is keyed by id so parent lookups are constant time. Only the keys are
            // consulted afterwards.
            entityMap.put(((Entity) element).getId(), element);
        }

        for (Iterator iterator = entities.iterator(); iterator.hasNext(); ) {
            Entity entity = (Entity) iterator.next();
            // A parentId of 0 or less means the entity has no parent and is kept. The map still
            // holds entities deleted earlier in this loop, so a child of a just-deleted orphan
            // still finds its parent and survives this run.
            if (entity.getParentId() > 0 && !entityMap.containsKey(entity.getParentId())) {
                entityDao.delete(entity.getId());
                orphanCount++;
            }
        }

        // Remove meta rows whose entity no longer exists
        int deletedMetaRows = entityDao.getDatabase()
                .delete("entity_meta", "(SELECT COUNT(id) FROM entities WHERE id = entity_id) = 0", new String[0]);
        // The SQL runs after the entity loop, so meta rows belonging to the entities deleted above
        // are removed and counted here too. delete returns the number of rows it removed.
        deletedMetaCount = deletedMetaRows;
        // The analytics event is sent only when at least one entity or meta row was removed. An
        // empty run logs nothing to analytics.
        if (orphanCount > 0 || deletedMetaCount > 0) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(applicationContext);
            // Throws NullPointerException if getInstance returns null.
            Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
            Pair[] eventPairs = new Pair[]{
                    new Pair("orphan_count", orphanCount),
                    new Pair("orphan_meta_count", deletedMetaCount)
            };
            analytics.logEvent("delete_orphan_entities", BundleKt.bundleOf(eventPairs));
        }

        AppLog.debug("DELETE_ORPHANS_TASK", "deleted " + orphanCount + " orphan entities");
        AppLog.debug("DELETE_ORPHANS_TASK", "deleted " + deletedMetaCount + " orphan meta data");

        // Only the entity count goes into the worker's output. The meta count is logged but not
        // returned.
        Pair[] outputPairs = new Pair[]{new Pair("orphan_count", orphanCount)};
        Data.Builder builder = new Data.Builder();
        for (Pair pair : outputPairs) {
            builder.put((String) pair.getFirst(), pair.getSecond());
        }
        Data outputData = builder.build();
        return Result.success(outputData);
    }
}
