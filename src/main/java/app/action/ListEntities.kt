/*
 * Lists stored entities, filtered by flag and foreign id, as maps logged through logWithData. A
 * null or empty filter value matches every entity. The meta field is included only on request.
 */
package app.action

import android.content.Context
import com.renravik.drivers.util.AppSettings

class ListEntities(id: String, private val flag: String?, private val foreignId: String?, private val includeMeta: Boolean) : Action(id) {

    override suspend fun execute(context: Context) {
        val fetchedEntities = AppSettings.entityDao.getAll()
        val matchedEntities = fetchedEntities.filter { entity ->
            (flag == null || flag.isEmpty() || entity.getFlag() == flag) &&
                    (foreignId == null || foreignId.isEmpty() || entity.getForeignId() == foreignId)
        }.map { entity ->
            buildMap<String, Any?> {
                put("id", entity.getId())
                // The parent key is omitted unless the parent id is positive, so zero or negative
                // ids leave it out.
                if(entity.getParentId() > 0) {
                    put("parent", entity.getParentId())
                }
                put("title", entity.getTitle())
                put("flag", entity.getFlag())
                put("foreignId", entity.getForeignId())
                put("ttl", entity.getTtl())
                if(includeMeta) {
                    put("meta", entity.getMeta())
                }
            }
        }
        logWithData("entities", 2, matchedEntities)
    }
}
