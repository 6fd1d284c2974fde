// Stand-in for Cloud Firestore's Query: reads the collection from the "firestore.data" file when it runs;
// the task completes later on the main looper and fails offline or when the file can't be read or parsed.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Filters, orders and limits the documents of one collection read from the "firestore.data" file.
 * Unlike the SDK, a second whereGreaterThan replaces the first instead of adding to it, unordered
 * results keep the file's order instead of document-ID order, and an offline get fails instead of
 * reading the cache.
 */
public class Query {
    private final String collection;
    private final String whereField;
    private final Object whereValue;
    private final String orderField;
    private final long limit;

    Query(String collection, String whereField, Object whereValue, String orderField, long limit) {
        this.collection = collection;
        this.whereField = whereField;
        this.whereValue = whereValue;
        this.orderField = orderField;
        this.limit = limit;
    }

    public Query whereGreaterThan(String field, Object value) {
        return new Query(collection, field, value, orderField, limit);
    }

    public Query orderBy(String field) {
        return new Query(collection, whereField, whereValue, field, limit);
    }

    /**
     * The SDK rejects a limit that is not positive here; this stub does not check it.
     */
    public Query limit(long limit) {
        return new Query(collection, whereField, whereValue, orderField, limit);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ActivityThread.currentApplication()
                    .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                source.setException(new Exception("Failed to get documents from server: the client is offline"));
                return;
            }
            try {
                source.setResult(new QuerySnapshot(run()));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private List<DocumentSnapshot> run() throws Exception {
        List<DocumentSnapshot> documents = new ArrayList<>();
        String file = System.getProperty("firestore.data");
        if (file == null) return documents;
        Map<String, List<Map<String, Object>>> data;
        try (Reader reader = new FileReader(file)) {
            // Whole numbers are read as Long and others as Double, as Firestore gives them.
            data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        }
        for (Map<String, Object> fields : data.getOrDefault(collection, Collections.emptyList())) {
            DocumentSnapshot document = new DocumentSnapshot(fields);
            if (whereField != null && !(sameKind(document.get(whereField), whereValue)
                    && compare(document.get(whereField), whereValue) > 0)) continue;
            if (orderField != null && document.get(orderField) == null) continue;
            documents.add(document);
        }
        if (orderField != null) documents.sort((a, b) -> compare(a.get(orderField), b.get(orderField)));
        return documents.subList(0, (int) Math.min(limit, documents.size()));
    }

    private static boolean sameKind(Object a, Object b) {
        return a instanceof Number && b instanceof Number || a instanceof String && b instanceof String;
    }

    // Numbers before strings; numbers compared as numbers, strings as strings.
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        return Boolean.compare(a instanceof String, b instanceof String);
    }
}
