/*
 * Adds one employee_info field that holds the employee id and info object, serialized together by
 * the shared Gson instance into a JSON string.
 */
package app.ralbevan;

import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.google.gson.JsonObject;

public final class EmployeeInfoJsonBuilder extends Lambda implements Function1 {
	public final int employeeId;
	
	public final JsonObject employeeInfo;
	
	public EmployeeInfoJsonBuilder(final int id, final JsonObject info) {
		super(1);
		this.employeeId   = id;
		this.employeeInfo = info;
	}
	
	@Override
	public final Object invoke(final Object obj) {
		final JsonObjectBuilder builder = (JsonObjectBuilder) obj;
		
		// The whole request is nested as a string rather than as a JSON object, so readers must
		// parse this field a second time.
		final String value = AppSettings.gson
				.toJson(new FleetControlQueuedApiRequest.SendEmployeeInfo(this.employeeId, this.employeeInfo));
		builder.addString("employee_info", value);
		return kotlin.Unit.INSTANCE;
	}
}
