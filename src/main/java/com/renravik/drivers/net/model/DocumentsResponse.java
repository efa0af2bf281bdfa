/*
 * Groups document lists under four keys, plus a ValidResponse flag. The constructor always marks a
 * response valid. A single shared INVALID instance, built once in the static block with empty
 * lists and the flag cleared, is reached through Companion.getINVALID(), mirroring Kotlin
 * companion-object access.
 */
package com.renravik.drivers.net.model;

import com.renravik.drivers.model.Document;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class DocumentsResponse {
    @SerializedName("GeneralFiles")
    private final List<Document> generalFiles;
    @SerializedName("VehicleFiles")
    private final List<Document> vehicleFiles;
    @SerializedName("EmployeeFiles")
    private final List<Document> employeeFiles;
    @SerializedName("TrailerFiles")
    private final List<Document> trailerFiles;
    /**
     * Not final, so it can be cleared after construction; when Gson fills the object without
     * running the constructor, a missing key leaves it false.
     */
    @SerializedName("ValidResponse")
    private boolean validResponse;

    public static final Companion Companion = new Companion();
    private static final DocumentsResponse INVALID;

    static {
        // One immutable empty list is shared by all four fields, so adding to any of them throws
        // UnsupportedOperationException.
        List emptyList = Collections.emptyList();
        DocumentsResponse response = new DocumentsResponse(emptyList, emptyList, emptyList, emptyList);
        // Cleared after construction because the constructor always sets the flag to true.
        response.validResponse = false;
        INVALID = response;

    }

    public static final class Companion {

        private Companion() {}

        public final DocumentsResponse getINVALID() {
            return DocumentsResponse.INVALID;
        }
    }

    public DocumentsResponse(List<Document> generalFiles, List<Document> vehicleFiles, List<Document> employeeFiles, List<Document> trailerFiles) {
        this.generalFiles = generalFiles;
        this.vehicleFiles = vehicleFiles;
        this.employeeFiles = employeeFiles;
        this.trailerFiles = trailerFiles;
        validResponse = true;
    }

    public final List<Document> getEmployeeFiles() {
        return this.employeeFiles;
    }

    public final List<Document> getGeneralFiles() {
        return this.generalFiles;
    }

    public final List<Document> getTrailerFiles() {
        return this.trailerFiles;
    }

    public final boolean getValidResponse() {
        return this.validResponse;
    }

    public final List<Document> getVehicleFiles() {
        return this.vehicleFiles;
    }

    public final void setValidResponse(boolean validResponse) {
        this.validResponse = validResponse;
    }
}
