/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. The database is a JSON tree read from the file named by the system property
 * "firebase.database.file". The file is read again each time a listener is attached, so a change
 * to it shows up at the next attach. No property or no file means an empty database. Nothing is
 * written or watched.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no FirebaseApp here; Firebase's getInstance() throws IllegalStateException until
        // the default app is initialized.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Nothing is persisted; it may be called any number of times and never throws. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Reads and parses the database file now. Returns the root node as described in normalize,
     * or null when there is no file or it holds no data.
     */
    Object readTree() throws IOException, JSONException {
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null) {
            return null;
        }
        File file = new File(name);
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        return normalize(new JSONTokener(text).nextValue());
    }

    /**
     * Turns parsed JSON into the tree the stand-in works on. Leaves become String, Long (whole
     * numbers), Double or Boolean. Objects become maps sorted in key order (Query.KEY_ORDER).
     * Arrays become maps keyed "0", "1", ... like Firebase stores them. Nulls and empty objects
     * are absent, as in Firebase.
     */
    static Object normalize(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> children = new TreeMap<String, Object>(Query.KEY_ORDER);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putIfPresent(children, key, normalize(object.opt(key)));
            }
            return children.isEmpty() ? null : children;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Map<String, Object> children = new TreeMap<String, Object>(Query.KEY_ORDER);
            for (int i = 0; i < array.length(); i++) {
                putIfPresent(children, String.valueOf(i), normalize(array.opt(i)));
            }
            return children.isEmpty() ? null : children;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof String || json instanceof Boolean) {
            return json;
        }
        return null; // JSONObject.NULL
    }

    private static void putIfPresent(Map<String, Object> children, String key, Object value) {
        if (value != null) {
            children.put(key, value);
        }
    }

    /** The only place that touches Android threading: queues the task on the main looper. */
    static void postToMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
