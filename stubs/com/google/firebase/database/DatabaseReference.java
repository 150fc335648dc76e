/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. A reference is the unordered, unlimited query on one path of the JSON tree read by
 * FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, false, 0);
    }

    /** The reference one level down, or more for a relative path such as "a/b". */
    public DatabaseReference child(String name) {
        // No key check here; Firebase's child() throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }
}
