/*
 * Room row for the api_queue table holding one queued API request, and converter to the
 * QueuedApiRequest model through toQueuedApiRequest. The request body is stored as JSON text,
 * times as epoch-millisecond longs and the status as a RequestStatus code. Conversion matches that
 * code back to a constant, parses the body with Gson, wraps the times in DateTime and gives the
 * result an empty child list. data and dataPath are the only non-final fields; equals and hashCode
 * read both, so changing either on an instance held in a hash-based collection makes it unfindable
 * there.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;
import com.renravik.drivers.ralbevan.model.QueuedApiRequest;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import app.queue.RequestStatus;
import org.joda.time.DateTime;


import com.google.gson.Gson;
import com.google.gson.JsonObject;

@Entity(tableName = "api_queue")
public final class QueuedApiRequestEntity {

    /**
     * Room assigns the id on insert when it is 0; the column is id while the field is logId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public final long logId;

    /**
     * NonNull makes Room declare the column NOT NULL, matching the constructor check.
     */
    @NonNull
    public final String queue;

    @NonNull
    public final String type;

    /**
     * Epoch milliseconds, turned into a DateTime by toQueuedApiRequest.
     */
    @ColumnInfo(name = "created_on")
    public final long createdOn;

    /**
     * Holds a RequestStatus code, which toQueuedApiRequest matches against RequestStatus.entries.
     */
    public final int status;

    /**
     * JSON object text parsed by toQueuedApiRequest; not final, so it can be replaced on a live
     * instance.
     */
    public String data;

    /**
     * Not final either; stored under data_path and passed to the model unchanged.
     */
    @ColumnInfo(name = "data_path")
    public String dataPath;

    /**
     * Only the flag is stored; the child requests themselves are not part of this row.
     */
    @ColumnInfo(name = "has_children")
    public final boolean hasChildren;

    /**
     * Boxed so the column can hold null; it is passed through to the model unchanged.
     */
    @ColumnInfo(name = "parent_id")
    public final Long parentId;

    public final int attempt;

    /**
     * Nullable epoch milliseconds; toQueuedApiRequest keeps null as null.
     */
    @ColumnInfo(name = "last_sent")
    public final Long lastSent;

    @ColumnInfo(name = "last_response")
    public final Long lastResponse;

    /**
     * Passed to the model unchanged and included in equals and hashCode.
     */
    public final int prio;

    public final String response;

    /**
     * Checks queue before assigning any field and type just before its own assignment; all other
     * reference arguments may be null.
     */
    public QueuedApiRequestEntity(long logId, String queue, String type, long createdOn, int status, String data, String dataPath, boolean hasChildren, Long parentId, int attempt, Long lastSent, Long lastResponse, int prio, String response) {
        Intrinsics.checkNotNullParameter(queue, "queue");
        this.logId = logId;
        this.queue = queue;
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.createdOn = createdOn;
        this.status = status;
        this.data = data;
        this.dataPath = dataPath;
        this.hasChildren = hasChildren;
        this.parentId = parentId;
        this.attempt = attempt;
        this.lastSent = lastSent;
        this.lastResponse = lastResponse;
        this.prio = prio;
        this.response = response;
    }

    /**
     * Builds a fresh model each call, converting long times to DateTime and the status code to an
     * enum.
     */
    public final QueuedApiRequest toQueuedApiRequest() {
        DateTime lastSentTime;
        long id = this.logId;
        String queue = this.queue;
        String type = this.type;
        DateTime createdOnTime = new DateTime(this.createdOn);

        // Unknown status codes fall back to QUEUED
        Object next;
        // Linear scan that stops at the first constant whose code equals status; if none matches,
        // next ends as null.
        Iterator it = RequestStatus.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((RequestStatus) next).code == this.status) {
                break;
            }
        }
        RequestStatus requestStatus = (RequestStatus) next;
        if (requestStatus == null) {
            requestStatus = RequestStatus.QUEUED;
        }

        // Gson returns null for a null or empty data string, which checkNotNullExpressionValue
        // turns into an exception; text that is not a JSON object makes Gson throw.
        Object parsed = new Gson().fromJson(this.data, JsonObject.class);
        Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
        JsonObject requestData = (JsonObject) parsed;
        String dataPath = this.dataPath;
        boolean hasChildren = this.hasChildren;
        Long parentId = this.parentId;
        // The model gets no children from a single row, even when hasChildren is true.
        java.util.List<QueuedApiRequest> children = CollectionsKt.emptyList();
        int attempt = this.attempt;
        Number number = this.lastSent;
        DateTime lastResponseTime = null;
        // A null lastSent or lastResponse stays null rather than becoming a DateTime of zero.
        if (number != null) {
            long lastSentValue = number.longValue();
            lastSentTime = new DateTime(lastSentValue);
        } else {
            lastSentTime = null;
        }
        Number number2 = this.lastResponse;
        if (number2 != null) {
            long lastResponseValue = number2.longValue();
            lastResponseTime = new DateTime(lastResponseValue);
        }
        // A stored row carries no children; they are read separately by parent id.
        return new QueuedApiRequest(id, queue, type, createdOnTime, requestStatus, requestData, dataPath, hasChildren, parentId, children, attempt, lastSentTime, lastResponseTime, this.prio, this.response);
    }

    /**
     * Compares all fourteen fields; any single difference makes two rows unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueuedApiRequestEntity)) {
            return false;
        }
        QueuedApiRequestEntity queuedApiRequestEntity = (QueuedApiRequestEntity) obj;
        if (this.logId != queuedApiRequestEntity.logId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.queue, queuedApiRequestEntity.queue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, queuedApiRequestEntity.type)) {
            return false;
        }
        if (this.createdOn != queuedApiRequestEntity.createdOn) {
            return false;
        }
        if (this.status != queuedApiRequestEntity.status) {
            return false;
        }
        // Nullable fields go through areEqual; primitive fields use plain comparison.
        if (!Intrinsics.areEqual(this.data, queuedApiRequestEntity.data) || !Intrinsics.areEqual(this.dataPath, queuedApiRequestEntity.dataPath) || this.hasChildren != queuedApiRequestEntity.hasChildren || !Intrinsics.areEqual(this.parentId, queuedApiRequestEntity.parentId) || this.attempt != queuedApiRequestEntity.attempt || !Intrinsics.areEqual(this.lastSent, queuedApiRequestEntity.lastSent) || !Intrinsics.areEqual(this.lastResponse, queuedApiRequestEntity.lastResponse) || this.prio != queuedApiRequestEntity.prio) {
            return false;
        }
        return Intrinsics.areEqual(this.response, queuedApiRequestEntity.response);
    }

    /**
     * Folds all fourteen fields in declaration order with the multiply-by-31 scheme, matching
     * equals.
     */
    @Override
    public final int hashCode() {
        long id = this.logId;
        // For logId 2: 2 * 31 plus queue's hash, all times 31, then type follows.
        int hash = (((int) (id ^ (id >>> 32))) * 31 + this.queue.hashCode()) * 31;
        int hash2 = (hash + this.type.hashCode()) * 31;
        long created = this.createdOn;
        int hash3 = ((hash2 + ((int) (created ^ (created >>> 32)))) * 31 + this.status) * 31;
        int hash4 = (hash3 + this.data.hashCode()) * 31;
        String dataPath = this.dataPath;
        // A boolean adds 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        int hash5 = ((hash4 + (dataPath == null ? 0 : dataPath.hashCode())) * 31 + (this.hasChildren ? 1231 : 1237)) * 31;
        Long parentId = this.parentId;
        int hash6 = ((hash5 + (parentId == null ? 0 : parentId.hashCode())) * 31 + this.attempt) * 31;
        Long lastSent = this.lastSent;
        int hash7 = (hash6 + (lastSent == null ? 0 : lastSent.hashCode())) * 31;
        Long lastResponse = this.lastResponse;
        int hash8 = ((hash7 + (lastResponse == null ? 0 : lastResponse.hashCode())) * 31 + this.prio) * 31;
        String response = this.response;
        return hash8 + (response != null ? response.hashCode() : 0);
    }

    /**
     * Prints the full data and response text.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("QueuedApiRequestEntity(id=");
        sb.append(this.logId);
        sb.append(", queue=");
        sb.append(this.queue);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", createdOn=");
        sb.append(this.createdOn);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", dataPath=");
        sb.append(this.dataPath);
        sb.append(", hasChildren=");
        sb.append(this.hasChildren);
        sb.append(", parentId=");
        sb.append(this.parentId);
        sb.append(", attempt=");
        sb.append(this.attempt);
        sb.append(", lastSent=");
        sb.append(this.lastSent);
        sb.append(", lastResponse=");
        sb.append(this.lastResponse);
        sb.append(", prio=");
        sb.append(this.prio);
        sb.append(", response=");
        return sb.append(this.response).append(')').toString();
    }
}
