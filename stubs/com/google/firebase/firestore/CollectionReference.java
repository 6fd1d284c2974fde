// Stand-in for Cloud Firestore's CollectionReference: a query over all documents of one collection.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection, null, null, null, Long.MAX_VALUE);
    }
}
