/*
 * Deletes entities chosen by flag and foreign id, resets the stop and manifest preferences whose
 * target no longer exists, and logs how many entities were removed and how many remain. All reads
 * and deletes go through the shared AppSettings.entityDao.
 */
package app.action;

import android.content.Context;

import app.log.LogLevel;
import android.text.TextUtils;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DeleteEntitiesAction extends Action {
    public final String flag;
    public final String foreignId;

    public DeleteEntitiesAction(String str, String str2, String str3) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        // reading the field makes sure CommandTypeEnum is initialized
        CommandTypeEnum[] components = CommandTypeEnum.values();
        this.flag = str2;
        this.foreignId = str3;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        int count = AppSettings.entityDao.count();
        String str = this.flag;
        // An empty flag deletes every entity, a flag with a foreign id deletes just that pair, and
        // a flag alone deletes each entity that carries it.
        if (!TextUtils.isEmpty(str)) {
            String str2 = this.foreignId;
            if (!TextUtils.isEmpty(str2)) {
                AppSettings.entityDao.deleteByForeignIdAndFlag(str, str2);
            } else {
                EntityDao entityDao = AppSettings.entityDao;
                List list;
                if (str == null) {
                    list = new ArrayList();
                } else {
                    // Entities with the flag are read ordered by rank, then each one is deleted by
                    // its own flag and foreign id.
                    list = entityDao.readList(entityDao.getDatabase().query("entities", null, "flag=?", new String[]{str}, null, null, "rank"));
                }
                for (Entity entity : (List<Entity>) list) {
                    entityDao.deleteByForeignIdAndFlag(entity.getFlag(), entity.getForeignId());
                }
            }
        } else {
            AppSettings.entityDao.deleteAll();
        }
        // Both resets run after the deletes; the handler's mode picks the stop wording (0) or the
        // manifest wording (1) for its log line.
        StaleEntityPrefs.resetStaleStops(context, new StaleResetHandler(this, 0));
        StaleEntityPrefs.resetStaleManifests(context, new StaleResetHandler(this, 1));

        int count2 = AppSettings.entityDao.count();
        log((count - count2) + " entities have been deleted, " + count2 + " entities remaining", LogLevel.INFO);
        return Unit.INSTANCE;
    }
}
