/*
 * Gives four result statuses with their wire strings and parses a wire string back to a status
 * through the companion.
 */
package com.renravik.drivers.otm.enums;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OtmResultStatus {
	SUCCEEDED("succeeded"),
	FAILED("failed"),
	PARTIALLY_SUCCEEDED("partiallySucceeded"),
	CANCELLED("cancelled");

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	/**
	 * Parsing goes only through this companion instance; the enum itself declares no static parse.
	 */
	public static final Companion Companion = new Companion(null);
	private final String value;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmResultStatus(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static final class Companion {
		private Companion() {
		}

		// Returns the constant whose value matches, or null if none does
		public final OtmResultStatus parse(final String value) {
			// Returns the first constant whose value equals the input, otherwise null. Example:
			// "partiallySucceeded" gives PARTIALLY_SUCCEEDED, while "partially_succeeded" or null
			// gives null, so callers must handle an unknown status.
			final Iterator iterator = getEntries().iterator();
			Object obj = null;
			while (true) {
				Object next;
				if (iterator.hasNext()) {
					next = iterator.next();
					if (!Intrinsics.areEqual(((OtmResultStatus) next).getValue(), value)) {
						continue;
					}
				} else {
					next = null;
				}
				obj = next;
				break;
			}
			return (OtmResultStatus) obj;
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

}
