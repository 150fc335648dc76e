/*
 * Stand-in for the Firebase client library, which can't be had here; written for this project.
 * FirebaseApp only holds the Context it was initialized with. The stand-in realtime database
 * (com.google.firebase.database) does not need it and works without it.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Returns a new app object holding the given context. */
    public static FirebaseApp initializeApp(Context context) {
        // A new object on each call; Firebase returns the existing default app when there is one.
        return new FirebaseApp(context);
    }
}
