/*
 * A two-argument callback with two unrelated jobs, chosen by kind. Kind 0 is a foldRows row
 * callback that reads an entity row and attaches its entity_meta rows, queried on the database
 * held in source, as a nested _meta object. Any other kind takes a running count and one context
 * element, with source holding a ContextHolder. It counts the elements that match, and it rejects
 * an emission whose job does not lead back to the collector's job.
 */
package app.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.collections.Function1Base;

import app.context.ContextElement;
import app.context.ContextKey;

import app.functions.SuspendFunction2;

import app.cursor.CursorUtils;

import app.query.FileNameFactory;

import app.concurrent.Job;
import app.concurrent.JobKeys;

import app.runtime.StringUtils;

import app.collect.ContextHolder;

import app.scopes.ScopedJob;

import app.json.AnswerOption;
import app.json.AnswerOptions;
import app.json.BarcodeResult;

public final class EntityMetaCollector extends Function1Base implements SuspendFunction2 {

    // 0: read an entity row with its meta, otherwise check the flow's emission context
    public final int kind;
    public final Object source;

    public EntityMetaCollector(Object obj, int i) {
        super(2);
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.source;
        switch (i) {
            case 0:
                BarcodeResult barcodeResult = (BarcodeResult) obj;
                Cursor cursor = (Cursor) obj2;
                StringUtils.checkNotNullParameter(barcodeResult, "array");
                StringUtils.checkNotNullParameter(cursor, "cursor");
                AnswerOptions readRow = CursorUtils.readRow(cursor);
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj3;
                StringUtils.checkNotNullExpressionValue(sQLiteDatabase, "$database");
                // Every entity row needs an id column, whose value is turned into a string for the
                // entity_meta lookup. The meta fold starts from an empty object, so an entity with
                // no meta rows gets an empty _meta.
                readRow.put("_meta", (AnswerOption) CursorUtils.foldRows(FileNameFactory.query(sQLiteDatabase, "entity_meta", "entity_id", String.valueOf(readRow.get("id").getValue())), new AnswerOptions(), CursorMapper.metaMapper));
                barcodeResult.add(readRow);
                return barcodeResult;
            default:
                // obj is the count so far. The element stored under the same key in the
                // ContextHolder's context is the one compared against.
                int intValue = ((Number) obj).intValue();
                ContextElement contextElement = (ContextElement) obj2;
                ContextKey key = contextElement.getKey();
                ContextElement contextElement2 = ((ContextHolder) obj3).context.get(key);
                if (key == JobKeys.JOB) {
                    Job job = (Job) contextElement2;
                    Job job2 = (Job) contextElement;
                    Job job3 = job2;
                    // walk up through scoped jobs until the collector's job is reached
                    while (true) {
                        if (job3 == null) {
                            job3 = null;
                            break;
                        }
                        // The walk stops at the collector's job or at the first job that is not
                        // scoped. Example: the emitter's job is a ScopedJob whose parent is
                        // collector job J. The first pass moves to J, the loop stops, and the
                        // check below passes.
                        if (job3 == job || !(job3 instanceof ScopedJob)) {
                            break;
                        }
                        job3 = job3.getParent();
                    }
                    // A walk that ends anywhere else, null included, means the emission came from
                    // another coroutine.
                    if (job3 != job) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job3 + ", expected child of " + job + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // The job counts as one match only when the collector has a job; if both are
                    // null the count stays the same.
                    return job != null ? intValue + 1 : intValue;
                }
                // For other keys, a different instance returns Integer.MIN_VALUE as a mismatch
                // marker, and the same instance adds one.
                return contextElement != contextElement2 ? Integer.MIN_VALUE : intValue + 1;
        }
    }
}
