/*
 * Simple XML binding for one RECORD entry, with the serial number taken from the SN attribute and
 * every other value from child elements. The fields fall into two groups. The required ones (DCF,
 * FIRMWARE, HARDWAREPROF, ID, KEY, SN, SOFTWAREPROF, STATUS) must be present for the parse to
 * succeed, and the optional ones stay null when absent. Required strings are public; their getters
 * throw UninitializedPropertyAccessException while the field is null, and their setters refuse
 * null. Optional strings have plain getters and setters that pass null through.
 */
package com.renravik.drivers.dorretro.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import kotlin.jvm.internal.Intrinsics;

@Root(name = "RECORD", strict = false)
public final class InstallRecord {
    /**
     * The field is public, so it can be set directly. A direct null assignment skips setDcf's
     * check and makes getDcf throw.
     */
    @Element(name = "DCF")
    public String dcf;
    @Element(name = "DEVICETEMPLATE", required = false)
    private String deviceTemplate;
    @Element(name = "FIRMWARE")
    public String firmware;
    @Element(name = "FORCED", required = false)
    private String forced;
    @Element(name = "HARDWAREPROF")
    public String hardwareProfile;
    /**
     * Because the field is an int, it reads 0 until it is parsed or set, and its getter never
     * throws. The element text must convert to an int for the record to parse.
     */
    @Element(name = "ID")
    private int id;
    @Element(name = "KEY")
    public String key;
    @Element(name = "ORDERNR", required = false)
    private String orderNumber;
    @Element(name = "REQUIREDDATE", required = false)
    private String requiredDate;
    /**
     * SN is read from an attribute on RECORD, not from a child element. A RECORD without that
     * attribute does not parse.
     */
    @Attribute(name = "SN")
    public String serialNumber;
    @Element(name = "SOFTWAREPROF")
    public String softwareProfile;
    @Element(name = "STATUS")
    public String status;
    @Element(name = "TELEMATIC", required = false)
    private String telematic;
    @Element(name = "USERNAME", required = false)
    private String username;

    /**
     * This matches the other required getters: it returns the field when set and otherwise throws
     * UninitializedPropertyAccessException naming the field.
     */
    public final String getDcf() {
        String str = this.dcf;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dcf");
        throw null;
    }

    /**
     * Optional field that is null when DEVICETEMPLATE was absent, so callers need to handle null.
     */
    public final String getDeviceTemplate() {
        return this.deviceTemplate;
    }

    public final String getFirmware() {
        String str = this.firmware;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firmware");
        throw null;
    }

    public final String getForced() {
        return this.forced;
    }

    public final String getHardwareProfile() {
        String str = this.hardwareProfile;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hardwareProfile");
        throw null;
    }

    public final int getId() {
        return this.id;
    }

    public final String getKey() {
        String str = this.key;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("key");
        throw null;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final String getRequiredDate() {
        return this.requiredDate;
    }

    public final String getSerialNumber() {
        String str = this.serialNumber;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("serialNumber");
        throw null;
    }

    public final String getSoftwareProfile() {
        String str = this.softwareProfile;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("softwareProfile");
        throw null;
    }

    public final String getStatus() {
        String str = this.status;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("status");
        throw null;
    }

    public final String getTelematic() {
        return this.telematic;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * The parameter check throws on null, so dcf stays non-null after any call to this setter.
     */
    public final void setDcf(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.dcf = str;
    }

    /**
     * There is no null check here, which matches the optional element this field backs.
     */
    public final void setDeviceTemplate(String str) {
        this.deviceTemplate = str;
    }

    public final void setFirmware(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.firmware = str;
    }

    public final void setForced(String str) {
        this.forced = str;
    }

    public final void setHardwareProfile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.hardwareProfile = str;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.key = str;
    }

    public final void setOrderNumber(String str) {
        this.orderNumber = str;
    }

    public final void setRequiredDate(String str) {
        this.requiredDate = str;
    }

    public final void setSerialNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serialNumber = str;
    }

    public final void setSoftwareProfile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.softwareProfile = str;
    }

    public final void setStatus(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.status = str;
    }

    public final void setTelematic(String str) {
        this.telematic = str;
    }

    public final void setUsername(String str) {
        this.username = str;
    }
}
