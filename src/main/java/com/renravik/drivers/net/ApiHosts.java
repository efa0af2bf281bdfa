/*
 * Each public method names one service path and its production URL. host() then picks between that
 * URL and the override root, and it reads the property again on every call.
 */
package com.renravik.drivers.net;

/**
 * The base URLs of the back ends that {@link ApiService} and {@link AzureBlobService} talk to.
 * They come from one setting: the system property {@code drivers.backend} (a root URL such as
 * {@code http://127.0.0.1:8080/}), which runs and tests point at this machine. Without it the
 * production hosts are used.
 */
public final class ApiHosts {
    public static final String PROPERTY = "drivers.backend";

    private ApiHosts() {}

    private static String host(String service, String production) {
        // The property is read on each call, so setting it at runtime redirects the next lookup.
        String root = System.getProperty(PROPERTY);
        // An empty property counts as unset.
        if (root == null || root.isEmpty()) {
            return production;
        }
        // The slash is added only when missing, so root r and root r/ both give r/main-api/ for
        // the main API.
        return (root.endsWith("/") ? root : root + "/") + service;
    }

    public static String mainApi() {
        return host("main-api/", "https://main-api.example/");
    }

    public static String clientService() {
        return host("client-service/api/", "https://client-service.example/api/");
    }

    public static String cloudService() {
        return host("cloud-service/api/", "https://cloud-service.example/api/");
    }

    public static String simService() {
        return host("sim-service/api/", "https://sim-service.example/api/");
    }

    public static String dorretroWebservice() {
        return host("dorretro-webservice/", "https://dorretro-webservice.example/");
    }

    /**
     * The production URL comes from the caller. Under an override, every caller gets the same root
     * plus blob/, whatever it passed.
     */
    public static String blobStorage(String production) {
        return host("blob/", production);
    }
}
