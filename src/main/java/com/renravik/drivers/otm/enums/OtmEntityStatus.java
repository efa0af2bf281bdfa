/*
 * Lists the lifecycle statuses an entity can report, each with the wire string held in its type
 * field, and converts a wire string back to a status by scanning the constants in declaration
 * order.
 */
package com.renravik.drivers.otm.enums;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OtmEntityStatus {
	REQUESTED("requested"),
	ACCEPTED("accepted"),
	CONFIRMED("confirmed"),
	STARTED("started"),
	ENDED("ended"),
	ARRIVED("arrived"),
	DEPARTED("departed"),
	IN_TRANSIT("inTransit"),
	COMPLETED("completed"),
	CANCELLED("cancelled");

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	public static final Companion Companion = new Companion(null);
	/**
	 * The wire string; parse matches against it through getType rather than a getValue as in the
	 * other enums.
	 */
	private final String type;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmEntityStatus(final String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	/** The constant whose type matches, or null (the companion's parse, for Kotlin callers). */
	public static OtmEntityStatus parse(final String value) {
		return Companion.parse(value);
	}

	public static final class Companion {
		private Companion() {
		}

		// Returns the constant whose type matches, or null if none does
		public final OtmEntityStatus parse(final String value) {
			// Returns the first status whose type equals the input exactly, or null once the scan
			// runs out. A null input also gives null because no type is null. Example: "inTransit"
			// gives IN_TRANSIT, while "in_transit" gives null.
			final Iterator iterator = getEntries().iterator();
			Object obj = null;
			while (true) {
				Object next;
				if (iterator.hasNext()) {
					next = iterator.next();
					if (!Intrinsics.areEqual(((OtmEntityStatus) next).getType(), value)) {
						continue;
					}
				} else {
					next = null;
				}
				obj = next;
				break;
			}
			return (OtmEntityStatus) obj;
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

}
