// Stand-in for the Firebase Realtime Database's DatabaseReference: reads and writes one path of the
// in-memory tree; each task completes later on the main looper and fails when the device is offline.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Reads and writes one path of the in-memory tree, copying the maps along the path; unlike the
 * SDK, which queues a write made offline and sends it on reconnecting, setValue here fails with
 * "Client is offline".
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public Task<DataSnapshot> get() {
        return later(() -> {
            Object node = database.root;
            for (String key : keys()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return new DataSnapshot(node);
        });
    }

    public Task<Void> setValue(Object value) {
        return later(() -> {
            database.root = put(database.root, keys(), 0, value);
            return null;
        });
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private String[] keys() {
        return path.substring(1).split("/");
    }

    // Returns the node with value set at keys[i..]; maps are copied, never changed, and emptied ones are dropped.
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = new HashMap<>();
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    private static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ActivityThread.currentApplication()
                    .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                source.setException(new Exception("Client is offline"));
                return;
            }
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
