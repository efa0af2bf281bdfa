/*
 * Models the outcome of a queued API request as a closed family of variants. Each variant has a
 * fixed display name and a status code that can be null. Success, BadRequest, Unauthorized,
 * Timeout and Error also carry the request and the response data. NoConnection is one shared
 * instance with no status. ParseFailure carries the parse exception and status 0. The class also
 * holds named constants for the HTTP codes 400, 401, 408, 502, 503 and 504.
 */
package com.renravik.drivers.ralbevan.model;

import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class QueuedApiResponse {

    public static final Companion Companion = new Companion(null);
    public static final int RESPONSE_CODE_BAD_REQUEST = 400;
    public static final int RESPONSE_CODE_BAD_GATEWAY = 502;
    public static final int RESPONSE_CODE_SERVICE_UNAVAILABLE = 503;
    public static final int RESPONSE_CODE_GATEWAY_TIME_OUT = 504;
    public static final int RESPONSE_CODE_UNAUTHORIZED = 401;
    public static final int RESPONSE_CODE_REQUEST_TIME_OUT = 408;

    private final String name;
    /**
     * Stored as an Integer so it can be null. NoConnection stores null, ParseFailure stores 0, and
     * the other variants store whatever the caller passes in.
     */
    private final Integer statusCode;

    /**
     * Nested variants call this with a null marker to reach the private constructor.
     */
    public QueuedApiResponse(String name, Integer statusCode, DefaultConstructorMarker constructorMarker) {
        this(name, statusCode);
    }

    public static final class BadRequest extends QueuedApiResponse {
        private final ResponseData data;
        private final QueuedApiRequest queuedRequest;

        /**
         * The name is always "Bad Request". The status code passed in is not checked against 400.
         */
        public BadRequest(QueuedApiRequest queuedRequest, ResponseData data, Integer statusCode) {
            super("Bad Request", statusCode, null);
            this.queuedRequest = queuedRequest;
            this.data = data;
        }

        public final ResponseData getData() {
            return this.data;
        }

        public final QueuedApiRequest getQueuedRequest() {
            return this.queuedRequest;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class Error extends QueuedApiResponse {
        private final ResponseData data;
        private final QueuedApiRequest queuedRequest;

        public Error(QueuedApiRequest queuedRequest, ResponseData data, Integer statusCode) {
            super("Error", statusCode, null);
            this.queuedRequest = queuedRequest;
            this.data = data;
        }

        public final ResponseData getData() {
            return this.data;
        }

        public final QueuedApiRequest getQueuedRequest() {
            return this.queuedRequest;
        }
    }

    private QueuedApiResponse(String name, Integer statusCode) {
        this.name = name;
        this.statusCode = statusCode;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public static final class NoConnection extends QueuedApiResponse {
        /**
         * The one shared instance, so it can be compared by identity. It carries no request and no
         * data.
         */
        public static final NoConnection INSTANCE = new NoConnection();

        private NoConnection() {
            super("No Connection", null, null);
        }
    }

    public static final class ParseFailure extends QueuedApiResponse {
        private final ParseQueuedRequestException cause;

        public ParseFailure(ParseQueuedRequestException cause) {
            // Status is 0 rather than null, so getStatusCode is never null for this variant,
            // unlike NoConnection.
            super("Parse Failure", 0, null);
            this.cause = cause;
        }

        public final ParseQueuedRequestException getCause() {
            return this.cause;
        }
    }

    public static final class Success extends QueuedApiResponse {
        private final ResponseData data;
        private final QueuedApiRequest queuedRequest;

        public Success(QueuedApiRequest queuedRequest, ResponseData data, Integer statusCode) {
            super("Success", statusCode, null);
            this.queuedRequest = queuedRequest;
            this.data = data;
        }

        public final ResponseData getData() {
            return this.data;
        }

        public final QueuedApiRequest getQueuedRequest() {
            return this.queuedRequest;
        }
    }

    public static final class Timeout extends QueuedApiResponse {
        private final ResponseData data;
        private final QueuedApiRequest queuedRequest;

        /**
         * The name is always "Timeout". The status is whatever the caller supplies, which may be
         * null.
         */
        public Timeout(QueuedApiRequest queuedRequest, ResponseData data, Integer statusCode) {
            super("Timeout", statusCode, null);
            this.queuedRequest = queuedRequest;
            this.data = data;
        }

        public final ResponseData getData() {
            return this.data;
        }

        public final QueuedApiRequest getQueuedRequest() {
            return this.queuedRequest;
        }
    }

    public static final class Unauthorized extends QueuedApiResponse {
        private final ResponseData data;
        private final QueuedApiRequest queuedRequest;

        /**
         * The name is always "Unauthorized". The status code passed in is not checked against 401.
         */
        public Unauthorized(QueuedApiRequest queuedRequest, ResponseData data, Integer statusCode) {
            super("Unauthorized", statusCode, null);
            this.queuedRequest = queuedRequest;
            this.data = data;
        }

        public final ResponseData getData() {
            return this.data;
        }

        public final QueuedApiRequest getQueuedRequest() {
            return this.queuedRequest;
        }
    }
}
