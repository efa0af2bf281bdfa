package com.renravik.drivers.net.model;

import java.util.List;

import sa.i6_2;

import ze.b_2;

public class GetAppIdsResponse {
    @b_2("ids")
    private final List<AppId> ids;

    public GetAppIdsResponse(List<AppId> ids) {
        this.ids = ids;
    }

    public List<AppId> getIds() {
        return ids;
    }

    /**
     * A single app id and the device currently holding it, if any.
     */
    public static class AppId {
        @b_2("id")
        private final int id;
        @b_2("deviceIdentifier")
        private final String deviceIdentifier;

        public AppId(int id, String deviceIdentifier) {
            this.id = id;
            this.deviceIdentifier = deviceIdentifier;
        }

        /**
         * An id is free when i6_2.B accepts the identifier or the identifier equals "Activated",
         * ignoring case.
         */
        public boolean isAvailable() {
            return (i6_2.B(deviceIdentifier) || deviceIdentifier.equalsIgnoreCase("Activated"));
        }

        @Override
        public String toString() {
            // Renders only the numeric id, so lists of AppId display as plain numbers.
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
