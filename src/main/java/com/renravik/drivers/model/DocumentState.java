/*
 * Immutable snapshot that pairs documents grouped by DocumentType with an int load state, for
 * which the class names LOADING (1) and LOADED (2). Both values are fixed at construction and only
 * read afterwards.
 */
package com.renravik.drivers.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;



import com.renravik.drivers.enums.DocumentType;

public final class DocumentState {
    public static final Companion Companion = new Companion(null);
    public static final int LOADED = 2;
    public static final int LOADING = 1;
    private final Map<DocumentType, List<Document>> documents;
    private final int state;

    public DocumentState(Map<DocumentType, ? extends List<Document>> documents, int state) {
        // Throws before any field is set when documents is null.
        Intrinsics.checkNotNullParameter(documents, "documents");
        // The cast only changes the static type; the caller's map itself is stored, so later
        // changes to it show through getDocuments.
        this.documents = (Map<DocumentType, List<Document>>) (Map) documents;
        this.state = state;
    }

    // Falls back to LOADING when bit 2 of the mask is set
    public /* synthetic */ DocumentState(Map documents, int state, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with state 2 gives LOADING, while mask 0 keeps state 2.
        this(documents, !((mask & 2) != 0) ? state : DocumentState.LOADING);
    }

    public final Map<DocumentType, List<Document>> getDocuments() {
        return this.documents;
    }

    public final int getState() {
        return this.state;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
