/*
 * Builds a parameter map in one of two shapes: entity_flag, foreign_id and key from the arguments,
 * or the current epoch milliseconds under t and AppPreferences.getMobileId under a.
 */
package com.renravik.drivers.dao;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renravik.drivers.util.AppPreferences;

public final class EntityParams extends ArrayMap {

	public EntityParams(String entityFlag, String foreignId, String key) {
		put("entity_flag", entityFlag);
		put("foreign_id", foreignId);
		put("key", key);
	}

	public EntityParams(Context context) {
		put("t", System.currentTimeMillis());
		put("a", AppPreferences.getMobileId(context));
	}
}
