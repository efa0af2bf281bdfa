package com.renravik.drivers.ralbevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Queued api request for expert view
 */
public abstract class ExpertViewQueuedApiRequest implements ParsedQueuedApiRequest {
    private final String name;

    /**
     * Marker is unused, and the name is forwarded to the private constructor.
     */
    public ExpertViewQueuedApiRequest(String name, DefaultConstructorMarker marker) {
        this(name);
    }

    /**
     * create new name with defined name
     *
     * @param name name of request
     */
    private ExpertViewQueuedApiRequest(String name) {
        // Subclasses pass their TYPE, so getName returns that tag.
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * post new install records to server
     *
     * @property xmlData record as xml data
     */
    public static final class PostInstallRecords extends ExpertViewQueuedApiRequest {
        /**
         * unique identifier for type
         */
        public static final String TYPE = "postInstallRecords";
        /**
         * Holder with no members.
         */
        public static final Companion Companion = new Companion(null);
        private final String xmlData;

        /**
         * create new post install records with defined xml data
         *
         * @param xmlData record as xml data
         */
        public PostInstallRecords(String xmlData) {
            super(TYPE);

            // Null throws, but empty or malformed xml is not checked here.
            Intrinsics.checkNotNullParameter(xmlData, "xmlData");

            this.xmlData = xmlData;
        }

        public final String getXmlData() {
            return xmlData;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }
}
