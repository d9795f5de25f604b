// Stand-in for the Firebase Realtime Database's reference to one path of the in-memory tree
// that FirebaseDatabase keeps. Only the members the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(name);
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the node at this path; null removes it. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** All data is on the device already, so there is nothing to keep apart. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Answers on the main thread, as the database's listeners run. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.read(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
