/*
 * Lists app ids with the device identifier attached to each, so callers can tell from isAvailable
 * which ids are still free.
 */
package com.renravik.drivers.net.model;

import java.util.List;

import kotlin.text.StringsKt;

import com.google.gson.annotations.SerializedName;

public class GetAppIdsResponse {
    @SerializedName("ids")
    private final List<AppId> ids;

    public GetAppIdsResponse(List<AppId> ids) {
        this.ids = ids;
    }

    public List<AppId> getIds() {
        return ids;
    }

    public static class AppId {
        @SerializedName("id")
        private final int id;
        @SerializedName("deviceIdentifier")
        private final String deviceIdentifier;

        public AppId(int id, String deviceIdentifier) {
            this.id = id;
            this.deviceIdentifier = deviceIdentifier;
        }

        /**
         * An id is free when the identifier is missing or blank or equals "Activated",
         * ignoring case.
         */
        public boolean isAvailable() {
            // The null test must come first, since both isBlank and equalsIgnoreCase dereference
            // the string; "ACTIVATED" and "  " count as free, "abc123" does not.
            return (deviceIdentifier == null || StringsKt.isBlank(deviceIdentifier) || deviceIdentifier.equalsIgnoreCase("Activated"));
        }

        @Override
        public String toString() {
            return String.valueOf(id);
        }

        public String getDeviceIdentifier() {
            return deviceIdentifier;
        }

        public int getId() {
            return id;
        }
    }
}
