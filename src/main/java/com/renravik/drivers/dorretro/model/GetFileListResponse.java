/*
 * Simple XML binding for a RESPONSE document that carries a list of device types and a list of
 * file records. Setting strict=false on each root lets unknown elements and attributes pass
 * without failing the parse. The two lists are required by the outer binding. Everything inside
 * DeviceType and Record is optional, so their getters may return null.
 */
package com.renravik.drivers.dorretro.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import kotlin.jvm.internal.Intrinsics;

@Root(name = "RESPONSE", strict = false)
public final class GetFileListResponse {
    /**
     * Simple XML treats an ElementList as required unless told otherwise, so a RESPONSE without
     * DEVICETYPES or FILES fails to parse instead of leaving the field null.
     */
    @ElementList(name = "DEVICETYPES")
    public List<DeviceType> deviceTypes;
    @ElementList(name = "FILES")
    public List<Record> files;

    /**
     * If the list has not been filled, by parsing or by setDeviceTypes, this throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    public final List<DeviceType> getDeviceTypes() {
        List<DeviceType> deviceTypes = this.deviceTypes;
        if (deviceTypes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceTypes");
            throw null;
        }
        return deviceTypes;
    }

    public final List<Record> getFiles() {
        List<Record> files = this.files;
        if (files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("files");
            throw null;
        }
        return files;
    }

    /**
     * Null is rejected here, so after this call the getter cannot throw unless the public field is
     * later assigned null directly.
     */
    public final void setDeviceTypes(List<DeviceType> deviceType) {
        Intrinsics.checkNotNullParameter(deviceType, "<set-?>");
        this.deviceTypes = deviceType;
    }

    public final void setFiles(List<Record> record) {
        Intrinsics.checkNotNullParameter(record, "<set-?>");
        this.files = record;
    }

    @Root(name = "DEVICETYPE", strict = false)
    public static final class DeviceType {
        @Attribute(name = "DESCRIPTION", required = false)
        private String description;
        @Attribute(name = "PRODUCTNUMBER", required = false)
        private String productNumber;

        public final String getDescription() {
            return this.description;
        }

        public final String getProductNumber() {
            return this.productNumber;
        }

        public final void setDescription(String str) {
            this.description = str;
        }

        public final void setProductNumber(String str) {
            this.productNumber = str;
        }
    }

    @Root(name = "RECORD", strict = false)
    public static final class Record {
        /**
         * FILE and NAME are child elements of each RECORD, while KIND is read from an attribute on
         * RECORD itself.
         */
        @Element(name = "FILE", required = false)
        private String file;
        @Attribute(name = "KIND", required = false)
        private String kind;
        @Element(name = "NAME", required = false)
        private String name;

        public final String getFile() {
            return this.file;
        }

        public final String getKind() {
            return this.kind;
        }

        public final String getName() {
            return this.name;
        }

        public final void setFile(String str) {
            this.file = str;
        }

        public final void setKind(String str) {
            this.kind = str;
        }

        public final void setName(String str) {
            this.name = str;
        }
    }
}
