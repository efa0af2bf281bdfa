/*
 * Maps each transport action type to two things: its wire string and an Android string resource
 * for display. getValue gives the wire string, and getLabel resolves the localized label through a
 * Context. parse turns a wire string back into a constant by scanning the entries in declaration
 * order, so every lookup costs one pass over eleven constants at most.
 */
package com.renravik.drivers.otm.enums;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OtmActionType {
	LOAD("load", R.string.activitycode_load),
	UNLOAD("unload", R.string.activitycode_unload),
	STOP("stop", R.string.activitycode_stop),
	MOVE("move", R.string.activitycode_move),
	HAND_OVER("handOver", R.string.activitycode_hand_over),
	ATTACH_TRANSPORT_EQUIPMENT("attachTransportEquipment", R.string.activitycode_coupling),
	DETACH_TRANSPORT_EQUIPMENT("detachTransportEquipment", R.string.activitycode_uncoupling),
	REFUEL("refuel", R.string.activitycode_fuel),
	BREAK("break", R.string.activitycode_break),
	WAIT("wait", R.string.activitycode_wait),
	GENERIC_ACTION("genericAction", R.string.action);

	/**
	 * Built once from values() in declaration order; parse iterates this list, so the first
	 * matching constant wins.
	 */
	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	public static final Companion Companion = new Companion(null);
	private final String value;
	private final int stringResource;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmActionType(final String value, final int stringResource) {
		this.value = value;
		this.stringResource = stringResource;
	}

	/**
	 * A null context fails the Kotlin null check with an exception before any resource lookup
	 * happens.
	 */
	public String getLabel(final Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		final String string = context.getString(this.stringResource);
		Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
		return string;
	}

	public int getStringResource() {
		return this.stringResource;
	}

	public String getValue() {
		return this.value;
	}

	/** The constant whose value matches, or null (the companion's parse, for Kotlin callers). */
	public static OtmActionType parse(final String value) {
		return Companion.parse(value);
	}

	public static final class Companion {
		private Companion() {
		}

		// Returns the constant whose value matches, or null if none does
		public final OtmActionType parse(final String value) {
			// Linear scan: a non-matching entry continues, and a match or an exhausted iterator
			// breaks with that entry or null. No value is null, so a null input yields null.
			// Example: "handOver" returns HAND_OVER, while "HandOver" returns null because the
			// comparison is case-sensitive.
			final Iterator iterator = getEntries().iterator();
			Object obj = null;
			while (true) {
				Object next;
				if (iterator.hasNext()) {
					next = iterator.next();
					if (!Intrinsics.areEqual(((OtmActionType) next).getValue(), value)) {
						continue;
					}
				} else {
					next = null;
				}
				obj = next;
				break;
			}
			return (OtmActionType) obj;
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

}
