/*
 * A request queue under the "expertViewWebservice" name that supplies the parent ApiRequestQueue
 * with its log tag and service class.
 */
package app.ralbevan;

import android.content.Context;

import app.cloud.command.CloudCommandFactory;

import com.renravik.drivers.ralbevan.domain.ApiRequestQueue;
import com.renravik.drivers.ralbevan.service.ExpertViewRalbeVanService;

public final class ExpertViewQueue extends ApiRequestQueue {
	/**
	 * Volatile shared slot for one queue instance.
	 */
	public static volatile ExpertViewQueue instance = null;
	
	public ExpertViewQueue(Context context) {
		super(context, "expertViewWebservice");
	}
	
	public final String tag = "ExpertViewRalbeVanRepository";
	
	@Override
	public final String getTAG() { return this.tag; }
	
	/**
	 * getServiceClass returns this field, so the parent works against ExpertViewRalbeVanService.
	 */
	public final Class serviceClass = ExpertViewRalbeVanService.class;
	
	@Override
	public final Class getServiceClass() {
		return this.serviceClass;
	}
	
	public static final CloudCommandFactory factory =
			new CloudCommandFactory(22);
}
