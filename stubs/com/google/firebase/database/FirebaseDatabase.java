/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. The database is a JSON tree read from the file named by the system property
 * "firebase.database.file". The file is read again each time a listener is attached, so a change
 * to it shows up at the next attach. No property or no file means an empty database. Nothing is
 * written or watched, and the persistence and keepSynced flags are only recorded.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private volatile boolean persistenceEnabled;

    /** Specs of the queries that keepSynced(true) was called on. They are only recorded. */
    final Set<String> keptSynced = Collections.synchronizedSet(new HashSet<String>());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Only records the flag. It may be called any number of times and never throws. */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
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
        String text = readUtf8(file).trim();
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

    private static String readUtf8(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** The only place that touches Android threading: queues the task on the main looper. */
    static void postToMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
