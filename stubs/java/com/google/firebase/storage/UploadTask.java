// Stand-in for Firebase Storage's UploadTask (not served here): wraps the finished upload's Task
// and passes on the two listeners the app adds.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
