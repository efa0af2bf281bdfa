/*
 * Captures the details of one download and, when invoked with a JsonObjectBuilder, writes them as
 * fields of that JSON object, then returns Unit. The caller supplies the builder, so the same
 * captured values can fill whichever object is handed in.
 */
package app.ralbevan;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import org.joda.time.DateTime;

public final class DownloadLogJsonBuilder extends Lambda implements Function1 {
	public final DateTime    timestamp;
	public final String sessionId;
	public final String serialNumber;
	public final String downloadType;
	public final String downloadResult;
	public final long   vehicleId;
	public final long   employeeId;
	public final String filePath;
	public final String dddIdentifier;
	
	public DownloadLogJsonBuilder(final DateTime timestamp, final String sessionId,
	                              final String serialNumber, final String downloadType,
	                              final String downloadResult, final long vehicleId,
	                              final long employeeId, final String filePath,
	                              final String dddIdentifier) {
		super(1);
		this.timestamp      = timestamp;
		this.sessionId      = sessionId;
		this.serialNumber   = serialNumber;
		this.downloadType   = downloadType;
		this.downloadResult = downloadResult;
		this.vehicleId      = vehicleId;
		this.employeeId     = employeeId;
		this.filePath       = filePath;
		this.dddIdentifier  = dddIdentifier;
	}
	
	@Override
	public final Object invoke(final Object obj) {
		// The cast throws ClassCastException if the argument is anything other than a
		// JsonObjectBuilder.
		final JsonObjectBuilder builder = (JsonObjectBuilder) obj;
		
		// The timestamp is written as epoch milliseconds; for example, one second past the epoch
		// becomes 1000.
		builder.addNumber("timestamp",
		                  this.timestamp.getMillis()
		);
		
		builder.addString("session_id",
		                  this.sessionId
		);
		
		builder.addString("flexbox_serial_number",
		                  this.serialNumber
		);
		
		builder.addString("download_type",
		                  this.downloadType
		);
		
		builder.addString("download_result",
		                  this.downloadResult
		);
		
		// The vehicle and employee ids are written as numbers, unlike the other identifiers, which
		// are strings.
		builder.addNumber("vehicle_id",
		                  this.vehicleId
		);
		
		builder.addNumber("employee_id",
		                  this.employeeId
		);
		
		builder.addString("file_path",
		                  this.filePath
		);
		
		builder.addString("ddd_identifier",
		                  this.dddIdentifier
		);
		
		// Every object is stamped with the same fixed version string, whatever the captured
		// values.
		builder.addString("version",
		                  "24.3.22_FI"
		);
		
		return kotlin.Unit.INSTANCE;
	}
}
