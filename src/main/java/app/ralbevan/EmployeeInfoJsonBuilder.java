package app.ralbevan;

import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.JsonObjectBuilder;

import gj.l_2;

import app.collections.k_2;

import ye.t_2;

/**
 * Callback that wraps the employee ID and info in a request model.
 */
public final class EmployeeInfoJsonBuilder extends k_2 implements l_2 {
	public final int employeeId;
	
	public final t_2 employeeInfo;
	
	public EmployeeInfoJsonBuilder(final int id, final t_2 info) {
		super(1);
		this.employeeId   = id;
		this.employeeInfo = info;
	}
	
	@Override
	public final Object invoke(final Object obj) {
		final JsonObjectBuilder builder = (JsonObjectBuilder) obj;
		
		// The model is serialized to a JSON string first, so employee_info goes out as a string
		// holding JSON, not as a nested object.
		final String value = AppSettings.gson
				.i(new FleetControlQueuedApiRequest.SendEmployeeInfo(this.employeeId, this.employeeInfo));
		builder.addString("employee_info", value);
		return vi.l_2.a;
	}
}
