package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage (firebase-storage is not served by the registry). Only the members
 * the app calls. An upload copies the file into a local folder that mirrors the bucket
 * ({java.io.tmpdir}/firebase-storage/<path>), so the upload works and can be checked on this machine.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
