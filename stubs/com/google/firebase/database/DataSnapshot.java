// Stand-in for the Firebase Realtime Database's DataSnapshot: the value read at one path.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The stored value, a Map for a node with children, null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}
