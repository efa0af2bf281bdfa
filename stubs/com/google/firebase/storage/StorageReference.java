package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for Firebase Storage's StorageReference: a path in the bucket (see FirebaseStorage). */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The path in the bucket, starting with a slash. */
    public String getPath() {
        return "/" + path;
    }

    /** A link to the stored file (on this machine: its file URI in the bucket folder). */
    public com.google.android.gms.tasks.Task<Uri> getDownloadUrl() {
        File target = new File(storage.root, path);
        if (!target.exists()) {
            return com.google.android.gms.tasks.Tasks.forException(new IOException("object does not exist at location " + getPath()));
        }
        return com.google.android.gms.tasks.Tasks.forResult(Uri.fromFile(target));
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies the local file to the bucket folder; the task is complete when this returns. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        try {
            File target = new File(storage.root, path);
            target.getParentFile().mkdirs();
            // Only a file URI works, because its path is opened as a local file; a content URI
            // fails here, whereas Firebase opens any URI through the content resolver.
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(new UploadTask.TaskSnapshot(this), null);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(null, e);
        }
    }
}
