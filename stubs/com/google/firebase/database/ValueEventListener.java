/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. Callback for the whole result of a query, delivered on the Android main thread.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
