/*
 * Gson-mapped message holding an action name under "action" and an entity under "data". @Keep
 * stops code shrinking from removing the class, its fields or its getters.
 */
package com.renravik.drivers.tms.ropesolutions;

import androidx.annotation.Keep;

import com.renravik.drivers.model.Entity;

import com.google.gson.annotations.SerializedName;

@Keep
public class RopeSolutionsProcessTrip$Data {

		@SerializedName("action")
		private String action;
		@SerializedName("data")
		private Entity data;

		public RopeSolutionsProcessTrip$Data(RopeSolutionsBase outer) {
		}

		public String getAction() {
			return this.action;
		}

		public Entity getData() {
			return this.data;
		}
	}
