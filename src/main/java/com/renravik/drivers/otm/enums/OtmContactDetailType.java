/*
 * Names the kinds of contact detail a party can have, each paired with its exact wire string.
 * Unlike the other enums here it has no parse method, so turning a string back into a constant
 * must be done by the caller.
 */
package com.renravik.drivers.otm.enums;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum OtmContactDetailType {
	NAME("name"),
	FIRST_NAME("firstName"),
	LAST_NAME("lastName"),
	EMAIL("email"),
	MOBILE_PHONE("mobilePhone"),
	PHONE("phone"),
	OTHER("other"),
	EORI("eori"),
	IBAN("iban"),
	GLN("gln"),
	VAT_CODE("vatCode");

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
	private final String value;

	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	OtmContactDetailType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
