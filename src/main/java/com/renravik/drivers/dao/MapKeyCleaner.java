/*
 * A Consumer whose action depends on its constructor. Built with a string key, it removes that key
 * from the map when the key ends with an accepted suffix. Built with a map, it runs a
 * KeySuffixRemover over Question.INTERNAL_KEY_SUFFIXES for each accepted string.
 */
package com.renravik.drivers.dao;

import app.ui.ActivityCodesFragment;
import app.ui.KeySuffixRemover;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Question;

import app.receivers.AlertDialog2;

import j$.lang.Iterable$_EL;
import j$.util.function.Consumer;

public final class MapKeyCleaner implements Consumer {
	public final ArrayMap map;
	public final Object key;
	/**
	 * 0 for a string key and 1 for a map key; accept switches on it.
	 */
	public final int kind;

	public MapKeyCleaner(ArrayMap map, ArrayMap key) {
		this.kind = 1;
		this.map = map;
		this.key = key;
	}

	public MapKeyCleaner(ArrayMap map, String key) {
		this.kind = 0;
		this.key = key;
		this.map = map;
	}

	@Override
	public final void accept(Object obj) {
		switch (this.kind) {
			case 0:
				String str = (String) this.key;
				String str2 = (String) obj;
				// Example: key "speed_raw" with suffix "_raw" removes the entry, and a repeat call
				// finds nothing to remove.
				if (str.endsWith(str2)) {
					this.map.remove(str);
					return;
				}
				return;
			default:
				ArrayMap arrayMap = (ArrayMap) this.key;
				String str3 = (String) obj;
				AlertDialog2 dialog = ActivityCodesFragment.alertDialog;
				Iterable$_EL.forEach(Question.INTERNAL_KEY_SUFFIXES,
						new KeySuffixRemover(this.map, arrayMap, str3));
				return;
		}
	}

	@Override
	public final Consumer andThen(Consumer consumer) {
		return Consumer.super.andThen(consumer);
	}
}
