// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: an anonymous
// sign-in makes a user with a new unique uid on this device. Only the members the app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
