/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. Callback for the children of a query. The stand-in delivers only onChildAdded (and
 * onCancelled when the database file can't be read), on the Android main thread.
 */
package com.google.firebase.database;

public interface ChildEventListener {

    /** previousChildKey is the key of the child delivered just before, or null for the first. */
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onCancelled(DatabaseError error);
}
