package com.renravik.drivers.otm.enums;

import entries.EnumEntryList;

import enumeration.CloseUtils;

/**
 * Unlike the other OTM enums this one has no parse helper; callers compare getValue themselves.
 */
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

	private static final EnumEntryList ENTRIES = CloseUtils.entriesOf(values());
	private final String value;

	public static EnumEntryList getEntries() {
		return ENTRIES;
	}

	OtmContactDetailType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
