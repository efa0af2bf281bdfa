/*
 * Serializable wrapper that keeps a given list of CanMessage objects; the getter returns that same
 * list reference.
 */
package com.renravik.drivers.agr.model;

import java.io.Serializable;
import java.util.List;

public class SensorDeviceChanges implements Serializable {
	private final List<CanMessage> changes;
	
	public SensorDeviceChanges(List<CanMessage> changes) {
		this.changes = changes;
	}
	
	public List<CanMessage> getChanges() {
		return this.changes;
	}
}
