/*
 * Gives two result reasons with their wire strings and parses a wire string back to a reason.
 * There is no static parse on the enum itself, so callers go through the companion.
 */
package com.renravik.drivers.otm.enums;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OtmResultReason {
	DAMAGE("damage"),
	RECEIVER_ABSENT("receiverAbsent");

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	/**
	 * The only way to parse a reason, since this enum declares no static parse; call
	 * OtmResultReason.Companion.parse.
	 */
	public static final Companion Companion = new Companion(null);
	private final String value;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmResultReason(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static final class Companion {
		private Companion() {
		}

		// Returns the constant whose value matches, or null if none does
		public final OtmResultReason parse(final String value) {
			// Exact, case-sensitive match over both constants: "receiverAbsent" gives
			// RECEIVER_ABSENT, and any other input, null included, gives null.
			final Iterator iterator = getEntries().iterator();
			Object obj = null;
			while (true) {
				Object next;
				if (iterator.hasNext()) {
					next = iterator.next();
					if (!Intrinsics.areEqual(((OtmResultReason) next).getValue(), value)) {
						continue;
					}
				} else {
					next = null;
				}
				obj = next;
				break;
			}
			return (OtmResultReason) obj;
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

}
