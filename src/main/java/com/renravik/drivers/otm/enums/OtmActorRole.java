/*
 * Lists the party roles in a transport, each with the string it has on the wire, and parses such a
 * string back to a role.
 */
package com.renravik.drivers.otm.enums;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OtmActorRole {
	CARRIER("carrier"),
	SHIPPER("shipper"),
	CONSIGNEE("consignee"),
	CONSIGNOR("consignor"),
	RECEIVER("receiver"),
	DRIVER("driver"),
	SUBCONTRACTOR("subcontractor");

	/**
	 * Built once from values(); parse scans it in this declaration order.
	 */
	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	public static final Companion Companion = new Companion(null);

	private final String value;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmActorRole(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/** Kotlin callers' form of Companion.parse. */
	public static OtmActorRole parse(final String value) {
		return Companion.parse(value);
	}

	public static final class Companion {
		private Companion() {
		}

		// Returns the constant whose value matches, or null if none does
		public final OtmActorRole parse(final String value) {
			// Stops at the first role whose value equals the input exactly, case included. With no
			// match, or a null input, the loop ends with null, so callers must handle a missing
			// role. Example: "driver" gives DRIVER, but "Driver" gives null.
			final Iterator iterator = getEntries().iterator();
			Object obj = null;
			while (true) {
				Object next;
				if (iterator.hasNext()) {
					next = iterator.next();
					if (!Intrinsics.areEqual(((OtmActorRole) next).getValue(), value)) {
						continue;
					}
				} else {
					next = null;
				}
				obj = next;
				break;
			}
			return (OtmActorRole) obj;
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

}
