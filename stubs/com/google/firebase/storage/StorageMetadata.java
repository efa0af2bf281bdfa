package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase Storage's StorageMetadata: content type, encoding and custom entries. */
public class StorageMetadata {

    private String contentType;
    private String contentEncoding;
    private final Map<String, String> customMetadata = new HashMap<>();

    public static class Builder {

        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setCustomMetadata(String key, String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public Builder setContentEncoding(String contentEncoding) {
            metadata.contentEncoding = contentEncoding;
            return this;
        }

        public StorageMetadata build() {
            // Nothing reads these values: there are no getters and StorageReference.putFile
            // ignores its metadata, unlike Firebase, which stores them with the object.
            return metadata;
        }
    }
}
