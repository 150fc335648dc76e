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
        StringBuilder joined = new StringBuilder(path);
        boolean added = false;
        for (String segment : name.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
            added = true;
        }
        if (!added) {
            throw new IllegalArgumentException("Empty child path: \"" + name + "\"");
        }
        return new DatabaseReference(database, joined.toString());
    }
}
