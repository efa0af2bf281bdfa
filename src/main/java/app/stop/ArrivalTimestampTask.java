/*
 * Runs a coroutine body with no suspension point for a StopDetailFragment. It first tries to send
 * a pending trip report and, on success, copies the entity's arrival value into start_time. It
 * then finds the current entity's parent and resolves that parent's keys to an id. Next it reads
 * the lowest-ranked entity under that id for the same owner and client. Event 20 is logged when
 * that entity has the current item's foreign id, and 21 otherwise.
 */
package app.stop;

import android.content.Context;

import app.bootstrap.LnvJson;

import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import android.text.TextUtils;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ArrivalTimestampTask extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public final Context context;
    public final StopDetailFragment host;

    public ArrivalTimestampTask(Context context, StopDetailFragment host,
            Continuation completion) {
        super(2, completion);
        this.context = context;
        this.host = host;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ArrivalTimestampTask(this.context, this.host, completion);
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        return ((ArrivalTimestampTask) create((CoroutineScope)value,
            (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons =
            CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        // start_time is overwritten only when sendPendingTripReport returns true; otherwise it
        // keeps its earlier value.
        boolean isSent = LnvJson.sendPendingTripReport(context);
        StopDetailFragment host = this.host;
        if (isSent) {
            AppSettings.PreferenceStore.saveForEntity(
                host.entity, "start_time", AppSettings.PreferenceStore
                .getValueForEntity("arrival", host.entity));
        }

        EntityDao dao = AppSettings.EntityStore;
        Entity currentItem = host.entity;
        // Throws when host.entity is null, so the later steps can read currentItem directly.
        Intrinsics.checkNotNullExpressionValue(currentItem,
            "access$getCurrentItem$p$s1827148991(...)");
        Entity parentLocation = dao.findParentOf(currentItem);

        DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;

        String currentDriverNr = PreferencesUtil.getString2(context,
            "PREF_DRIVER_NR");
        int clientId = AppPreferences.getClientId(context);

        String foreignId = parentLocation.getForeignId();
        String flag = parentLocation.getFlag();

        // The owner comes from the stored driver number, and resolveOwner is applied to it again
        // in each check and query argument below.
        String owner = EntityDao.resolveOwner(currentDriverNr);
        // TextUtils.isEmpty counts null as empty. If the foreign id, the flag or the resolved
        // owner is missing, parentLocation becomes null, which leads to event 21 unless the
        // current item's foreign id is also null.
        if (!TextUtils.isEmpty(foreignId)
            && !TextUtils.isEmpty(flag)
            && !TextUtils.isEmpty(EntityDao.resolveOwner(owner))
            && !TextUtils.isEmpty("rank")) {

            long parentId = dao.getIdByKeys(clientId, foreignId, flag,
                EntityDao.resolveOwner(owner));

            String ownerResolved = EntityDao.resolveOwner(owner);
            // Only a positive id counts as a match; zero or a negative id clears parentLocation.
            if (parentId > 0L) {
                // The selection becomes "parent_id=? AND owner=? AND client_id=?", with arguments
                // in that order. The rows are ordered by rank ascending and limited to "1", so
                // readFirst gets the lowest-ranked entity under that id.
                parentLocation = dao.readFirst(
                    dao.getDatabase().query("entities", (String[])null,
                        String.format("%s=? AND %s=? AND %s=?",
                            "parent_id", "owner", "client_id"),
                        new String[]{
                            String.valueOf(parentId), EntityDao.resolveOwner(ownerResolved),
                            String.valueOf(clientId)
                        }, null, null, "rank",
                            "1"));
            } else {
                parentLocation = null;
            }

        } else {
            parentLocation = null;
        }

        // 20 when the first entity under the parent (ordered by rank) is the current item, otherwise 21
        String foreignId2 = parentLocation != null ?
            parentLocation.getForeignId() :
            (String)null;

        // areEqual accepts nulls. When parentLocation is null, foreignId2 is null and matches only
        // if the current item's foreign id is null too, which also logs 20.
        if (Intrinsics.areEqual(foreignId2, currentItem.getForeignId())) {
            AppSettings.logEvent(context, 20, currentItem.getForeignId());
        } else {
            AppSettings.logEvent(context, 21, currentItem.getForeignId());
        }

        return Unit.INSTANCE;
    }
}
