// Stand-in for the Firebase Realtime Database (com.google.firebase.database), whose servers can't be had:
// one tree per URL, held in memory for the app's run.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static Application owner;
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    /** The whole tree: a Map for a node with children, the stored value for a leaf, null when empty. */
    Object root;

    public static synchronized FirebaseDatabase getInstance(String url) {
        // The app has no Context to give here, so the running Application is asked for; a new app starts empty.
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            INSTANCES.clear();
        }
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
