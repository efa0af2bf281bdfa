/*
 * Abstract trip-processing callback whose constructor passes null to its parent.
 */
package com.renravik.drivers.tms.ropesolutions;

import app.callback.ProcessTripCallback;

public abstract class RopeSolutionsBase extends ProcessTripCallback {

	protected RopeSolutionsBase() {
		super(null);
	}
}
