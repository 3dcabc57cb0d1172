// Stand-in for Firebase Storage references (not served here): a path in FirebaseStorage's
// in-memory store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String filho = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? filho : path + "/" + filho);
    }

    /** The last part of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The full path, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        synchronized (storage.objetos) {
            storage.objetos.put(path, bytes.clone());
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** Uploads a local file (file: Uri); the task fails when it cannot be read. */
    public UploadTask putFile(Uri uri) {
        try (InputStream in = new FileInputStream(uri.getPath())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return putBytes(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }
}
