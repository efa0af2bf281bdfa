/*
 * Room row for the api_error_log table, recording one failed API call: queue, request method and
 * body, response code, headers and body, a timestamp and an optional parent id. All nine fields
 * are final and set once in the constructor, which rejects only a null requestMethod, so every
 * other reference field may be null. equals, hashCode and toString compare, hash and print all
 * nine fields as values, so two rows with the same contents count as equal.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;


@Entity(tableName = "api_error_log")
public final class ApiErrorLogEntity {

    /**
     * With autoGenerate, Room treats 0 as unset and assigns an id on insert; the column is named
     * id although the field is logId, so queries must use id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public final long logId;

    /**
     * Boxed so the column can hold null; equals treats two nulls as equal and hashCode counts null
     * as 0.
     */
    @ColumnInfo(name = "parent_id")
    public final Long parentId;

    public final String queue;

    @ColumnInfo(name = "request_method")
    public final String requestMethod;

    @ColumnInfo(name = "request_body")
    public final String requestBody;

    @ColumnInfo(name = "response_code")
    public final Integer responseCode;

    @ColumnInfo(name = "response_headers")
    public final String responseHeaders;

    @ColumnInfo(name = "response_body")
    public final String responseBody;

    /**
     * No ColumnInfo, so the column takes the field name timestamp.
     */
    public final long timestamp;

    /**
     * Parameters follow the field order; a null requestMethod throws before it is assigned.
     */
    public ApiErrorLogEntity(long logId, Long parentId, String queue, String requestMethod, String requestBody, Integer responseCode, String responseHeaders, String responseBody, long timestamp) {
        this.logId = logId;
        this.parentId = parentId;
        this.queue = queue;
        Intrinsics.checkNotNullParameter(requestMethod, "requestMethod");
        this.requestMethod = requestMethod;
        this.requestBody = requestBody;
        this.responseCode = responseCode;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiErrorLogEntity)) {
            return false;
        }
        ApiErrorLogEntity apiErrorLogEntity = (ApiErrorLogEntity) obj;
        if (this.logId != apiErrorLogEntity.logId) {
            return false;
        }
        // Intrinsics.areEqual handles nulls on either side, so nullable fields need no guards
        // here.
        if (!Intrinsics.areEqual(this.parentId, apiErrorLogEntity.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.queue, apiErrorLogEntity.queue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestMethod, apiErrorLogEntity.requestMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestBody, apiErrorLogEntity.requestBody) || !Intrinsics.areEqual(this.responseCode, apiErrorLogEntity.responseCode) || !Intrinsics.areEqual(this.responseHeaders, apiErrorLogEntity.responseHeaders) || !Intrinsics.areEqual(this.responseBody, apiErrorLogEntity.responseBody)) {
            return false;
        }
        return this.timestamp == apiErrorLogEntity.timestamp;
    }

    /**
     * Folds each field in declaration order with the usual multiply-by-31 scheme, matching equals
     * field for field.
     */
    @Override
    public final int hashCode() {
        long id = this.logId;
        Long parentId = this.parentId;
        // For logId 5 and a null parentId: 5 * 31 + 0 = 155, times 31 gives 4805 before queue is
        // added.
        int hash = ((((int) (id ^ (id >>> 32))) * 31) + (parentId == null ? 0 : parentId.hashCode())) * 31;
        int hash2 = (hash + (this.queue == null ? 0 : this.queue.hashCode())) * 31;
        // requestMethod is hashed without a null guard because the constructor already refused
        // null for it.
        int hash3 = (hash2 + this.requestMethod.hashCode()) * 31;
        int hash4 = (hash3 + (this.requestBody == null ? 0 : this.requestBody.hashCode())) * 31;
        Integer responseCode = this.responseCode;
        int hash5 = (hash4 + (responseCode == null ? 0 : responseCode.hashCode())) * 31;
        String responseHeaders = this.responseHeaders;
        int hash6 = (hash5 + (responseHeaders == null ? 0 : responseHeaders.hashCode())) * 31;
        String responseBody = this.responseBody;
        int hash7 = (hash6 + (responseBody != null ? responseBody.hashCode() : 0)) * 31;
        long time = this.timestamp;
        // XOR of the high and low 32 bits folds the long into an int, as Long.hashCode does.
        return hash7 + ((int) (time ^ (time >>> 32)));
    }

    /**
     * Prints request and response bodies in full, so the text can be as long as the stored
     * payloads.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ApiErrorLogEntity(id=");
        sb.append(this.logId);
        sb.append(", parentId=");
        sb.append(this.parentId);
        sb.append(", queue=");
        sb.append(this.queue);
        sb.append(", requestMethod=");
        sb.append(this.requestMethod);
        sb.append(", requestBody=");
        sb.append(this.requestBody);
        sb.append(", responseCode=");
        sb.append(this.responseCode);
        sb.append(", responseHeaders=");
        sb.append(this.responseHeaders);
        sb.append(", responseBody=");
        sb.append(this.responseBody);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(")");
        return sb.toString();
    }
}
