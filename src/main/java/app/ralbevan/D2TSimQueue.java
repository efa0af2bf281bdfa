/*
 * A request queue registered under the "d2tsim" name that gives the parent ApiRequestQueue its log
 * tag and service interface class.
 */
package app.ralbevan;

import android.content.Context;

import app.cloud.command.CloudCommandFactory;

import com.renravik.drivers.ralbevan.domain.ApiRequestQueue;
import com.renravik.drivers.ralbevan.service.D2TSimRalbeVanService;

public final class D2TSimQueue extends ApiRequestQueue {
	/**
	 * Shared instance slot, volatile so a write on one thread is seen by readers on other threads.
	 */
	public static volatile D2TSimQueue instance = null;
	
	public D2TSimQueue(Context context) {
		super(context, "d2tsim");
	}
	
	public final String tag = "D2TSimApiQueueRepository";
	
	@Override
	public final String getTAG() { return this.tag; }
	
	public final Class serviceClass = D2TSimRalbeVanService.class;
	
	@Override
	public final Class getServiceClass() {
		return this.serviceClass;
	}
	
	public static final CloudCommandFactory factory =
			new CloudCommandFactory(21);
}
