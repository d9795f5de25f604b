// Stand-in for the Firebase Realtime Database's snapshot: a copy of one node as it was read.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null for a missing node, a HashMap for a node with children, else the leaf value. */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }
}
