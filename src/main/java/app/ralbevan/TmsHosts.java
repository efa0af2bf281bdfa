/*
 * Chooses each back end's base URL from one switch, the system property named by
 * ApiHosts.PROPERTY.
 */
package app.ralbevan;

import com.renravik.drivers.net.ApiHosts;

/**
 * The base URLs of the transport back ends (Centric, TalbeRia, OTM, PTV ...). Like
 * {@link ApiHosts} they come from the system property {@code drivers.backend}: when it is set
 * (runs and tests on this machine) each back end is a path under that root, else its production
 * host is used.
 */
public final class TmsHosts {

    private TmsHosts() {
    }

    public static String host(String service, String production) {
        String root = System.getProperty(ApiHosts.PROPERTY);
        // An empty value counts as unset, so the production URL passed in is returned.
        if (root == null || root.isEmpty()) {
            return production;
        }
        // Exactly one slash joins root and service: root "r" or "r/" with service "otm" both give
        // "r/otm".
        return (root.endsWith("/") ? root : root + "/") + service;
    }
}
