// Stand-in for the Firebase Realtime Database's error of a cancelled read; the in-memory tree
// never cancels one.
package com.google.firebase.database;

public class DatabaseError {
}
