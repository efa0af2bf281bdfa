/*
 * Room row for the remote_download_session table that holds a remote download session's state as
 * flat columns, and rebuilds the RemoteDownloadSession model from it in toRemoteDownloadSession.
 * The request list and the next message are stored as text and passed through
 * BaseMessage.hexToBytes before parsing. Times are epoch milliseconds shown in the device's
 * default zone, while state and type are parsed from their stored int and string. The constructor
 * rejects null id, type and request, the three reference fields that hashCode uses without null
 * guards.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType;

import java.util.List;

import app.cardauth.BaseMessage;
import bitmap.yuv.ImageUtil;
import app.valrotix.apdu.ResponseMessage;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;


@Entity(tableName = "remote_download_session")
public final class RemoteDownloadSessionEntity {

    /**
     * Caller-supplied string key, not generated by Room.
     */
    @PrimaryKey
    @NonNull
    public final String id;

    /**
     * Epoch milliseconds, shown in the default zone by toRemoteDownloadSession.
     */
    @ColumnInfo(name = "received_at")
    public final long receivedAt;

    /**
     * Epoch milliseconds, with values of 0 or less read back as no date.
     */
    @ColumnInfo(name = "activities_date")
    public final long activitiesDate;

    /**
     * Stored as a string and turned into a RemoteDownloadType by
     * RemoteDownloadType.Companion.parse.
     */
    public final String type;

    /**
     * Request list text, turned into RemoteDownloadDataRequest objects through hexToBytes and
     * parseRequestList.
     */
    public final String request;
    /**
     * Stored as an int and turned into a session state by State.Companion.parse.
     */
    public final int state;

    /**
     * Null or empty means no pending message; otherwise parsed into a ResponseMessage.
     */
    @ColumnInfo(name = "next_message")
    public final String nextMessage;

    @ColumnInfo(name = "file_path")
    public final String filePath;

    @ColumnInfo(name = "ddd_identifier")
    public final String dddIdentifier;

    /**
     * Passed to the model unchanged; nothing here changes it.
     */
    @ColumnInfo(name = "error_count")
    public final int errorCount;

    @ColumnInfo(name = "flexbox_serial_number")
    public final String flexboxSerialNumber;

    /**
     * Boxed so the column can be null, like vehicleId below.
     */
    @ColumnInfo(name = "employee_id")
    public final Long employeeId;

    @ColumnInfo(name = "vehicle_id")
    public final Long vehicleId;

    /**
     * Only id, type and request are null-checked; every other reference argument may be null.
     */
    public RemoteDownloadSessionEntity(String id, long receivedAt, long activitiesDate, String type, String request, int state, String nextMessage, String filePath, String dddIdentifier, int errorCount, String flexboxSerialNumber, Long employeeId, Long vehicleId) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.receivedAt = receivedAt;
        this.activitiesDate = activitiesDate;
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        Intrinsics.checkNotNullParameter(request, "request");
        this.request = request;
        this.state = state;
        this.nextMessage = nextMessage;
        this.filePath = filePath;
        this.dddIdentifier = dddIdentifier;
        this.errorCount = errorCount;
        this.flexboxSerialNumber = flexboxSerialNumber;
        this.employeeId = employeeId;
        this.vehicleId = vehicleId;
    }

    /**
     * Builds a new model each call by decoding every stored column into its model type.
     */
    public final RemoteDownloadSession toRemoteDownloadSession() {
        String id = this.id;
        DateTime received = new DateTime(this.receivedAt);
        // The default zone is read once, so received and activities times share it.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTime receivedAtTime = received.withZone(zone);
        long activities = this.activitiesDate;
        // An activities date of 0 or less means none was set
        DateTime activitiesTime = activities > 0L ? new DateTime(activities).withZone(zone) : null;
        // Parsing runs on every call, so a request string that fails to decode fails the whole
        // conversion.
        List<RemoteDownloadDataRequest> requests = RemoteDownloadDataRequest.Companion.parseRequestList(BaseMessage.hexToBytes(this.request));
        RemoteDownloadSession.State sessionState = RemoteDownloadSession.State.Companion.parse(this.state);
        String next = this.nextMessage;
        // An empty string is treated like null, so no parse is tried for it.
        ResponseMessage nextResponse = next != null && next.length() != 0 ? ImageUtil.parseResponse(BaseMessage.hexToBytes(next)) : null;
        RemoteDownloadType downloadType = RemoteDownloadType.Companion.parse(this.type);
        // The model constructor receives vehicleId before employeeId, the reverse of this entity's
        // field order.
        return new RemoteDownloadSession(id, receivedAtTime, downloadType, sessionState, activitiesTime, requests, nextResponse, this.filePath, this.dddIdentifier, this.errorCount, this.flexboxSerialNumber, this.vehicleId, this.employeeId);
    }

    /**
     * Compares all thirteen fields, stopping at the first difference.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteDownloadSessionEntity)) {
            return false;
        }
        RemoteDownloadSessionEntity remoteDownloadSessionEntity = (RemoteDownloadSessionEntity) obj;
        if (!Intrinsics.areEqual(this.id, remoteDownloadSessionEntity.id)) {
            return false;
        }
        if (this.receivedAt != remoteDownloadSessionEntity.receivedAt) {
            return false;
        }
        if (this.activitiesDate != remoteDownloadSessionEntity.activitiesDate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, remoteDownloadSessionEntity.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.request, remoteDownloadSessionEntity.request)) {
            return false;
        }
        if (this.state != remoteDownloadSessionEntity.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextMessage, remoteDownloadSessionEntity.nextMessage) || !Intrinsics.areEqual(this.filePath, remoteDownloadSessionEntity.filePath) || !Intrinsics.areEqual(this.dddIdentifier, remoteDownloadSessionEntity.dddIdentifier) || this.errorCount != remoteDownloadSessionEntity.errorCount || !Intrinsics.areEqual(this.flexboxSerialNumber, remoteDownloadSessionEntity.flexboxSerialNumber) || !Intrinsics.areEqual(this.employeeId, remoteDownloadSessionEntity.employeeId)) {
            return false;
        }
        return Intrinsics.areEqual(this.vehicleId, remoteDownloadSessionEntity.vehicleId);
    }

    /**
     * Folds all thirteen fields in declaration order; the nullable ones count as 0 when null.
     */
    @Override
    public final int hashCode() {
        int hash = this.id.hashCode() * 31;
        long received = this.receivedAt;
        long activities = this.activitiesDate;
        int hash2 = (((hash + ((int) (received ^ (received >>> 32)))) * 31 + ((int) (activities ^ (activities >>> 32)))) * 31 + this.type.hashCode()) * 31;
        int hash3 = ((hash2 + this.request.hashCode()) * 31 + this.state) * 31;
        String str = this.nextMessage;
        int hash4 = (hash3 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.filePath;
        int hash5 = (hash4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.dddIdentifier;
        int hash6 = ((hash5 + (str3 == null ? 0 : str3.hashCode())) * 31 + this.errorCount) * 31;
        String str4 = this.flexboxSerialNumber;
        int hash7 = (hash6 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Long l = this.employeeId;
        int hash8 = (hash7 + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.vehicleId;
        return hash8 + (l2 != null ? l2.hashCode() : 0);
    }

    /**
     * Prints the raw stored text of request and nextMessage, not their parsed forms.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RemoteDownloadSessionEntity(id=");
        sb.append(this.id);
        sb.append(", receivedAt=");
        sb.append(this.receivedAt);
        sb.append(", activitiesDate=");
        sb.append(this.activitiesDate);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", request=");
        sb.append(this.request);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", nextMessage=");
        sb.append(this.nextMessage);
        sb.append(", filePath=");
        sb.append(this.filePath);
        sb.append(", dddIdentifier=");
        sb.append(this.dddIdentifier);
        sb.append(", errorCount=");
        sb.append(this.errorCount);
        sb.append(", flexboxSerialNumber=");
        sb.append(this.flexboxSerialNumber);
        sb.append(", employeeId=");
        sb.append(this.employeeId);
        sb.append(", vehicleId=");
        sb.append(this.vehicleId);
        sb.append(")");
        return sb.toString();
    }
}
