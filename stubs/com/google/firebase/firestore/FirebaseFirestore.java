// Stand-in for Cloud Firestore (com.google.firebase.firestore), whose servers can't be had: documents come
// from the JSON file named by the system property "firestore.data" ({"<collection>": [{field: value}, ...]}).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
